// Stand-in for LoadSir (not served here): only the members this app calls.
package com.kingja.loadsir.core;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Puts a FrameLayout in the target's place (same parent, index and layout params) holding the
 * target, and shows either the target or one callback's page in it.
 */
public class LoadService {
    private final View target;
    private final FrameLayout container;
    private final List<Callback> callbacks;
    private final Callback.OnReloadListener onReloadListener;
    private final Map<Class<? extends Callback>, View> views = new HashMap<>();

    LoadService(View target, List<Callback> callbacks, Callback.OnReloadListener onReloadListener) {
        this.target = target;
        this.callbacks = callbacks;
        this.onReloadListener = onReloadListener;
        container = new FrameLayout(target.getContext());
        ViewGroup.LayoutParams params = target.getLayoutParams();
        if (target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            int index = parent.indexOfChild(target);
            parent.removeViewAt(index);
            if (params != null) parent.addView(container, index, params);
            else parent.addView(container, index);
        } else if (params != null) {
            container.setLayoutParams(params);
        }
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Shows the page of the given callback class in place of the target. */
    public void showCallback(Class<? extends Callback> callbackClass) {
        runOnMain(() -> show(callbackClass));
    }

    /** Shows the target again and hides every callback page. */
    public void showSuccess() {
        runOnMain(() -> show(null));
    }

    private void show(Class<? extends Callback> callbackClass) {
        View page = callbackClass == null ? null : pageFor(callbackClass);
        for (View v : views.values()) v.setVisibility(v == page ? View.VISIBLE : View.GONE);
        target.setVisibility(page == null ? View.VISIBLE : View.GONE);
    }

    private View pageFor(Class<? extends Callback> callbackClass) {
        View page = views.get(callbackClass);
        if (page != null) return page;
        Callback callback = null;
        for (Callback c : callbacks) {
            if (c.getClass() == callbackClass) callback = c;
        }
        if (callback == null) {
            // Not added to the builder: make one through its no-argument constructor.
            try {
                callback = callbackClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No callback " + callbackClass.getName(), e);
            }
        }
        page = callback.createView(container.getContext(), container);
        page.setOnClickListener(v -> {
            if (onReloadListener != null) onReloadListener.onReload(v);
        });
        container.addView(page);
        views.put(callbackClass, page);
        return page;
    }

    private void runOnMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) action.run();
        else container.post(action);
    }
}
