/*
 * Shows short or long toasts through the application context, so callers need no activity;
 * ApplicationContext must already be set up.
 */
package com.calroria.pms_lib.utils;

import android.widget.Toast;

import com.calroria.pms_lib.context.ApplicationContext;

/**
 * Toasts through the application context.
 */
public class MessageUtils {
    public static void shortToast(String message) {
        Toast.makeText(ApplicationContext.getInstance().getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void longToast(String message) {
        Toast.makeText(ApplicationContext.getInstance().getContext(), message, Toast.LENGTH_LONG).show();
    }
}
