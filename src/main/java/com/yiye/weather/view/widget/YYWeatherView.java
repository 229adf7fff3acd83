/*
 * A current-conditions block built in code: a weather icon above four centred text lines for
 * temperature, condition, wind and humidity. setWeather formats the values and picks the icon from
 * the condition code through WeatherIconMapper. The first call starts the floating animation, and
 * later calls leave it running.
 */
package com.yiye.weather.view.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.weather.WeatherIconMapper;

import com.bookshelf.popular.drive.R;

/**
 * 实况天气：温度、天气、风向风力、湿度和天气图标。
 * 图标在首次显示天气后上下浮动，pause/resume 随页面可见性暂停和继续，destroy 结束动画
 */
public class YYWeatherView extends LinearLayout {

    public ImageView iconView;
    public TextView temperatureView, weatherTextView, windView, humidityView;
    public ObjectAnimator animator;

    public YYWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setPadding(0, 32, 0, 32);
        iconView = new ImageView(context);
        iconView.setImageResource(R.drawable.ic_weather_cloudy);
        addView(iconView);
        temperatureView = addText(48);
        weatherTextView = addText(18);
        windView = addText(14);
        humidityView = addText(14);
        // Moves the icon between 0 and -12 pixels on the Y axis. With REVERSE and INFINITE, each
        // 1500 ms leg is followed by the return leg, giving one full up-and-down every 3000 ms.
        animator = ObjectAnimator.ofFloat(iconView, "translationY", 0f, -12f);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
    }

    /**
     * Appends a centred TextView whose size is in sp. The order of the calls fixes the vertical
     * order of the lines.
     */
    public TextView addText(float size) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(size);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(textView);
        return textView;
    }

    public void setWeather(String temperature, String text, String windDirection, String windScale, String humidity, String code) {
        // Example: ("25", "晴", "东北风", "3", "40", code) shows 25°, 晴, 东北风 3级 and 湿度 40%.
        temperatureView.setText(temperature + "°");
        weatherTextView.setText(text);
        windView.setText(windDirection + " " + windScale + "级");
        humidityView.setText("湿度 " + humidity + "%");
        iconView.setImageResource(WeatherIconMapper.getIconRes(code));
        // The guard stops each later refresh from calling start again, which would restart the
        // animation and jump the icon back to its first frame.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void resume() {
        // Animator.resume acts only on a paused animator, and pause acts only on a started one.
        // Before the first setWeather, both calls therefore do nothing.
        animator.resume();
    }

    public void pause() {
        animator.pause();
    }

    public void destroy() {
        animator.cancel();
    }
}
