// Stand-in for LoadSir (not served here): only the members this app calls.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A page (loading, error, empty...) that a LoadService can show in place of its target. */
public abstract class Callback {
    public interface OnReloadListener {
        void onReload(View v);
    }

    /** The layout resource of this page. */
    protected abstract int onCreateView();

    /** Inflates this page's layout for the given container, without attaching it. */
    public View createView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(onCreateView(), parent, false);
    }
}
