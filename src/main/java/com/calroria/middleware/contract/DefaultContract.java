package com.calroria.middleware.contract;

import com.calroria.pms_lib.i.framework.IBaseView;

/**
 * Contract of the screens that need no presenter logic of their own.
 */
public interface DefaultContract {
    interface View extends IBaseView {
    }

    interface Presenter {
    }
}
