package com.calroria.middleware.activity;

import com.calroria.middleware.contract.DefaultContract;
import com.calroria.middleware.contract.DefaultPresenter;

/**
 * Base of the screens that use the plain DefaultPresenter.
 */
public abstract class DefaultActivity extends BaseActivity<DefaultPresenter, DefaultContract.View> implements DefaultContract.View {
}
