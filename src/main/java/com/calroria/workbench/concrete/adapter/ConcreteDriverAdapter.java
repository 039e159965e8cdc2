/*
 * Lists saved driver names as strings. Click listeners are attached once, when a holder is
 * created, and read the holder's position at click time, so a recycled holder reports the row it
 * now shows. A tap on the name and a tap on the delete view go to two separately set listeners,
 * and either may be left unset.
 */
package com.calroria.workbench.concrete.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroria.pms_lib.adapter.BaseLibAdapter;
import com.calroria.workbench.R;

import java.util.List;

/**
 * Saved driver names: a tap on the name picks it, the cross deletes it.
 */
public class ConcreteDriverAdapter extends BaseLibAdapter<String, ConcreteDriverAdapter.Holder> {
    private OnItemTextClickListener onItemTextClickListener;
    private OnItemDeleteClickListener onItemDeleteClickListener;

    public interface OnItemTextClickListener {
        void onItemTextClick(View view, int position, String driver);
    }

    public interface OnItemDeleteClickListener {
        void onItemDeleteClick(View view, int position, String driver);
    }

    public ConcreteDriverAdapter(List<String> drivers) {
        // The given list is handed to the base adapter as its data.
        super(drivers);
    }

    public void setOnItemTextClickListener(OnItemTextClickListener onItemTextClickListener) {
        this.onItemTextClickListener = onItemTextClickListener;
    }

    public void setOnItemDeleteClickListener(OnItemDeleteClickListener onItemDeleteClickListener) {
        this.onItemDeleteClickListener = onItemDeleteClickListener;
    }

    @Override
    public Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        Holder holder = new Holder(inflate(inflater, R.layout.item_concrete_driver, parent));
        holder.name.setOnClickListener(v -> {
            // The position is read at click time, not captured at bind. It is NO_POSITION while
            // the row is being removed or laid out, and then the click is ignored.
            int position = holder.getAdapterPosition();
            if (onItemTextClickListener != null && position != RecyclerView.NO_POSITION) {
                // The driver is looked up through the base adapter at the current position, so it
                // matches the row as shown now.
                onItemTextClickListener.onItemTextClick(v, position, getDataItem(position));
            }
        });
        holder.delete.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (onItemDeleteClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemDeleteClickListener.onItemDeleteClick(v, position, getDataItem(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position, String driver) {
        // Only the text is bound; the listeners set at creation do not depend on binding.
        holder.name.setText(driver);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final View delete;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name_concrete_driver);
            delete = itemView.findViewById(R.id.delete_concrete_driver);
        }
    }
}
