/*
 * Builder that records a full-screen flag and applies it to the activity's window on init(). When
 * the flag is off, init changes nothing.
 */
package com.calroria.pms_lib.immersionBar;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Status-bar helper: with(activity).fullScreen(true).init() hides the status bar.
 */
public class ImmersionBar {
    private final Activity activity;
    private boolean fullScreen;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar fullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    public void init() {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // These layout flags let content be laid out under the status-bar area while keeping
            // the insets stable.
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
}
