/*
 * Appends footer views after the wrapped adapter's rows. Positions below the inner count go to the
 * inner adapter. Each later position gets a view type of TYPE_FOOTER plus its footer index, which
 * onCreateViewHolder uses to pick the footer view. Footers are never bound.
 */
package com.calroria.pms_lib.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter and shows footer views after its items (e.g. the "add photo" tile). Each
 * footer takes one cell. notifyDataSetChanged on the wrapper redraws the inner items too.
 */
public class HeaderAndFooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_FOOTER = 200000;
    private final RecyclerView.Adapter inner;
    private final List<View> footers = new ArrayList<>();

    public HeaderAndFooterWrapper(RecyclerView.Adapter inner) {
        this.inner = inner;
    }

    public void addFooterView(View view) {
        footers.add(view);
    }

    @Override
    public int getItemViewType(int position) {
        int innerCount = inner.getItemCount();
        // For example, with 4 inner items, position 5 is footer 1, so its type is 200001.
        return position >= innerCount ? TYPE_FOOTER + position - innerCount : inner.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType >= TYPE_FOOTER) {
            View footer = footers.get(viewType - TYPE_FOOTER);
            // A footer view may still sit in a previous parent when its holder is created again. A
            // view can have only one parent, so it is detached first.
            if (footer.getParent() instanceof ViewGroup) {
                ((ViewGroup) footer.getParent()).removeView(footer);
            }
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position < inner.getItemCount()) {
            inner.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount() + footers.size();
    }
}
