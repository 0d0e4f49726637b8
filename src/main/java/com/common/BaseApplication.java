/*
 * Opens the Sugar ORM context when the process starts and closes it on terminate, after the
 * platform's own setup and before its teardown.
 */
package com.common;

import android.app.Application;

import com.orm.SugarContext;

/**
 * Application base: opens the ORM for the whole process.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SugarContext.init(this);
    }

    @Override
    public void onTerminate() {
        SugarContext.terminate();
        super.onTerminate();
    }
}
