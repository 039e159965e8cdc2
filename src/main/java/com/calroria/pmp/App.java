package com.calroria.pmp;

import android.app.Application;

import com.calroria.pms_lib.context.ApplicationContext;

/**
 * Sets up what every screen relies on: the application context and the load-state pages.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationContext.getInstance().init(this);
    }
}
