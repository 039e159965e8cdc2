/*
 * Binds each Project to an item_project2 row, showing its alias name as the title and turning its
 * state code into the label and tint of the status button.
 */
package com.calroria.pmp.project2.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calroria.pmp.R;
import com.calroria.pmp.core.project.Project;
import com.google.android.material.button.MaterialButton;

import java.util.List;

public class Project2Adapter extends BaseQuickAdapter<Project, BaseViewHolder> {

    public Project2Adapter(List<Project> data) {
        super(R.layout.item_project2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Project item) {

        helper.setText(R.id.title, item.getAliasName());
        MaterialButton button = helper.getView(R.id.status);
        // Only 1 and 2 are matched exactly; any other value, such as 0, 3 or -1, falls to the last
        // branch and shows 未建 with the third fixed tint. Label and tint are set on every bind
        // because a recycled row may still carry another project's state.
        if (1 == item.getState()) {
            button.setText("在建");
            button.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#8A5CFE")));
        } else if (2 == item.getState()) {
            button.setText("完工");
            button.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#6DED98")));
        } else {
            button.setText("未建");
            button.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FFD569")));
        }
    }
}
