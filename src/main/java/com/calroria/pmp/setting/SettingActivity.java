/*
 * Shows the settings layout and closes when its back view is tapped; the other methods are hooks
 * the BaseActivity base calls, supplying the layout, wiring the click listener and creating a
 * SettingPresenter that is started once data loading begins.
 */
package com.calroria.pmp.setting;

import android.view.View;

import com.calroria.middleware.activity.BaseActivity;
import com.calroria.pmp.R;
import com.calroria.pmp.setting.contract.SettingContract;
import com.calroria.pmp.setting.presenter.SettingPresenter;

/**
 * The settings screen opened from the personal page: a title bar whose back closes it.
 */
public class SettingActivity extends BaseActivity<SettingPresenter, SettingContract.View> implements SettingContract.View {

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initContent() {
        findViewById(R.id.back_setting).setOnClickListener(getOnClickListener());
    }

    @Override
    protected void initData() {
        getPresenter().start();
    }

    @Override
    public SettingPresenter onCreatePresenter() {
        return new SettingPresenter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_setting) {
            // finish() only ends this screen, which returns to the screen underneath it.
            finish();
        }
    }
}
