/*
 * Opens a page in a WebView that fills the activity. loadUrl puts the address and title into the
 * Intent, and onCreate sets the window title and loads that address.
 */
package com.yiye.weather.webview.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 网页：标题栏显示标题，加载给定地址
 */
public class WebViewActivity extends Activity {

    public static void loadUrl(Context context, String url, String title) {
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url).putExtra("title", title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title comes from the extra, so the window title equals whatever text the caller
        // passed.
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
