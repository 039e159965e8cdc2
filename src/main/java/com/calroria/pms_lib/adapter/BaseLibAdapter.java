/*
 * Base for list adapters that keeps a list, which may be null, and adds a single placeholder row
 * when display of the empty state is on. Subclasses implement the inflater-based
 * onCreateViewHolder and the item-based onBindViewHolder. The final framework overrides route to
 * them, except for the placeholder type, and attach the row click listener after binding.
 * invalidate swaps the list and redraws everything.
 */
package com.calroria.pms_lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calroria.pms_lib.R;

import java.util.List;

/**
 * RecyclerView adapter over a list (which may be null). Subclasses bind (holder, position, item);
 * a click on a row goes to the onItemClickListener. With setDisplayEmpty(true) an empty list
 * shows one "暂无数据" row.
 */
public abstract class BaseLibAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the placeholder row's type; the base getItemViewType returns only this or 0.
     */
    private static final int TYPE_EMPTY = -1000;
    private List<T> dataList;
    private boolean displayEmpty;
    private onItemClickListener<T> onItemClickListener;

    public interface onItemClickListener<T> {
        void onItemClick(Context context, int position, T item);
    }

    public BaseLibAdapter(List<T> dataList) {
        this.dataList = dataList;
    }

    public abstract VH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(VH holder, int position, T item);

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            TextView empty = new TextView(parent.getContext());
            empty.setText(R.string.load_empty);
            empty.setGravity(android.view.Gravity.CENTER);
            empty.setPadding(0, 48, 0, 48);
            empty.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // This is an anonymous subclass because RecyclerView.ViewHolder is abstract; the
            // placeholder needs no fields.
            return new RecyclerView.ViewHolder(empty) {
            };
        }
        return onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The placeholder has nothing to bind, and getDataItem(0) on the empty or null list would
        // throw.
        if (getItemViewType(position) == TYPE_EMPTY) {
            return;
        }
        T item = getDataItem(position);
        onBindViewHolder((VH) holder, position, item);
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                // The position is read at click time because rows move after inserts or removals,
                // so the bound position may be stale. NO_POSITION means the row is being removed
                // or the data was just replaced.
                int current = holder.getAdapterPosition();
                if (current != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v.getContext(), current, getDataItem(current));
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isShowingEmpty() ? TYPE_EMPTY : 0;
    }

    @Override
    public int getItemCount() {
        // For example, with displayEmpty on, an empty or null list gives a count of 1 (the
        // placeholder). With 3 items the count is 3, whatever the flag.
        return isShowingEmpty() ? 1 : getDataSize();
    }

    private int getDataSize() {
        return dataList == null ? 0 : dataList.size();
    }

    private boolean isShowingEmpty() {
        return displayEmpty && getDataSize() == 0;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public T getDataItem(int position) {
        // Throws when the list is null or the position is out of range.
        return dataList.get(position);
    }

    /**
     * Replaces the data and redraws.
     */
    public void invalidate(List<T> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setDisplayEmpty(boolean displayEmpty) {
        // The new value takes effect only with the next redraw, such as the one invalidate
        // triggers.
        this.displayEmpty = displayEmpty;
    }

    public void setOnItemClickListener(onItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    protected View inflate(LayoutInflater inflater, int layout, ViewGroup parent) {
        return inflater.inflate(layout, parent, false);
    }
}
