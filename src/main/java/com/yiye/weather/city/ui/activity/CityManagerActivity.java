/*
 * Hosts the city fragment directly in the window content and returns the picked city to the
 * caller.
 */
package com.yiye.weather.city.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.city.index.IndexCityFragment;

import com.yiye.weather.location.LocationInfo;

/**
 * 选择城市：选中的城市以 "LocationInfo" 返回
 */
public class CityManagerActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, the fragment manager restores the fragment itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new IndexCityFragment(0, "1")).commit();
        }
    }

    /**
     * 关闭页面；locationInfo 为 null 时不返回城市
     */
    public void closeFinish(LocationInfo locationInfo) {
        // When this is null, no result is set, so the caller sees RESULT_CANCELED.
        if (locationInfo != null) {
            setResult(RESULT_OK, new Intent().putExtra("LocationInfo", locationInfo));
        }
        finish();
    }
}
