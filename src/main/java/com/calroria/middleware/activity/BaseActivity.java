package com.calroria.middleware.activity;

import com.calroria.pms_lib.framework.BaseLibActivity;
import com.calroria.pms_lib.framework.BasePresenter;
import com.calroria.pms_lib.i.framework.IBaseView;

/**
 * Base of the app's screens.
 */
public abstract class BaseActivity<P extends BasePresenter<V>, V extends IBaseView> extends BaseLibActivity<P, V> {
}
