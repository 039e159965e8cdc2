package com.calroria.pms_lib.framework;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calroria.pms_lib.i.framework.IBaseView;

/**
 * Base of every presenter. It holds the attached view and a main-thread Handler whose callback is
 * the presenter itself; the handler exists from construction on, so subclasses may take it in
 * their constructors and field initializers.
 */
public abstract class BasePresenter<V extends IBaseView> implements Handler.Callback {
    private final Handler handler = new Handler(Looper.getMainLooper(), this);
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    /**
     * Drops the view and every pending message, so that no delayed message reaches a view that
     * is gone.
     */
    public void detachView() {
        handler.removeCallbacksAndMessages(null);
        this.view = null;
    }

    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public void checkViewAttached() {
        if (view == null) {
            throw new IllegalStateException("The view is not attached to " + getClass().getSimpleName());
        }
    }

    protected Handler getHandler() {
        return handler;
    }

    public void start() {
        onStart();
    }

    protected abstract void onStart();

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }
}
