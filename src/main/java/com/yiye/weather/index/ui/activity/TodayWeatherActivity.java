/*
 * Shows the weather of one city in a full-screen IndexFragment, with swipe-back from the left
 * edge. startWeatherActivity passes the city id and name as the extras "cityId" and "area".
 * onCreate reads them and hands them to IndexFragment.newInstance.
 */
package com.yiye.weather.index.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.base.swipeback.SwipeBackHelper;
import app.weather.index.IndexFragment;

import com.yiye.weather.WZApplication;

/**
 * 城市天气页，可从左边缘滑动返回
 */
public class TodayWeatherActivity extends FragmentActivity {

    public SwipeBackHelper swipeBackHelper;

    public static void startWeatherActivity(String cityId, String cityName) {
        // Starting from the application context lets callers open the page without a Context.
        // Because that context has no task, FLAG_ACTIVITY_NEW_TASK is required.
        Context context = WZApplication.getInstance();
        Intent intent = new Intent(context, TodayWeatherActivity.class);
        intent.putExtra("cityId", cityId);
        intent.putExtra("area", cityName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackHelper = new SwipeBackHelper(this);
        swipeBackHelper.createSwipeBackLayout();
        swipeBackHelper.attachToActivity();
        // Adds the fragment only on first creation. After recreation the fragment manager restores
        // the existing fragment, and adding another would stack a second copy over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, IndexFragment.newInstance(
                    getIntent().getStringExtra("cityId"), getIntent().getStringExtra("area"))).commit();
        }
    }
}
