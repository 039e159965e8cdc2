package com.calroria.pms_lib.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * One modal progress dialog at a time.
 */
public class LoadingUtils {
    private static Dialog dialog;

    public static void showLoadingDialog(Context context) {
        dismissLoadingDialog();
        dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismissLoadingDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (RuntimeException ignored) {
                // the window of a closed screen is already gone
            }
            dialog = null;
        }
    }
}
