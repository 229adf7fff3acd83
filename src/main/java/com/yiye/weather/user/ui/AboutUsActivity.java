/*
 * Shows the app name and the installed versionName in one centred TextView built in code, with no
 * layout file.
 */
package com.yiye.weather.user.ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.bookshelf.popular.drive.R;

/**
 * 关于我们：应用名和版本号
 */
public class AboutUsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String version;
        try {
            // Looks up this package's own info with flags 0. If NameNotFoundException is thrown,
            // the version is empty and the text ends after "版本 ".
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(18);
        textView.setText(getString(R.string.app_name) + "\n版本 " + version);
        setContentView(textView);
    }
}
