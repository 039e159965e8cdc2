/*
 * Shows the agreement layout and closes the screen when its back control is tapped; it has no
 * logic of its own, so it uses the do-nothing DefaultPresenter.
 */
package com.calroria.middleware.activity;

import android.view.View;

import com.calroria.middleware.R;
import com.calroria.middleware.contract.DefaultPresenter;

/**
 * The user agreement and privacy policy, opened from the first-launch dialog.
 */
public class ContractActivity extends DefaultActivity {

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_contract;
    }

    @Override
    protected void initContent() {
        findViewById(R.id.back_contract).setOnClickListener(getOnClickListener());
    }

    @Override
    public DefaultPresenter onCreatePresenter() {
        return new DefaultPresenter();
    }

    @Override
    public void onClick(View v) {
        // Any other id is ignored; finish returns to the screen that opened this one.
        if (v.getId() == R.id.back_contract) {
            finish();
        }
    }
}
