/*
 * A vertical, centred status view built in code from a spinner, an error icon and an error
 * message, starting as GONE. showLoading and showError switch which children are visible. A click
 * while the error text is visible switches back to loading and calls the registered
 * OnRefreshListener, so a retry comes from tapping the view.
 */
package com.yiye.weather.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中和错误状态视图，初始隐藏；显示错误时点击会回到加载中并通知刷新
 */
public class DataLoadingView extends LinearLayout {

    public ProgressBar progressBar;
    public ImageView errorIcon;
    public TextView errorText;
    public OnRefreshListener onRefreshListener;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public DataLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        addView(progressBar);
        errorIcon = new ImageView(context);
        addView(errorIcon);
        errorText = new TextView(context);
        // Top padding is in pixels, not dp, and separates the message from the icon above it.
        errorText.setPadding(0, 24, 0, 0);
        addView(errorText);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps during loading, or with no listener set, do nothing, so a tap cannot start
                // a second refresh while one is running.
                if (errorText.getVisibility() == VISIBLE && onRefreshListener != null) {
                    // Switching to loading before calling the listener hides the error text, so
                    // further taps are ignored until showError runs again.
                    showLoading();
                    onRefreshListener.onRefresh();
                }
            }
        });
        setVisibility(GONE);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        errorIcon.setVisibility(GONE);
        errorText.setVisibility(GONE);
    }

    public void showError(String message, int iconRes) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        errorIcon.setImageResource(iconRes);
        errorIcon.setVisibility(VISIBLE);
        errorText.setText(message);
        errorText.setVisibility(VISIBLE);
    }

    /**
     * Hides only the spinner. The view itself and its error children keep their visibility.
     */
    public void stopLoading() {
        progressBar.setVisibility(GONE);
    }
}
