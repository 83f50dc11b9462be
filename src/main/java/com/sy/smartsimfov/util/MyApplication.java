package com.sy.smartsimfov.util;

import android.app.Application;
import android.content.Context;

/**
 * The application. Keeps itself in a static so helpers without a context (ToastUtil, BellUtils,
 * PreferenceUtils) can reach one.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }
}
