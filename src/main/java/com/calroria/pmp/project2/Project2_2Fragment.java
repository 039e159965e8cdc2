/*
 * Shows a project's output figures for a chosen year and month and lets a maintainer change them.
 * The figures are the year plan, this month's actual value, next month's planned value and a list
 * of output rows. initView reads the arguments, binds the views and sets yearNum and monthNum to
 * the current month; onStartLoadData then asks the presenter for that period, and
 * proPreserve(ProData) fills the fields and the list. The edit button toggles the year-plan editor
 * and submits it through proPreserveYear, while confirm submits the month values through
 * proPreserveMonth. The month picker, both submissions and every reload share yearNum and
 * monthNum, so changing the period changes what is loaded and saved.
 */
package com.calroria.pmp.project2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroria.middleware.common.AppDatePicker;
import com.calroria.middleware.fragment.BaseFragment;
import com.calroria.pmp.R;
import com.calroria.pmp.core.project.ProData;
import com.calroria.pmp.core.project.ProOverView;
import com.calroria.pmp.project2.adapter.ProMonthAdapter;
import com.calroria.pmp.project2.adapter.ProjectPlanAdapter;
import com.calroria.pmp.project2.contract.ProjectDetailContract;
import com.calroria.pmp.project2.presenter.ProjectDetailPresenter;
import com.calroria.pms_lib.common.CalroriaLinearLayoutManager;
import com.calroria.pms_lib.utils.IMEUtils;
import com.calroria.pms_lib.utils.MessageUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

