/*
 * Passes context, orientation and reverse-layout flag to LinearLayoutManager unchanged, adding no
 * scrolling or layout behaviour of its own.
 */
package com.yiye.weather.view.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class LinearLayoutManagerWithScrollTop extends LinearLayoutManager {

    public LinearLayoutManagerWithScrollTop(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
