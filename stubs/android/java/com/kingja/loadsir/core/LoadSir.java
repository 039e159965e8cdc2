// Stand-in for LoadSir (not served here): only the members this app calls.
package com.kingja.loadsir.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.kingja.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.List;

/** Holds the callbacks pages can switch to; register wraps a view so they can be shown over it. */
public class LoadSir {
    private static volatile LoadSir defaultInstance;
    private final List<Callback> callbacks;
    private final Class<? extends Callback> defaultCallback;

    private LoadSir(Builder builder) {
        callbacks = new ArrayList<>(builder.callbacks);
        defaultCallback = builder.defaultCallback;
    }

    /** The instance the last commit() made, or one with no callbacks if none was committed. */
    public static LoadSir getDefault() {
        if (defaultInstance == null) {
            synchronized (LoadSir.class) {
                if (defaultInstance == null) defaultInstance = new LoadSir(new Builder());
            }
        }
        return defaultInstance;
    }

    public static Builder beginBuilder() { return new Builder(); }

    /**
     * Wraps target (a View, or an Activity's content view) in a container and returns its
     * service; shows the default callback at once if one was set.
     */
    public LoadService register(Object target, Callback.OnReloadListener onReloadListener) {
        View view;
        if (target instanceof View) {
            view = (View) target;
        } else if (target instanceof Activity) {
            ViewGroup content = ((Activity) target).findViewById(android.R.id.content);
            view = content.getChildAt(0);
        } else {
            view = null;
        }
        if (view == null) throw new IllegalArgumentException("LoadSir cannot register " + target);
        LoadService service = new LoadService(view, callbacks, onReloadListener);
        if (defaultCallback != null) service.showCallback(defaultCallback);
        return service;
    }

    public static class Builder {
        private final List<Callback> callbacks = new ArrayList<>();
        private Class<? extends Callback> defaultCallback;

        public Builder addCallback(Callback callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder setDefaultCallback(Class<? extends Callback> callback) {
            defaultCallback = callback;
            return this;
        }

        /** Makes this configuration the one getDefault() returns. */
        public void commit() {
            synchronized (LoadSir.class) {
                defaultInstance = new LoadSir(this);
            }
        }
    }
}
