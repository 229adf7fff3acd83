/*
 * Publishes the application object at startup so that static helpers can reach a Context;
 * getInstance returns null before onCreate runs.
 */
package com.yiye.weather;

import android.app.Application;

import app.base.AppContext;

public class WZApplication extends Application {

    public static WZApplication instance;

    public static WZApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContext.setApplication(this);
    }
}
