/*
 * Application subclass that stores itself in a static field at startup; getInstance returns null
 * until onCreate has run.
 */
package net.jalrotro.kommander_lite;

import android.app.Application;

public class MyApp extends Application {
    private static MyApp instance;

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
