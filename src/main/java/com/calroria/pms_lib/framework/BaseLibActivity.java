package com.calroria.pms_lib.framework;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.calroria.pms_lib.i.framework.IBaseView;
import com.calroria.pms_lib.utils.IMEUtils;

/**
 * Base of every screen: reads the intent, creates and attaches the presenter (which may be null),
 * sets the layout and then calls initContent and initData in that order.
 */
public abstract class BaseLibActivity<P extends BasePresenter<V>, V extends IBaseView> extends AppCompatActivity
        implements View.OnClickListener {
    private P presenter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!handleIntent()) {
            finish();
            return;
        }
        doFullScreen();
        presenter = onCreatePresenter();
        if (presenter != null) {
            presenter.attachView((V) this);
        }
        setContentView(getContentViewResId());
        if (Build.VERSION.SDK_INT >= 23 && isStatusBarLight()) {
            getWindow().setStatusBarColor(Color.WHITE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        initContent();
        initData();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * Reads the extras; returning false finishes the screen before anything is shown.
     */
    protected boolean handleIntent() {
        return true;
    }

    /**
     * Status-bar hook, called before the layout is set.
     */
    public void doFullScreen() {
    }

    protected abstract int getContentViewResId();

    protected boolean isStatusBarLight() {
        return true;
    }

    protected abstract void initContent();

    protected void initData() {
    }

    public abstract P onCreatePresenter();

    public P getPresenter() {
        return presenter;
    }

    public View.OnClickListener getOnClickListener() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    public void hideIME() {
        View focus = getCurrentFocus();
        IMEUtils.hideIME(this, focus != null ? focus : getWindow().getDecorView());
    }

    @Override
    public void onClick(View v) {
    }
}
