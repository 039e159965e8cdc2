package com.calroria.pms_lib.i.framework;

import android.content.Context;

/**
 * What every MVP view offers its presenter.
 */
public interface IBaseView {
    Context getContext();
}
