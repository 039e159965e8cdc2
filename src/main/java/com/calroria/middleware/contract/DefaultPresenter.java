/*
 * A do-nothing presenter with an empty onStart, for screens without presenter logic.
 */
package com.calroria.middleware.contract;

import com.calroria.pms_lib.framework.BasePresenter;

public class DefaultPresenter extends BasePresenter<DefaultContract.View> implements DefaultContract.Presenter {
    @Override
    protected void onStart() {
    }
}
