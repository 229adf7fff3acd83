/*
 * Builds the list footer in code: a centered label with an add icon before it.
 */
package com.yiye.weather.city.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bookshelf.popular.drive.R;

/**
 * 城市列表底部的“添加城市”
 */
public class CityFooterView extends RelativeLayout {

    public CityFooterView(Context context) {
        super(context);
        // These padding values are raw pixels, not dp.
        setPadding(0, 40, 0, 40);
        TextView textView = new TextView(context);
        textView.setText("添加城市");
        // The relative variant puts the icon on the start side, which is the right side in
        // right-to-left layouts.
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_city_add, 0, 0, 0);
        textView.setCompoundDrawablePadding(16);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(textView, params);
    }
}
