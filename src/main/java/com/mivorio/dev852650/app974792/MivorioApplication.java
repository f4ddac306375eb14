/*
 * Stores itself in a static during onCreate; until then, getInstance returns null to every static
 * helper that calls it.
 */
package com.mivorio.dev852650.app974792;

import android.app.Application;

/**
 * The app's Application; code without a Context of its own reaches the app through getInstance().
 */
public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
