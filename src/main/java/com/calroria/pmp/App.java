/*
 * At process start, initialises the shared application context, which the network singletons read
 * when they are first built. It then registers the loading, error and empty page callbacks with
 * LoadSir so screens can switch among them.
 */
package com.calroria.pmp;

import android.app.Application;

import com.calroria.pms_lib.context.ApplicationContext;
import com.calroria.pms_lib.network.utils.EmptyCallback;
import com.calroria.pms_lib.network.utils.ErrorCallback;
import com.calroria.pms_lib.network.utils.LoadingCallback;
import com.kingja.loadsir.core.LoadSir;

/**
 * Sets up what every screen relies on: the application context and the load-state pages.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationContext.getInstance().init(this);
        LoadSir.beginBuilder()
                .addCallback(new LoadingCallback())
                .addCallback(new ErrorCallback())
                .addCallback(new EmptyCallback())
                .commit();
    }
}
