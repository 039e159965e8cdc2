// Stand-in for LoadSir (not served here): only the members this app calls.
package com.kingja.loadsir.core;

import android.view.View;

import com.kingja.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.List;

/** Holds the callbacks pages can switch to; register wraps a view so they can be shown over it. */
public class LoadSir {
    private static volatile LoadSir defaultInstance;
    private final List<Callback> callbacks;

    private LoadSir(Builder builder) {
        callbacks = new ArrayList<>(builder.callbacks);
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

    /** Wraps the target view in a container and returns its service. */
    public LoadService register(Object target, Callback.OnReloadListener onReloadListener) {
        if (!(target instanceof View)) throw new IllegalArgumentException("LoadSir cannot register " + target);
        return new LoadService((View) target, callbacks, onReloadListener);
    }

    public static class Builder {
        private final List<Callback> callbacks = new ArrayList<>();

        public Builder addCallback(Callback callback) {
            callbacks.add(callback);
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
