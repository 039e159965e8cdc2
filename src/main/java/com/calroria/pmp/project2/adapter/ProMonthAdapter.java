package com.calroria.pmp.project2.adapter;

import com.calroria.pmp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Month names ("1月" ... "12月") of the month sheet, one per row.
 */
public class ProMonthAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ProMonthAdapter(List<String> data) {
        super(R.layout.item_pro_month, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.month_item, item);
    }
}
