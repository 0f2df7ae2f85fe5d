package com.laowang.forum;

import android.app.Application;

/**
 * The application; AppGlobals reads it through instance, which is set as soon as the app starts.
 */
public final class LaoWangApplication extends Application {
    public static LaoWangApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set in onCreate, before any activity starts, so static readers see it from then on.
        instance = this;
    }
}