// 汇报
public class Project2_2Fragment extends BaseFragment<ProjectDetailPresenter, ProjectDetailContract.View>
        implements ProjectDetailContract.View {

    /**
     * List of output rows from ProData.getOutputData, drawn through adapter with a plain
     * LinearLayoutManager set in initView.
     */
    private RecyclerView mRecyclerView;

    /**
     * Created empty with the fragment so the list can be attached in initView before any data
     * arrives; proPreserve later swaps in the rows with setList.
     */
    private ProjectPlanAdapter adapter = new ProjectPlanAdapter(new ArrayList<>());

    // 编辑按钮
    private MaterialButton edit;
    // 日期按钮
    private MaterialButton month;
    // 确定按钮
    private MaterialButton confirm;
    // 本月产值
    private EditText monthValue;
    // 下月计划产值
    private EditText nextMonthValue;
    // 年计划产值
    private TextView yearPlanValue;
    // 年计划产值编辑
    private EditText yearPlanValueEt;
    // 本月时间
    private int yearNum;
    /**
     * Selected period, with monthNum running 1 to 12 rather than Calendar's 0 to 11; both start at
     * the current month and change only through the pickers.
     */
    private int monthNum;

    private String projectId = "";

    /**
     * True while the year-plan EditText is shown in place of the TextView; set by the first edit
     * click and cleared only in proPreserveYear, so it decides what the next edit click does.
     */
    private boolean editingYearPlan = false;

    /**
     * Set from the arguments; it only decides whether the edit and confirm buttons show and
     * whether the two month inputs are enabled.
     */
    private boolean isTechnician = false;

    public static Project2_2Fragment newInstance(String projectId, boolean isTechnician) {
        Project2_2Fragment fragment = new Project2_2Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        args.putString("projectId", projectId);
        args.putBoolean("isTechnician", isTechnician);
        return fragment;
    }

    @Override
    protected int setLayoutResID() {
        return R.layout.fragment_project2_2;
    }

    @Override
    protected void initView() {
        // getArguments must be non-null, which holds when the fragment is built through
        // newInstance.
        projectId = getArguments().getString("projectId");
        isTechnician = getArguments().getBoolean("isTechnician");
        yearPlanValue = findViewById(R.id.year_plan_value);
        yearPlanValueEt = findViewById(R.id.year_plan_value_et);
        edit = findViewById(R.id.edit);
        month = findViewById(R.id.month);
        confirm = findViewById(R.id.confirm);
        monthValue = findViewById(R.id.month_value);
        nextMonthValue = findViewById(R.id.next_month_value);
        mRecyclerView = findViewById(R.id.list_project);

        edit.setOnClickListener(this);
        month.setOnClickListener(this);
        confirm.setOnClickListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);

        // Calendar.MONTH counts from 0, so the +1 maps January's 0 to 1 and December's 11 to 12,
        // the form used by proPreserve and by the December rollover in onClick.
        yearNum = Calendar.getInstance().get(Calendar.YEAR);
        monthNum = Calendar.getInstance().get(Calendar.MONTH) + 1;

        // The label reads year, 年, month, 月, and is rebuilt the same way when the month picker
        // returns.
        month.setText(yearNum + "年" + monthNum + "月");

        // Only a maintainer gets the buttons and editable inputs; for anyone else this method
        // leaves those views as the layout defines them.
        if (isTechnician) {
            // 填报人可编辑产值
            edit.setVisibility(View.VISIBLE);
            confirm.setVisibility(View.VISIBLE);
            monthValue.setEnabled(true);
            monthValue.setHint("请输入");
            nextMonthValue.setEnabled(true);
            nextMonthValue.setHint("请输入");
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public ProjectDetailPresenter onCreatePresenter() {
        return new ProjectDetailPresenter();
    }

    @Override
    protected void onStartLoadData() {
        // Both numbers go out as strings; the answer comes back through proPreserve(ProData), and
        // onFinish and the pickers call this again to reload.
        getPresenter().proPreserve(projectId, yearNum + "", monthNum + "");

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.edit) {

            // editingYearPlan makes one button do two things. The first click opens the year editor
            // and the second click submits it for the year on screen (yearNum).
            if (editingYearPlan) {
                Map<String, Object> map = new HashMap<>();
                map.put("year", yearNum);
                // Blank or whitespace-only input is still sent, as an empty planValue, rather than
                // left out; otherwise the trimmed text goes.
                if (TextUtils.isEmpty(this.yearPlanValueEt.getText().toString().trim())) {
                    map.put("planValue", "");
                } else {
                    map.put("planValue", this.yearPlanValueEt.getText().toString().trim());
                }
                // The editor stays open here; proPreserveYear closes it whether the save worked or
                // not.
                getPresenter().proPreserveYear(projectId, map);
            } else {
                edit.setText("完成");
                yearPlanValue.setVisibility(View.GONE);
                yearPlanValueEt.setVisibility(View.VISIBLE);
                yearPlanValueEt.requestFocus();
                // Puts the cursor after the current value so typing appends to it.
                yearPlanValueEt.setSelection(this.yearPlanValueEt.getText().length());
                IMEUtils.showIME(getContext(), this.yearPlanValueEt);
                editingYearPlan = true;
            }

        } else if (view.getId() == R.id.month) {

            // The callback's month is stored unchanged as monthNum, so the picker is expected to
            // report 1 to 12; after updating the label it reloads the data for the new period.
            AppDatePicker.showMonthPicker(month, (year, month_) ->{
                yearNum = year;
                monthNum = month_;
                month.setText(yearNum + "年" + monthNum + "月");
                onStartLoadData();
            });

        } else if (view.getId() == R.id.confirm) {
            // At least one of the two values is needed; when both are blank a toast asks for one
            // and nothing is sent.
            if (TextUtils.isEmpty(monthValue.getText().toString().trim())
                    && TextUtils.isEmpty(nextMonthValue.getText().toString().trim())) {
                MessageUtils.shortToast("请输入本月产值或下月计划产值");
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("year", yearNum);
            map.put("month", monthNum);

            // A blank actualValue is sent as an empty string, so submitting only next month's plan
            // still carries the field.
            if (TextUtils.isEmpty(monthValue.getText().toString().trim())) {
                map.put("actualValue", "");
            } else {
                map.put("actualValue", monthValue.getText().toString().trim());
            }

            // The plan belongs to the month after the selected one: December of year Y gives
            // planYear Y+1 and planMonth 1, while month 5 gives the same year and month 6.
            if (12 == monthNum) {
                map.put("planYear", (yearNum + 1));
                map.put("planMonth", 1);
            } else {
                map.put("planYear", yearNum);
                map.put("planMonth", (monthNum + 1));
            }

            if (TextUtils.isEmpty(nextMonthValue.getText().toString().trim())) {
                map.put("planValue", "");
            } else {
                map.put("planValue", nextMonthValue.getText().toString().trim());
            }
            // Hides the keyboard before the request; requireNonNull throws if the fragment has no
            // context at that moment.
            IMEUtils.hideIME(Objects.requireNonNull(getContext()), confirm);
            getPresenter().proPreserveMonth(projectId, map);
        }
    }

    /**
     * Shows a bottom sheet listing 1月 to 12月; picking one changes only monthNum and reloads.
     */
    private void showMonthDialog() {
        List<String> data = new ArrayList<>();

        for (int i = 1; i <= 12; i++) {
            data.add(i + "月");
        }

        View view = View.inflate(getActivity(), R.layout.dialog_pro_month, null);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        ProMonthAdapter adapter = new ProMonthAdapter(data);
        recyclerView.setLayoutManager(new CalroriaLinearLayoutManager(getContext(), CalroriaLinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        BottomSheetDialog dialog = new BottomSheetDialog(Objects.requireNonNull(getContext()));
        dialog.setContentView(view);
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The sheet is sized to 40 percent of the screen height, so a 2000-pixel screen gives 800
        // pixels, truncated to int.
        layoutParams.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.4);
        view.setLayoutParams(layoutParams);

        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            // Positions are 0-based, so the first row, 1月, sets monthNum to 1; yearNum keeps its
            // value.
            monthNum = position + 1;
            month.setText(monthNum + "月份");
            onStartLoadData();
            dialog.dismiss();
        });

        dialog.show();
    }

    @Override
    public void proOverView(List<ProOverView> list) {
    }

    @Override
    public void proPreserve(ProData data) {
        // Both the label and the editor get the loaded year plan, so opening the editor starts
        // from the stored value; the empty-string concatenation turns each value into text.
        yearPlanValue.setText("" + data.getYearPlanValue());
        yearPlanValueEt.setText("" + data.getYearPlanValue());
        monthValue.setText("" + data.getActualValue());
        nextMonthValue.setText("" + data.getPlanValue());
        // Replaces the whole row list with the loaded rows.
        adapter.setList(data.getOutputData());
    }

    @Override
    public void onFinish() {
        // After a save the screen reloads the same period so the fields show the stored values.
        MessageUtils.shortToast("修改成功");
        onStartLoadData();
    }

    @Override
    public void proPreserveYear(boolean success) {
        // The editor closes whether or not the save worked; on success the label takes the edited
        // text, and on failure it keeps its old value while a toast reports the failure.
        editingYearPlan = false;
        edit.setText("编辑");
        yearPlanValue.setVisibility(View.VISIBLE);
        yearPlanValueEt.setVisibility(View.GONE);
        if (success) {
            yearPlanValue.setText(yearPlanValueEt.getText().toString());
        } else {
            MessageUtils.shortToast("修改失败");
        }

    }
}
