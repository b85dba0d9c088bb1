package com.evrotec.android.common;

import android.app.Application;

/**
 * The application object, reachable from code that has no Context of its own.
 */
public class MainApplication extends Application {
    private static MainApplication instance;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
