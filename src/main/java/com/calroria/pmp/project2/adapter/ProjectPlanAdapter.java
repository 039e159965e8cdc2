/*
 * Binds each ProOutPutData to an item_project_plan row: the month label, planned and actual
 * values, and the percentage as text coloured by range.
 */
package com.calroria.pmp.project2.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calroria.pmp.R;
import com.calroria.pmp.core.project.ProOutPutData;

import java.util.List;

public class ProjectPlanAdapter extends BaseQuickAdapter<ProOutPutData, BaseViewHolder> {

    public ProjectPlanAdapter(List<ProOutPutData> data) {
        super(R.layout.item_project_plan, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProOutPutData item) {
        String month;
        // Months below 10 get a leading zero so the label is the year digits followed by two month
        // digits, e.g. month 7 gives the year followed by "07" and month 11 the year followed by
        // "11".
        if (item.getMonth() < 10) {
            month = "0" + item.getMonth();
        } else {
            month = "" + item.getMonth();
        }
        helper.setText(R.id.month, item.getYear() + month)
                .setText(R.id.plan_value, "" + item.getPlanValue())
                .setText(R.id.value, "" + item.getActualValue());
        TextView textView = helper.getView(R.id.percentage);
        String f = String.format("%.2f", item.getPercentage());
        // Colour tiers on the raw value: 59.99 gets the parsed colour, 60 through 100 inclusive
        // get black, and 100.01 gets colorPrimary. The shown text is the value rounded to two
        // decimals, so 87.5 reads "87.50".
        if (60 > item.getPercentage()) {
            textView.setTextColor(Color.parseColor("#FD4343"));
        } else if (100 < item.getPercentage()) {
            textView.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
        } else {
            textView.setTextColor(getContext().getResources().getColor(R.color.black));
        }
        textView.setText(f);

    }
}
