/*
 * Builds a home dashboard with three cards, for month, year and cumulative figures, each inflated
 * from the same layout. Each card holds a ring progress bar, two formatted value labels, a value
 * bar chart and a percentage bar chart in a foldable second section. initView creates the cards
 * and stores their widgets in fields. onStartLoadData asks the presenter for all three datasets,
 * and the presenter answers through monthValue, yearValue and totalValue, which write into those
 * fields, so initView must run before any answer arrives. The shared monthNum is set from today's
 * date, changed by the month picker, and sent with every month request.
 */
package com.calroria.pmp.home;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bigkoo.pickerview.MyOptionsPickerView;
import com.calroria.middleware.fragment.BaseFragment;
import com.calroria.middleware.weight.CircleProgressBar;
import com.calroria.pmp.R;
import com.calroria.pmp.core.project.HomeData;
import com.calroria.pmp.core.project.HomeOutPutData;
import com.calroria.pmp.dashboard.helper.DashboradChartHelper;
import com.calroria.pmp.home.contract.HomeContract;
import com.calroria.pmp.home.presenter.HomePresenter;
import com.calroria.pmp.project2.adapter.ProMonthAdapter;
import com.calroria.pms_lib.common.CalroriaLinearLayoutManager;
import com.calroria.pms_lib.network.utils.ErrorCallback;
import com.calroria.pms_lib.network.utils.LoadingCallback;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

/**
 * The presenter type and the view contract are bound here; getPresenter returns the instance made
 * by onCreatePresenter, and the presenter calls back through the HomeContract.View methods below.
 */
