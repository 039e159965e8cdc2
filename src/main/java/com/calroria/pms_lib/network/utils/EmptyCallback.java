package com.calroria.pms_lib.network.utils;

import com.calroria.pms_lib.R;
import com.kingja.loadsir.callback.Callback;

/**
 * The empty page that LoadSir shows in place of a list or chart.
 */
public class EmptyCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_empty;
    }
}
