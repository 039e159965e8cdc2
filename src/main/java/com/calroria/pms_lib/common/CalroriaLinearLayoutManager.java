/*
 * A LinearLayoutManager with the same two constructors and no added behavior. It lays out
 * vertically by default, or with the given orientation and reverse flag.
 */
package com.calroria.pms_lib.common;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * LinearLayoutManager used by the app's lists.
 */
public class CalroriaLinearLayoutManager extends LinearLayoutManager {
    public CalroriaLinearLayoutManager(Context context) {
        super(context);
    }

    public CalroriaLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
