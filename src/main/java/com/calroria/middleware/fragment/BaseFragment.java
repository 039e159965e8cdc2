package com.calroria.middleware.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calroria.pms_lib.framework.BasePresenter;
import com.calroria.pms_lib.i.framework.IBaseView;

/**
 * Base of the app's pages. The presenter is created and attached in onCreate; the view runs
 * handleBundle, initView and initData once the layout is inflated, and onStartLoadData on the
 * first resume, i.e. when the page is first shown.
 */
public abstract class BaseFragment<P extends BasePresenter<V>, V extends IBaseView> extends Fragment
        implements View.OnClickListener {
    private P presenter;
    private View rootView;
    private boolean loaded;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = onCreatePresenter();
        if (presenter != null) {
            presenter.attachView((V) this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(setLayoutResID(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loaded = false;
        if (handleBundle()) {
            initView();
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            onStartLoadData();
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * Reads the arguments; returning false leaves the page without views set up.
     */
    protected boolean handleBundle() {
        return true;
    }

    protected abstract int setLayoutResID();

    protected abstract void initView();

    protected void initData() {
    }

    protected abstract void onStartLoadData();

    public abstract P onCreatePresenter();

    public P getPresenter() {
        return presenter;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) rootView.findViewById(id);
    }

    public View.OnClickListener getOnClickListener() {
        return this;
    }

    @Override
    public void onClick(View v) {
    }
}
