/*
 * Thin wrappers around the system InputMethodManager, looked up from the given context on each
 * call.
 */
package com.calroria.pms_lib.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public class IMEUtils {
    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void showIME(Context context, View view) {
        // The view takes focus first because the keyboard attaches to the focused view.
        view.requestFocus();
        imm(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideIME(Context context, View view) {
        // Uses the view's window token, so any view in the same window works.
        imm(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isIMEAlive(Context context) {
        return imm(context).isActive();
    }
}
