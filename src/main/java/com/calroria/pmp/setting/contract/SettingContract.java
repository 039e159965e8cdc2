package com.calroria.pmp.setting.contract;

import com.calroria.pms_lib.i.framework.IBaseView;

/**
 * The settings screen: no calls between view and presenter yet.
 */
public interface SettingContract {
    interface View extends IBaseView {
    }

    interface Presenter {
    }
}
