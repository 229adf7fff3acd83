/*
 * A LinearLayoutManager subclass that passes the context, orientation and reverse-layout flag to
 * its superclass and adds no behaviour.
 */
package com.yiye.weather.view.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class IndexLinLayoutManager extends LinearLayoutManager {

    public IndexLinLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
