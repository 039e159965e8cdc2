/*
 * Binds a list of quantity records to rows that show each record's code, name, completed amount
 * and output. The base adapter holds the list and passes each item to onBindViewHolder as bean.
 * The view holder finds the cell views once for each inflated row.
 */
package com.calroria.pmp.stat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroria.pmp.R;
import com.calroria.pmp.core.model.Quantity;
import com.calroria.pms_lib.adapter.BaseLibAdapter;

import java.util.List;

public class QuantityStatAdapter extends BaseLibAdapter<Quantity, QuantityStatAdapter.QuantityStatViewHolder> {

    public QuantityStatAdapter(List<Quantity> dataList) {
        super(dataList);
    }

    @Override
    public QuantityStatViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new QuantityStatViewHolder(inflater.inflate(R.layout.quantity_stat_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(QuantityStatViewHolder holder, int position, Quantity bean) {
        // Numbers are turned into strings first; an int passed to setText would be read as a
        // string resource id.
        holder.code.setText(bean.getQuantityCode());
        holder.name.setText(bean.getQuantityName());
        holder.complete.setText(String.valueOf(bean.getCompleteQuantity()));
        holder.output.setText(String.valueOf(bean.getQuantityOutput()));
    }

    class QuantityStatViewHolder extends RecyclerView.ViewHolder {
        TextView code, name, design, complete, output;

        QuantityStatViewHolder(View itemView) {
            // The lookups run once per holder, so binding, which repeats each time a row is reused
            // while scrolling, does not search the view tree.
            super(itemView);
            code = itemView.findViewById(R.id.code_quantity_stat_item);
            name = itemView.findViewById(R.id.name_quantity_stat_item);
            design = itemView.findViewById(R.id.design_quantity_stat_item);
            complete = itemView.findViewById(R.id.complete_quantity_stat_item);
            output = itemView.findViewById(R.id.output_quantity_stat_item);
        }
    }
}
