package com.calroria.pms_lib.context;

import android.content.Context;

/**
 * Holds the application context for code that has none at hand. The Application sets it on
 * start.
 */
public class ApplicationContext {
    private static final ApplicationContext instance = new ApplicationContext();
    private Context context;

    public static ApplicationContext getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
