package com.calroria.pms_lib.network.utils;

import com.calroria.pms_lib.R;
import com.kingja.loadsir.callback.Callback;

/**
 * The error page that LoadSir shows in place of a list or chart.
 */
public class ErrorCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_error;
    }
}
