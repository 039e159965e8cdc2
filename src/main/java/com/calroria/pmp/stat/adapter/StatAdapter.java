/*
 * Renders rows of arbitrary objects as table rows whose cells follow a list of column headers. For
 * each header, its data index names a field that is read from the row object by reflection and
 * shown in an equal-weight cell. The columns therefore line up with the header titles that the
 * statistics fragment builds the same way. Each bind rebuilds the row's cells from scratch.
 */
package com.calroria.pmp.stat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroria.pmp.R;
import com.calroria.pmp.core.stat.StatHeader;
import com.calroria.pms_lib.adapter.BaseLibAdapter;
import com.calroria.pms_lib.utils.MeasureUtils;
import com.calroria.pms_lib.utils.ReflectUtils;

import java.util.List;

public class StatAdapter extends BaseLibAdapter<Object, StatAdapter.StatViewHolder> {

    /**
     * Column definitions: their order sets the cell order, and each dataIndex is a field name on
     * the row objects.
     */
    private List<StatHeader> titles;

    public StatAdapter(List<StatHeader> titles, List<Object> dataList) {
        super(dataList);
        this.titles = titles;
    }

    @Override
    public StatViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new StatViewHolder(inflater.inflate(R.layout.stat_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(StatViewHolder holder, int position, Object bean) {
        // Holders are reused, so cells from an earlier bind are removed first. The weight sum
        // equals the column count, so four columns each get a quarter of the width.
        holder.container.removeAllViews();
        holder.container.setWeightSum(titles.size());
        for (int i = 0; i < titles.size(); i ++) {
            this.addTextView(holder.container, titles.get(i).getDataIndex(), bean);
        }
    }

    private void addTextView(LinearLayout container, String dataIndex, Object data) {
        TextView textView = new TextView(container.getContext());
        int padding = MeasureUtils.dip2px(container.getContext(), 12);
        textView.setPadding(padding, padding, padding, padding);
        textView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        textView.setText(getValue(dataIndex, data));
        textView.setTextSize(12);
        container.addView(textView);
    }

    private String getValue(String filedName, Object object) {
        // A null field value gives null, which TextView.setText shows as empty text.
        Object value = ReflectUtils.getValue(filedName, object);
        return value != null ? String.valueOf(value) : null;
    }

    public class StatViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;

        public StatViewHolder(View itemView) {
            super(itemView);
            // The row layout supplies only this container; the cells are added in code on each
            // bind.
            container = itemView.findViewById(R.id.container_stat_item);
        }
    }
}
