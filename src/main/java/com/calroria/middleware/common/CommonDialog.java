package com.calroria.middleware.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog that shows the given view in the given style (e.g. R.style.view_dialog).
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context, View content, int styleRes) {
        super(context, styleRes);
        setContentView(content);
    }
}
