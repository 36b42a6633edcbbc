package com.miletix.filesgo;

import android.app.Application;
import android.graphics.drawable.Drawable;

import clean.AppContext;
import clean.AvDataManager;

public class App extends Application {

    public static App app;

    /** Icon fetched by the splash screen; null until a fetch succeeds. */
    public static Drawable drawable;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        AppContext.init(this);
        AvDataManager.init(this);
    }

    public Application getApplication() {
        return this;
    }
}
