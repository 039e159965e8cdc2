package com.calroria.pmp.project2.adapter;

import androidx.annotation.NonNull;

import com.calroria.pmp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * The months ("1月".."12月") of the month dialog, one row each; a row's position + 1 is its month.
 */
public class ProMonthAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ProMonthAdapter(List<String> months) {
        super(R.layout.item_pro_month, months);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String month) {
        holder.setText(R.id.month_item, month);
    }
}
