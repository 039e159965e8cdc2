/*
 * Lists the structures of one group, each row showing the structure name and a menu icon. A menu
 * click fetches the structure at the bound position with getDataItem and passes it, with the
 * clicked view, to the listener set through setOnItemMenuClickListener, which is called without a
 * null check. ProjectAdapter builds one of these adapters per group and relays its clicks.
 */
package com.calroria.pmp.project.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroria.pmp.R;
import com.calroria.pmp.core.structure.Structure;
import com.calroria.pms_lib.adapter.BaseLibAdapter;

import java.util.List;

public class StructureAdapter extends BaseLibAdapter<Structure, StructureAdapter.StructureViewHolder> {

    private OnItemMenuClickListener onItemMenuClickListener;

    public StructureAdapter(List<Structure> dataArray) {
        super(dataArray);
    }

    @Override
    public StructureViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new StructureViewHolder(inflater.inflate(R.layout.structure_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(StructureViewHolder holder, final int position, final Structure item) {
        holder.structureName.setText(item.getName());
        holder.menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemMenuClickListener.onItemMenuClick(view, getDataItem(position));
            }
        });
        // Every bind hides the menu icon after wiring its click handler; INVISIBLE keeps the
        // icon's space in the row.
        holder.menu.setVisibility(View.INVISIBLE);
    }

    class StructureViewHolder extends RecyclerView.ViewHolder {
        TextView structureName;
        ImageView menu;

        StructureViewHolder(View itemView) {
            super(itemView);
            structureName = itemView.findViewById(R.id.name_structure_item);
            menu = itemView.findViewById(R.id.menu_structure_item);
        }
    }

    public void setOnItemMenuClickListener(OnItemMenuClickListener onItemMenuClickListener) {
        this.onItemMenuClickListener = onItemMenuClickListener;
    }

    public interface OnItemMenuClickListener {
        void onItemMenuClick(View view, Structure structure);
    }


}