public class HomeFragment extends BaseFragment<HomePresenter, HomeContract.View>
        implements HomeContract.View {

    /**
     * Container that receives the three cards in the order month, year, cumulative.
     */
    private LinearLayout parentHome;
    /**
     * Label, ring and chart fields are assigned while the cards are inflated and stay null until
     * initView has run; the data callbacks only write into them.
     */
    private TextView monthFinish, monthPlan, yearFinish, yearPlan, totalFinish, totalPlan;
    private CircleProgressBar monthPieChart, yearPieChart, totalPieChart;
    private BarChart monthValueChart, monthPercentageChart, yearValueChart, yearPercentageChart, totalValueChart, totalPercentageChart;
    /**
     * Each flag is true when the next tap on that card's fold row will show the second section;
     * every tap flips it.
     */
    private boolean monthLayExpand = true, yearLayExpand = true, totalLayExpand = true;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Created in showBottomMonthSheet and opened by the month button.
     */
    private MyOptionsPickerView singlePicker;
    /**
     * monthNum is 1-based (1 to 12) and year is the full calendar year; both come from the current
     * date in initView.
     */
    private int monthNum, year;
    private LoadService loadService;

    @Override
    protected void initView() {
        NestedScrollView scrollView = findViewById(R.id.scroll);
        parentHome = findViewById(R.id.parent_home);
        refreshLayout = findViewById(R.id.refresh);
        // Registering the scroll view lets LoadSir swap in loading and error views; the retry
        // lambda shows loading and then re-requests all three datasets.
        loadService = LoadSir.getDefault().register(scrollView, v -> {
            loadService.showCallback(LoadingCallback.class);
            onStartLoadData();
        });
        year = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so March gives 2 and monthNum becomes 3; this must run
        // before addMonthlyView, which preselects picker index monthNum - 1.
        monthNum = Calendar.getInstance().get(Calendar.MONTH) + 1;
        // The order of these calls fixes the card order on screen, and each call assigns that
        // card's widget fields.
        parentHome.addView(addMonthlyView());
        parentHome.addView(addYearlyView());
        parentHome.addView(addTotallyView());
    }

    @Override
    public HomePresenter onCreatePresenter() {
        return new HomePresenter();
    }

    @Override
    protected void initData() {
        super.initData();
        // Pull-to-refresh reuses the initial load path; the presenter later turns the spinner off
        // through setRefresh.
        refreshLayout.setOnRefreshListener(this::onStartLoadData);
    }

    @Override
    protected void onStartLoadData() {
        //加载数据
        getPresenter().monthValue(monthNum);
        // The three requests are independent and each is answered by its own callback; the month
        // request uses the current monthNum, so a refresh keeps a month picked earlier.
        getPresenter().yearValue(year);
        getPresenter().totalValue();
    }

    /**
     * 添加月数据
     *
     * @return
     */
    private View addMonthlyView() {
        // Because all three cards inflate the same layout, ids such as R.id.barChart are looked up
        // inside this card's view to reach this card's widgets; the bottom margin of 50 px
        // separates the cards.
        View monthlyView = View.inflate(getActivity(), R.layout.item_home_first_node, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 50);
        monthlyView.setLayoutParams(layoutParams);
        TextView title = monthlyView.findViewById(R.id.title);
        MaterialButton month = monthlyView.findViewById(R.id.month);
        TextView title2 = monthlyView.findViewById(R.id.title2);
        TextView title3 = monthlyView.findViewById(R.id.title3);
        monthFinish = monthlyView.findViewById(R.id.finish_value_dashboard);
        monthPlan = monthlyView.findViewById(R.id.plan_value_dashboard);
        monthPieChart = monthlyView.findViewById(R.id.circleBar);
        monthValueChart = monthlyView.findViewById(R.id.barChart);
        monthPercentageChart = monthlyView.findViewById(R.id.barChart2);
        LinearLayout secondLayout = monthlyView.findViewById(R.id.second_lay);
        RelativeLayout foldLayout = monthlyView.findViewById(R.id.fold_lay);
        ImageView foldItem = monthlyView.findViewById(R.id.fold_item);
        // Builds singlePicker before the click listener below can show it; the picker also reads
        // monthNum for its initial selection.
        showBottomMonthSheet(month);
        month.setText(monthNum + "月份");
        month.setOnClickListener(v -> {
            singlePicker.show();
        });
        // The arrow turns 180 degrees while the second section is visible and back to 0 when it is
        // hidden.
        foldLayout.setOnClickListener(v -> {
            if (monthLayExpand) {
                foldItem.setRotation(180f);
                secondLayout.setVisibility(View.VISIBLE);
                monthLayExpand = false;
            } else {
                foldItem.setRotation(0);
                secondLayout.setVisibility(View.GONE);
                monthLayExpand = true;
            }
        });
        title.setText("月产值");
        // Only the month card shows the month button; the other cards leave it as the layout
        // defines it.
        month.setVisibility(View.VISIBLE);
        title2.setText("项目月产值");
        title3.setText("项目月完成百分比");
        return monthlyView;
    }

    /**
     * 选择月份选择框
     *
     * @param month
     */
    @SuppressLint("WrongConstant")
    private void showMonthDialog(MaterialButton month) {
        List<String> monthList = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            // Labels are built in month order, so list position 0 is month 1.
            monthList.add(i + "月");
        }
        View monthView = View.inflate(getActivity(), R.layout.dialog_pro_month, null);
        RecyclerView recyclerView = monthView.findViewById(R.id.recyclerview);
        ProMonthAdapter proMonthAdapter = new ProMonthAdapter(monthList);
        recyclerView.setLayoutManager(new CalroriaLinearLayoutManager(getContext(), LinearLayout.VERTICAL, false));
        recyclerView.setAdapter(proMonthAdapter);

        BottomSheetDialog dialog = new BottomSheetDialog(Objects.requireNonNull(getContext()));
        dialog.setContentView(monthView);
        View parent = (View) monthView.getParent();
        // The content's parent is the container the dialog wraps around it; making it transparent
        // lets the content's own background show at the corners.
        parent.setBackgroundColor(getResources().getColor(android.R.color.transparent));//dialog外层透明
        ViewGroup.LayoutParams layoutParams = monthView.getLayoutParams();
        // The sheet height is 40% of the screen height, for example 800 px on a 2000 px tall
        // display.
        layoutParams.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.4);
        monthView.setLayoutParams(layoutParams);
        proMonthAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The adapter position is zero-based, so the fourth item gives month 4; only the month
            // dataset is re-requested.
            monthNum = position + 1;
            month.setText(monthNum + "月份");
            getPresenter().monthValue(monthNum);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * 选择月份选择框
     */
    @SuppressLint("WrongConstant")
    private void showBottomMonthSheet(MaterialButton month) {
        singlePicker = new MyOptionsPickerView<String>(getContext());
        ArrayList<String> dataList = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            dataList.add(i + "月");
        }
        singlePicker.setPicker(dataList);
        singlePicker.setTitle("月份");
        singlePicker.setCyclic(false);
        // monthNum is 1-based and picker indexes are zero-based, so month 3 preselects index 2.
        singlePicker.setSelectOptions(monthNum - 1);
        singlePicker.setOnoptionsSelectListener(new MyOptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 is the zero-based index, so choosing the fifth entry sets monthNum to
                // 5; the button text and the month request update, and the year and cumulative
                // cards are left unchanged.
                monthNum = options1 + 1;
                month.setText(monthNum + "月份");
                getPresenter().monthValue(monthNum);
            }
        });
    }

    /**
     * 添加年数据
     *
     * @return
     */
    private View addYearlyView() {
        // Same structure as the month card without the month button; the labels and charts found
        // here are written by yearValue.
        View yearlyView = View.inflate(getActivity(), R.layout.item_home_first_node, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 50);
        yearlyView.setLayoutParams(layoutParams);
        TextView title = yearlyView.findViewById(R.id.title);
        TextView title2 = yearlyView.findViewById(R.id.title2);
        TextView title3 = yearlyView.findViewById(R.id.title3);
        yearFinish = yearlyView.findViewById(R.id.finish_value_dashboard);
        yearPlan = yearlyView.findViewById(R.id.plan_value_dashboard);
        yearPieChart = yearlyView.findViewById(R.id.circleBar);
        yearValueChart = yearlyView.findViewById(R.id.barChart);
        yearPercentageChart = yearlyView.findViewById(R.id.barChart2);
        LinearLayout secondLayout = yearlyView.findViewById(R.id.second_lay);
        RelativeLayout foldLayout = yearlyView.findViewById(R.id.fold_lay);
        ImageView foldItem = yearlyView.findViewById(R.id.fold_item);
        foldLayout.setOnClickListener(v -> {
            if (yearLayExpand) {
                foldItem.setRotation(180f);
                secondLayout.setVisibility(View.VISIBLE);
                yearLayExpand = false;
            } else {
                // The collapse steps run in a different order than in the month card, but the end
                // state is the same.
                secondLayout.setVisibility(View.GONE);
                yearLayExpand = true;
                foldItem.setRotation(0);
            }
        });
        title.setText("年产值");
        title2.setText("项目年产值");
        title3.setText("项目年完成百分比");
        return yearlyView;
    }

    /**
     * 添加总数据
     *
     * @return
     */
    private View addTotallyView() {
        // Cumulative card, written by totalValue; apart from its titles it is built like the year
        // card.
        View totalView = View.inflate(getActivity(), R.layout.item_home_first_node, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 50);
        totalView.setLayoutParams(layoutParams);
        TextView title = totalView.findViewById(R.id.title);
        TextView title2 = totalView.findViewById(R.id.title2);
        TextView title3 = totalView.findViewById(R.id.title3);
        totalFinish = totalView.findViewById(R.id.finish_value_dashboard);
        totalPlan = totalView.findViewById(R.id.plan_value_dashboard);
        totalPieChart = totalView.findViewById(R.id.circleBar);
        totalValueChart = totalView.findViewById(R.id.barChart);
        totalPercentageChart = totalView.findViewById(R.id.barChart2);
        LinearLayout secondLayout = totalView.findViewById(R.id.second_lay);
        RelativeLayout foldLayout = totalView.findViewById(R.id.fold_lay);
        ImageView foldItem = totalView.findViewById(R.id.fold_item);
        foldLayout.setOnClickListener(v -> {
            if (totalLayExpand) {
                foldItem.setRotation(180f);
                secondLayout.setVisibility(View.VISIBLE);
                totalLayExpand = false;
            } else {
                secondLayout.setVisibility(View.GONE);
                totalLayExpand = true;
                foldItem.setRotation(0);
            }
        });
        title.setText("开累产值");
        title2.setText("开累产值");
        title3.setText("合同额");
        return totalView;
    }

    /**
     * @param pieChart         饼状图
     * @param actualTV         实际值显示
     * @param planTV           计划值显示
     * @param actualTotal      实际完成值
     * @param totalValueTotal  计划总值
     * @param percentage       百分比
     * @param actualTvHeadName 实际值头
     * @param planTvHeadName   计划值头
     */
    private void handlePieData(CircleProgressBar pieChart, TextView actualTV, TextView planTV, float actualTotal, float totalValueTotal, double percentage, String actualTvHeadName, String planTvHeadName) {
        //设置文字
        actualTV.setText(Html.fromHtml(actualTvHeadName + " <font color=\"#8A5CFE\"><big>" + actualTotal + "</big>万元</font>"));
        // Both labels are HTML, with the number enlarged and colored followed by the unit; the
        // float is concatenated as text, so 3f shows as "3.0" and 12.5f as "12.5".
        planTV.setText(Html.fromHtml(planTvHeadName + " <font color=\"#FFB975\"><big>" + totalValueTotal + "</big>万元</font>"));
        //饼状图数据
        DashboradChartHelper.setupHomePieChartData(pieChart, percentage);
    }

    /**
     * 配置属性
     *
     * @param outputData
     * @param barChart
     * @param actualKey
     * @param planKey
     */
    private void setupBarChartData(List<HomeOutPutData> outputData, BarChart barChart, String actualKey, String planKey) {
        // A null list leaves the chart's previous data, or its no-data text, in place.
        if (null == outputData) {
            return;
        }
        //实际产值：value
        List<BarEntry> list1 = new ArrayList<>();
        //计划产值：value2
        List<BarEntry> list2 = new ArrayList<>();

        // Entry i of both lists belongs to project i, which keeps actual and plan bars paired.
        for (int i = 0; i < outputData.size(); i++) {
            BarEntry barEntry1 = new BarEntry(i, outputData.get(i).getActualValue());
            list1.add(barEntry1);
            BarEntry barEntry2 = new BarEntry(i, outputData.get(i).getPlanValue());
            list2.add(barEntry2);
        }

        BarData groupBarData = new BarData();

        BarDataSet barActualData = new BarDataSet(list1, actualKey);
        barActualData.setColor(Color.parseColor("#5B8FF9"));
        barActualData.setAxisDependency(YAxis.AxisDependency.LEFT);
        groupBarData.addDataSet(barActualData);
        BarDataSet barPlanData = new BarDataSet(list2, planKey);
        barPlanData.setColor(Color.parseColor("#5AD8A6"));
        barPlanData.setAxisDependency(YAxis.AxisDependency.LEFT);
        groupBarData.addDataSet(barPlanData);

        // Two bars of width 0.2 with no bar space plus a group space of 0.6 give a group width of
        // 0.6 + 2 × 0.2 = 1.0, so groupBars places project i across x from i to i + 1, matching
        // the x axis of 0 to size.
        float barWidth = 1f - 0.6f;      // x2 dataset
        groupBarData.setBarWidth(barWidth / 2);
        groupBarData.groupBars(0, 0.6f, 0);
        //设置精度
        groupBarData.setValueFormatter(new LargeValueFormatter());
        barChart.setData(groupBarData);
        barChart.invalidate();
    }

    /**
     * 配置属性
     *
     * @param outputData
     * @param barChart
     * @param key
     */
    private void setupPercentageBarChartData(List<HomeOutPutData> outputData, BarChart barChart, String key) {
        if (null == outputData) {
            return;
        }
        //百分比：value
        List<BarEntry> list1 = new ArrayList<>();

        for (int i = 0; i < outputData.size(); i++) {
            // Offsetting by 0.5 centers the single bar of width 0.2 in slot i to i + 1, the same
            // slot the grouped chart uses for that project.
            BarEntry barEntry1 = new BarEntry(i + 0.5f, outputData.get(i).getPercentage());
            list1.add(barEntry1);
        }
        BarData groupBarData = new BarData();
        BarDataSet barActualData = new BarDataSet(list1, key);
        barActualData.setColor(Color.parseColor("#5B8FF9"));
        barActualData.setAxisDependency(YAxis.AxisDependency.LEFT);
        groupBarData.addDataSet(barActualData);

        float barWidth = 1f - 0.6f;
        // The same 0.2 bar width is used as in the grouped chart, but without grouping, because
        // there is only one dataset.
        groupBarData.setBarWidth(barWidth / 2);
        //设置精度
        groupBarData.setValueFormatter(new LargeValueFormatter());
        barChart.setData(groupBarData);
        barChart.invalidate();
    }

    /**
     * 配置属性
     *
     * @param outputData
     * @param barChart
     */

    private void setupBarChartStyle(List<HomeOutPutData> outputData, BarChart barChart) {

        // Runs after the data has been set on every load, so the Y animation replays each time a
        // dataset arrives.
        barChart.setDrawGridBackground(false);
        barChart.setTouchEnabled(false);
        barChart.setDrawBarShadow(false);
        barChart.setHighlightFullBarEnabled(false);
        barChart.setDrawBorders(false);
        barChart.animateY(1400);
        //关闭描述
        barChart.getDescription().setEnabled(false);
        //禁止缩放
        barChart.setScaleYEnabled(false);
        barChart.setScaleXEnabled(false);

        // The negative top offset pulls the plot area upward, while the other sides get extra room
        // for labels and the legend.
        barChart.setExtraOffsets(12, -10, 8, 12);
        //没有数据时显示的文字
        barChart.setNoDataText("暂无数据");
        //没有数据时显示文字的颜色
        barChart.setNoDataTextColor(getResources().getColor(R.color.colorPrimary));
        // Labels come from project names in list order, which matches the x index each bar was
        // given.
        setXAxis(barChart, getXAxisValues(outputData));
        setYAxis(barChart);
        //图例绘制在图表外
        Legend legend = barChart.getLegend();
        legend.setDrawInside(false);
        barChart.invalidate();

    }

    /**
     * 获取X轴的值
     */
    private List<String> getXAxisValues(List<HomeOutPutData> outputData) {
        List<String> horizontalXList = new ArrayList<>();
        if (null != outputData) {
            for (int i = 0; i < outputData.size(); i++) {
                horizontalXList.add(outputData.get(i).getName());

            }
        }
        return horizontalXList;
    }

    /**
     * 设置X轴的值
     */
    class XAxisFormatter extends ValueFormatter {
        /**
         * Project names indexed the same way as the chart entries.
         */
        private List<String> names;

        XAxisFormatter(List<String> names) {
            this.names = names;
        }

        @Override
        public String getFormattedValue(float value) {
            // Values outside 0 to size - 1 are printed as raw numbers; values inside are truncated
            // to an index, so a centered label at 2.5 shows names[2]; with an empty list every
            // non-negative value falls back to the raw number.
            if (value > names.size() - 1 || value < 0) {
                return String.valueOf(value);
            } else {
                return names.get((int) value);
            }
        }
    }

    /**
     * y轴从0开始
     */
    private void setYAxis(BarChart barChart) {
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        // Fixing the minimum at zero keeps bars starting from the baseline even when all values
        // are large.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawZeroLine(false);
        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false);

    }

    /**
     * 设置X轴
     */
    private void setXAxis(BarChart barChart, List<String> categoryData) {
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextSize(10f);
        // With 3 projects the axis runs from 0 to 3 with 3 labels one unit apart, and centering
        // moves them to 0.5, 1.5 and 2.5, the middle of each project's slot.
        xAxis.setGranularity(1f);
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(categoryData.size());
        xAxis.setLabelCount(categoryData.size());
        xAxis.setValueFormatter(new XAxisFormatter(categoryData));
        xAxis.setCenterAxisLabels(true); // 设置标签居中
    }


    @Override
    public void onClick(View v) {


    }

    @Override
    protected int setLayoutResID() {
        return R.layout.fragment_home;
    }

    @Override
    public void setRefresh(boolean refreshing) {
        // Called by the presenter to start or stop the pull-to-refresh spinner.
        refreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void onFailure(String error) {
        // Replaces the content with the error view; tapping it runs the retry lambda registered in
        // initView.
        loadService.showCallback(ErrorCallback.class);
    }

    @Override
    public void monthValue(HomeData data) {
        // Only the month callback clears the loading or error view, so the dashboard becomes
        // visible once the month data succeeds.
        loadService.showSuccess();
        //月产值饼图
        handlePieData(monthPieChart, monthFinish, monthPlan, data.getActualTotal(), data.getPlanTotal(), data.getPercentage(), "本月已完成", "月产值计划");
        //项目月产值
        setupBarChartData(data.getProjectData(), monthValueChart, "本月产值", "本月计划产值");
        // Style is applied after the data; when the project list is null no bars are set, and
        // getXAxisValues yields an empty label list.
        setupBarChartStyle(data.getProjectData(), monthValueChart);
        //月完成百分比
        setupPercentageBarChartData(data.getProjectData(), monthPercentageChart, "月完成百分比");
        setupBarChartStyle(data.getProjectData(), monthPercentageChart);
    }

    @Override
    public void yearValue(HomeData data) {
        //年产值饼图
        handlePieData(yearPieChart, yearFinish, yearPlan, data.getActualTotal(), data.getPlanTotal(), data.getPercentage(), "本年已完成", "年产值计划");
        //项目年产值
        setupBarChartData(data.getProjectData(), yearValueChart, "本年产值", "本年计划产值");
        // Same sequence as the month card, but this callback does not change the LoadSir state.
        setupBarChartStyle(data.getProjectData(), yearValueChart);
        //年完成百分比
        setupPercentageBarChartData(data.getProjectData(), yearPercentageChart, "年完成百分比");
        setupBarChartStyle(data.getProjectData(), yearPercentageChart);
    }

    @Override
    public void totalValue(HomeData data) {
        //开累产值饼图
        handlePieData(totalPieChart, totalFinish, totalPlan, data.getActualTotal(), data.getPlanTotal(), data.getPercentage(), "开累产值已完成", "开累产值计划");
        //开累产值
        setupBarChartData(data.getProjectData(), totalValueChart, "开累产值", "开累计划产值");
        // Same sequence for the cumulative card; it also leaves the LoadSir state untouched.
        setupBarChartStyle(data.getProjectData(), totalValueChart);
        //开累完成百分比
        setupPercentageBarChartData(data.getProjectData(), totalPercentageChart, "开累完成百分比");
        setupBarChartStyle(data.getProjectData(), totalPercentageChart);
    }

    /**
     * 获取比例
     *
     * @param actual 实际值
     * @param plan   计划值
     * @return
     */
    private int getRatio(float actual, float plan) {
        // A zero plan with a non-zero actual yields 1, while zero for both yields 0 through the
        // divisor of 1; otherwise the result is a truncated percentage, for example actual 30 and
        // plan 120 give 25.
        if (plan == 0 && actual != 0) {
            return 1;
        }
        return (int) (actual / (plan == 0 ? 1f : plan) * 100);
    }

    /**
     * 获取剩余数值
     *
     * @param actual
     * @param plan
     * @return
     */
    private int getSurplusValue(float actual, float plan) {
        // The remainder is plan minus actual, truncated and floored at zero; plan 100.7 with
        // actual 40.2 gives 60, and any actual above plan gives 0.
        if (actual == 0 && plan == 0) {
            return 0;
        }
        int num = (int) (plan - actual);
        return num > 0 ? num : 0;
    }
}
