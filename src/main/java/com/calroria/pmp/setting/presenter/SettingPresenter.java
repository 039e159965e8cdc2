/*
 * Presenter for the settings screen's view contract; its start hook is empty, so starting it loads
 * nothing and changes no state.
 */
package com.calroria.pmp.setting.presenter;

import com.calroria.pmp.setting.contract.SettingContract;
import com.calroria.pms_lib.framework.BasePresenter;

public class SettingPresenter extends BasePresenter<SettingContract.View> implements SettingContract.Presenter {
    @Override
    protected void onStart() {

    }
}
