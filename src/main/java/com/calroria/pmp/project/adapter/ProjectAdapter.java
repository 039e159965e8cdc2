/*
 * Shows structure groups as rows, each with a header carrying the group name and a nested vertical
 * list of that group's structures. Clicks inside a nested list are passed outward: a menu click
 * sends the view and structure to OnSubItemMenuClickListener, and an item click sends the group
 * position, the position within the group and the structure to OnSubItemClickListener. Tapping a
 * header folds or unfolds the nested list through AnimUtils. The height used for this comes from a
 * per-position list that starts as zeros and is updated with the measured height each time a
 * visible list is folded. Both listeners are called without a null check, so they need to be set
 * before any nested item is clicked.
 */
package com.calroria.pmp.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroria.middleware.utils.AnimUtils;
import com.calroria.pmp.R;
import com.calroria.pmp.core.structure.Structure;
import com.calroria.pmp.core.structure.StructureGroup;
import com.calroria.pms_lib.adapter.BaseLibAdapter;
import com.calroria.pms_lib.single_click.SingleClick;
import com.calroria.pms_lib.utils.CalroriaUtils;

import java.util.ArrayList;
import java.util.List;

public class ProjectAdapter extends BaseLibAdapter<StructureGroup, ProjectAdapter.ProjectViewHolder> {

    private OnSubItemMenuClickListener onSubItemMenuClickListener;
    private OnSubItemClickListener onSubItemClickListener;

    /**
     * One expanded height per group, indexed by adapter position and sized to the data list when
     * the adapter is built.
     */
    private List<Integer> heights;

    public ProjectAdapter(List<StructureGroup> dataArray) {
        super(dataArray);
        // Stays null when getDataList() returns null at construction.
        heights = fillHeightList();
    }

    @Override
    public ProjectViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ProjectViewHolder(inflater.inflate(R.layout.project_group_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ProjectViewHolder holder, int position, final StructureGroup item) {
        holder.groupName.setText(item.getName());
        // A new StructureAdapter and layout manager are built on each bind, so a recycled holder
        // shows the group now bound to it.
        setupStructureView(holder.structureView, item.getStructures(), position);
        holder.headerBar.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                // The toggle runs only when CalroriaUtils.isFastClick() returns true and the group
                // has a non-null structure list.
                if (CalroriaUtils.isFastClick() && item.getStructures()!=null) {
                    if(holder.structureView.getVisibility() == View.VISIBLE) {
                        // The height is read only while the list is visible, so the stored value
                        // is the expanded height. When the list is already folded, the last stored
                        // value is reused, or 0 if this group was never folded.
                        heights.set(position, holder.structureView.getHeight());
                    }
                    AnimUtils.newInstance(holder.structureView, holder.foldView, heights.get(position)).toggle();
                }
            }
        });
    }

    /**
     * groupPosition is captured so that item clicks can report which group they came from, next to
     * the structure's own position.
     */
    private void setupStructureView(RecyclerView rv, List<Structure> dataArray, final int groupPosition) {
        StructureAdapter adapter = new StructureAdapter(dataArray);
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext(), LinearLayoutManager.VERTICAL, false));
        rv.setAdapter(adapter);
        adapter.setOnItemMenuClickListener(new StructureAdapter.OnItemMenuClickListener() {
            @Override
            public void onItemMenuClick(View view, Structure structure) {
                onSubItemMenuClickListener.onSubItemMenuClick(view, structure);
            }
        });
        adapter.setOnItemClickListener(new onItemClickListener<Structure>() {
            @Override
            public void onItemClick(Context context, int structurePosition, Structure structure) {
                onSubItemClickListener.onSubItemClick(groupPosition, structurePosition, structure);
            }
        });
    }

    /**
     * 存放每一项展开时的高度，0表示还没有设定
     */
    private List<Integer> fillHeightList() {
        if (getDataList() == null) {
            return null;
        }
        // Every group starts at 0; e.g. three groups give [0, 0, 0].
        heights = new ArrayList<>();
        for (int i = 0; i < getDataList().size(); i++) {
            heights.add(0);
        }
        return heights;
    }

    public void setOnSubItemMenuClickListener(OnSubItemMenuClickListener onSubItemMenuClickListener) {
        this.onSubItemMenuClickListener = onSubItemMenuClickListener;
    }

    public void setOnSubItemClickListener(OnSubItemClickListener onSubItemClickListener) {
        this.onSubItemClickListener = onSubItemClickListener;
    }

    public interface OnSubItemMenuClickListener{
        void onSubItemMenuClick(View view, Structure structure);
    }
    public interface OnSubItemClickListener{
        void onSubItemClick(int groupPosition, int childPosition, Structure structure);
    }


    /**
     * Holds the header that takes fold clicks, the group name, the fold icon handed to AnimUtils
     * and the nested structure list.
     */
    public class ProjectViewHolder extends RecyclerView.ViewHolder {
        CoordinatorLayout headerBar;
        TextView groupName;
        ImageView foldView;
        RecyclerView structureView;

        public ProjectViewHolder(View itemView) {
            super(itemView);
            headerBar = itemView.findViewById(R.id.header_bar_project_item);
            groupName = itemView.findViewById(R.id.name_group_project_item);
            foldView = itemView.findViewById(R.id.fold_project_item);
            structureView = itemView.findViewById(R.id.list_project_item);

        }
    }
}
