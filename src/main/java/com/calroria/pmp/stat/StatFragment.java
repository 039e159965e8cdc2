/*
 * Shows a statistics table for one structure and stat type in a chosen month. The fragment's
 * arguments supply the structure id and stat type. The month label holds the query month: it
 * starts at the current month, and the month picker changes it and then asks the presenter to
 * reload. The getters expose these values to the presenter, while setupTitle and
 * setupRecyclverView render the header titles and rows as equal-weight columns. Tapping a row that
 * carries a model id opens that model's quantity statistics.
 */
package com.calroria.pmp.stat;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.calroria.middleware.common.MonthPickerDialog;
import com.calroria.middleware.fragment.BaseFragment;
import com.calroria.pmp.R;
import com.calroria.pmp.core.stat.Stat;
import com.calroria.pmp.core.stat.StatHeader;
import com.calroria.pmp.stat.adapter.StatAdapter;
import com.calroria.pmp.stat.contract.StatContract;
import com.calroria.pmp.stat.presenter.StatPresenter;
import com.calroria.pms_lib.common.CalroriaLinearLayoutManager;
import com.calroria.pms_lib.utils.DateUtil;
import com.calroria.pms_lib.utils.MeasureUtils;
import com.calroria.pms_lib.utils.ReflectUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StatFragment extends BaseFragment<StatPresenter, StatContract.View> implements StatContract.View {

    /**
     * Read from the "structureId" argument; it may stay null without failing handleBundle.
     */
    private String structureId;
    /**
     * Read from the "key" argument; a null value makes handleBundle return false.
     */
    private String statType;

    private TextView monthSelect;
    private RecyclerView mRecyclverView;
    private LinearLayout container;

    @Override
    protected boolean handleBundle() {
        if (getArguments() != null) {
            structureId = getArguments().getString("structureId");
            statType = getArguments().getString("key");
        }
        // Only the stat type is required here; a missing structure id still returns true.
        return statType != null;
    }

    @Override
    protected void initView() {
        mRecyclverView = findViewById(R.id.list_stat);
        container = findViewById(R.id.title_container_stat);
        monthSelect = findViewById(R.id.month_select_stat);
        monthSelect.setOnClickListener(getOnClickListener());
        mRecyclverView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
    }

    @Override
    protected void initData() {
        super.initData();
        // Seeds the label with the current month in DateUtil's month format before anything is
        // loaded.
        String selectTime = DateUtil.formatMonth(new Date(System.currentTimeMillis()));
        monthSelect.setText(selectTime);
        // The label has to be filled before starting because getSelectedTime reads it back.
        getPresenter().start();
    }

    @Override
    public StatPresenter onCreatePresenter() {
        return new StatPresenter();
    }

    @Override
    protected int setLayoutResID() {
        return R.layout.fragment_stat;
    }

    @Override
    protected void onStartLoadData() {
        getPresenter().start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.month_select_stat) {
            showMonthPicker(monthSelect);
        }
    }



    @Override
    public String getStructureId() {
        return structureId;
    }

    @Override
    public String getStatType() {
        return statType;
    }

    @Override
    public String getSelectedTime(){
        // The label text is the selected month sent to the presenter, so changing the label
        // changes the query.
        return monthSelect.getText().toString();
    }


    @Override
    public void setupTitle(List<StatHeader> headers) {
        // Old titles are removed first so repeated loads do not stack duplicates. The weight sum
        // equals the header count and each title has weight 1, so three headers each take a third
        // of the width.
        container.removeAllViews();
        container.setWeightSum(headers.size());
        for (int i = 0; i < headers.size(); i ++) {
            this.addTitleView(headers.get(i).getTitle());
        }
    }

    @Override
    public void setupRecyclverView(Stat data) {
        StatAdapter adapter = new StatAdapter(data.getHeader(), data.getData());
        adapter.setDisplayEmpty(true);
        // A row of a model type that has a model opens that model's quantities.
        adapter.setOnItemClickListener((context, position, row) -> {
            // Rows are untyped objects, so the id is read by field name through reflection; a row
            // with no modelId value does nothing on tap.
            Object modelId = ReflectUtils.getValue("modelId", row);
            if (modelId != null) {
                QuantityStatActivity.open(context, modelId.toString());
            }
        });
        // Each call installs a fresh layout manager and adapter, replacing the previous load's
        // rows.
        mRecyclverView.setLayoutManager(new CalroriaLinearLayoutManager(this.getActivity(), RecyclerView.VERTICAL, false));
        mRecyclverView.setAdapter(adapter);
    }

    private void addTitleView(String title) {
        TextView textView = new TextView(getActivity());
        // Zero width with weight 1 splits the width evenly, matching the row cells built in
        // StatAdapter so the titles line up with the columns.
        textView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // The 12 dp padding is converted to pixels, the same as the row cells.
        int padding = MeasureUtils.dip2px(container.getContext(), 12);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(title);
        textView.setTextSize(12);
        textView.setTextColor(Color.parseColor("#000000"));
        container.addView(textView);
    }

    private void showMonthPicker(TextView monthText) {
        // The picker opens on today's date, not on the month currently shown in the label.
        Calendar calendar = Calendar.getInstance();

        MonthPickerDialog pickerDialog = new MonthPickerDialog(monthText.getContext(), DatePickerDialog.THEME_HOLO_LIGHT,new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, so 1 is added: choosing March passes month 2,
                // and the text ends in "-3" with no zero padding.
                String time = year + "-" + (month + 1);
                monthText.setText(time);
                // The reload comes after the label is set because the presenter reads the month
                // from getSelectedTime.
                getPresenter().loadStatInfo();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        pickerDialog.show();
    }
}
