/*
 * Draws three report charts for one project from a single request: grouped monthly bars of actual
 * against planned output, a line of the year's cumulative actual output with the yearly plan as a
 * red limit line, and a line of the plan percentage. onStartLoadData asks the presenter for the
 * overview of the projectId given to newInstance, and the answer arrives in proOverView, which
 * sets each chart's data and then its style. Each chart has its own LoadSir service, showing the
 * empty state for a null or empty list and the chart otherwise. Every month takes one x unit, with
 * bars, points and labels at its middle.
 */
package com.calroria.pmp.project2;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.calroria.middleware.fragment.BaseFragment;
import com.calroria.pmp.R;
import com.calroria.pmp.core.project.ProData;
import com.calroria.pmp.core.project.ProOverView;
import com.calroria.pmp.project2.contract.ProjectDetailContract;
import com.calroria.pmp.project2.presenter.ProjectDetailPresenter;
import com.calroria.pms_lib.network.utils.EmptyCallback;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;

import java.util.ArrayList;
import java.util.List;

/**
 * 工程报表
 */
public class Project2_1Fragment extends BaseFragment<ProjectDetailPresenter, ProjectDetailContract.View> implements ProjectDetailContract.View {
    private LineChart yearChart; //年度累计产值
    private LineChart yearPercentageChart; //年度计划比例
    private BarChart monthChart; //月完成产值
    /**
     * Empty until initView reads it from the arguments; sent as it is with the overview request.
     */
    private String projectId = "";
    /**
     * One LoadSir service per chart, so each can show its own empty state; month, year and total
     * wrap monthChart, yearChart and yearPercentageChart.
     */
    private LoadService loadServiceMonth;
    private LoadService loadServiceYear;
    private LoadService loadServiceTotal;

    /**
     * projectId is kept in the arguments, so a fragment the system recreates still has it.
     */
    public static Project2_1Fragment newInstance(String projectId) {
        Project2_1Fragment fragment = new Project2_1Fragment();
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        arguments.putString("projectId", projectId);
        return fragment;
    }

    @Override
    protected int setLayoutResID() {
        return R.layout.fragment_project2_1;
    }

    @Override
    protected void initView() {
        // Expects the fragment to be made through newInstance, whose arguments bundle supplies
        // projectId.
        projectId = getArguments().getString("projectId");
        monthChart = findViewById(R.id.month_chart);
        yearChart = findViewById(R.id.year_chart);
        yearPercentageChart = findViewById(R.id.year_percentage_chart);

        loadServiceMonth = LoadSir.getDefault().register(monthChart, v -> {
            //重试
        });
        loadServiceYear = LoadSir.getDefault().register(yearChart, v -> {
            //重试
        });
        loadServiceTotal = LoadSir.getDefault().register(yearPercentageChart, v -> {
            //重试
        });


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
        // The fragment's only request; the presenter answers through proOverView, which fills all
        // three charts from the same list.
        getPresenter().proOverView(projectId);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void proPreserve(ProData data) {

    }

    @Override
    public void proPreserveYear(boolean year) {

    }

    @Override
    public void proOverView(List<ProOverView> data) {
        // Data is set before style for each chart; the style methods also run for a null or empty
        // list, where getXAxisValues yields no labels and setYAxis adds no limit line.
        setupBarChartData(data, monthChart); //月完成产值
        setupBarChartStyle(data, monthChart);
        setupLineChartData(data, yearChart); //年度累计产值
        setupLineChartStyle(data, yearChart);
        setupPercentageLineChartData(data, yearPercentageChart); //年度计划完成比例
        setupLineChartStyle(data, yearPercentageChart);
    }

    /**
     * 设置月完成产值数据
     */
    private void setupBarChartData(List<ProOverView> data, BarChart barChart) {
        if (data == null || data.size() == 0) {
            loadServiceMonth.showCallback(EmptyCallback.class);
            return;
        }
        loadServiceMonth.showSuccess();
        List<BarEntry> entries1 = new ArrayList<>();
        List<BarEntry> entries2 = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            // Values arrive as strings: null or empty counts as 0, and any other non-numeric text
            // makes Float.parseFloat throw NumberFormatException. Entry i is the i-th month, so
            // both bars of a month share x = i before grouping.
            BarEntry entry1 = new BarEntry(i, data.get(i).getActualValue() == null || "".equals(data.get(i).getActualValue()) ? 0 : Float.parseFloat(data.get(i).getActualValue()));
            entries1.add(entry1);
            BarEntry entry2 = new BarEntry(i, data.get(i).getPlanValue() == null || "".equals(data.get(i).getPlanValue()) ? 0 : Float.parseFloat(data.get(i).getPlanValue()));
            entries2.add(entry2);
        }

        BarData barData = new BarData();

        BarDataSet set1 = new BarDataSet(entries1, "月完全产值");
        set1.setColor(Color.parseColor("#5B8FF9"));
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        barData.addDataSet(set1);
        BarDataSet set2 = new BarDataSet(entries2, "月计划产值");
        set2.setColor(Color.parseColor("#5AD8A6"));
        set2.setAxisDependency(YAxis.AxisDependency.LEFT);
        barData.addDataSet(set2);

        // Each bar is (1 - 0.6) / 2 = 0.2 wide, so a group spans 0.6 + 2 × 0.2 = 1.0 x unit; from
        // x = 0, month i's bars fill i+0.3 to i+0.5 and i+0.5 to i+0.7, centred at i+0.5 where its
        // label sits. Changing the width or spacing breaks this one-unit fit with the axis range 0
        // to size.
        barData.setBarWidth((1f - 0.6f) / 2f);
        barData.groupBars(0f, 0.6f, 0f); //控制两条柱状图之间的间距
        // LargeValueFormatter shortens big values on the bar labels with magnitude suffixes.
        barData.setValueFormatter(new LargeValueFormatter());

        barChart.setData(barData);
        barChart.invalidate();
    }

    /**
     * 设置月完成产值样式
     */
    private void setupBarChartStyle(List<ProOverView> data, BarChart barChart) {
        barChart.setDrawGridBackground(false);
        // With touch off the chart cannot be dragged or zoomed; the scale flags below turn zooming
        // off on each axis as well.
        barChart.setTouchEnabled(false);
        barChart.setDrawBarShadow(false);
        barChart.setHighlightFullBarEnabled(false);
        barChart.setDrawBorders(false);
        barChart.animateY(1400);
        //隐藏描述文字
        barChart.getDescription().setEnabled(false);
        barChart.setScaleYEnabled(false); //禁止纵轴缩放
        barChart.setScaleXEnabled(false); //禁止横轴缩放
        barChart.setExtraOffsets(12, -10, 8, 12);
        barChart.setNoDataText("暂无数据");
        barChart.setNoDataTextColor(getResources().getColor(R.color.colorPrimary));
        // Labels come from the same list, so label i names bar group i.
        setXAxis(barChart, getXAxisValues(data));
        setYAxis(barChart);
        //图例一样式
        barChart.getLegend().setDrawInside(false);
        barChart.invalidate();
    }

    /**
     * 设置年度累计产值数据
     */
    private void setupLineChartData(List<ProOverView> data, LineChart lineChart) {
        if (data == null || data.size() == 0) {
            loadServiceYear.showCallback(EmptyCallback.class);
            return;
        }
        loadServiceYear.showSuccess();
        // 添加数据
        ArrayList<Entry> yVals = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            // Points sit at i + 0.5, the middle of month i's unit, to line up with the centred
            // labels; null or empty cumulative values plot as 0.
            Entry entry = new Entry(i + 0.5f, data.get(i).getActualCumulative() == null || "".equals(data.get(i).getActualCumulative()) ? 0 : Float.parseFloat(data.get(i).getActualCumulative()));
            yVals.add(entry);
        }
        LineData lineData = new LineData();
        LineDataSet set1 = new LineDataSet(yVals, "本年度累计产值");
        set1.setColor(Color.parseColor("#F9DA5B"));
        set1.setLineWidth(2f);
        set1.setCircleRadius(3f);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineData.addDataSet(set1);

        lineData.setValueFormatter(new LargeValueFormatter());

        lineChart.setData(lineData);
        lineChart.invalidate();
    }

    /**
     * 设置年度计划比例数据
     */
    private void setupPercentageLineChartData(List<ProOverView> data, LineChart lineChart) {
        if (data == null || data.size() == 0) {
            loadServiceTotal.showCallback(EmptyCallback.class);
            return;
        }
        loadServiceTotal.showSuccess();
        // 添加数据
        ArrayList<Entry> yVals = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            // Same placement and parsing as the cumulative line, using each month's plan
            // percentage.
            Entry entry = new Entry(i + 0.5f, data.get(i).getPlanPercentage() == null || "".equals(data.get(i).getPlanPercentage()) ? 0 : Float.parseFloat(data.get(i).getPlanPercentage()));
            yVals.add(entry);
        }
        LineData lineData = new LineData();
        LineDataSet set1 = new LineDataSet(yVals, "本年度计划比例");
        set1.setColor(Color.parseColor("#79B32E"));
        set1.setLineWidth(2f);
        set1.setCircleRadius(3f);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineData.addDataSet(set1);
        lineData.setValueFormatter(new LargeValueFormatter());
        lineChart.setData(lineData);
        lineChart.invalidate();
    }

    /**
     * 设置年度产值样式
     */
    private void setupLineChartStyle(List<ProOverView> data, LineChart lineChart) {
        lineChart.setDrawGridBackground(false);
        lineChart.setTouchEnabled(false);
        lineChart.setDrawBorders(false);
        lineChart.animateY(1400);
        //隐藏描述文字
        lineChart.getDescription().setEnabled(false);
        lineChart.setScaleYEnabled(false); //禁止纵轴缩放
        lineChart.setScaleXEnabled(false); //禁止横轴缩放
        lineChart.setExtraOffsets(12, -10, 8, 12);
        lineChart.setNoDataText("暂无数据");
        lineChart.setNoDataTextColor(getResources().getColor(R.color.colorPrimary));
        setXAxis(lineChart, getXAxisValues(data));
        // Passing data lets setYAxis add the yearly plan limit line, which it does only for
        // yearChart.
        setYAxis(lineChart, data);
        //图例一样式
        lineChart.getLegend().setDrawInside(false);
        lineChart.invalidate();
    }

    /**
     * Turns an axis position into a month label: the value is truncated to an index into names,
     * and positions outside 0 to size-1 come back as the number's text. For names
     * ["1月","2月","3月"], 1.0 gives "2月" and 3.0 gives "3.0".
     */
    class XAxisFormatter extends ValueFormatter {
        private List<String> names;

        XAxisFormatter(List<String> names) {
            this.names = names;
        }

        @Override
        public String getFormattedValue(float value) {
            // "value" represents the position of the label on the axis (x or y)
            if (value > names.size() - 1 || value < 0)
                return String.valueOf(value);
            return names.get((int) value);
        }
    }

    /**
     * X轴数据设置
     */
    private List<String> getXAxisValues(List<ProOverView> data) {
        List<String> list = new ArrayList<>();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                // Label i is entry i's month plus the 月 suffix; a null list gives an empty list,
                // so the axis setup that sizes itself from it still runs.
                list.add(data.get(i).getMonth() + "月");
            }
        }
        return list;
    }

    /**
     * Y轴数据设置
     */
    private void setYAxis(BarChart barChart) {
        YAxis left = barChart.getAxisLeft();
        left.setDrawAxisLine(false);
        // Minimum 0 anchors the bars at zero; the right axis is turned off so only the left one,
        // which both data sets depend on, is drawn.
        left.setAxisMinimum(0F);
        left.setDrawZeroLine(false);
        //关闭右边y轴
        barChart.getAxisRight().setEnabled(false);
    }

    /**
     * Y轴数据设置
     */
    private void setYAxis(LineChart lineChart, List<ProOverView> data) {
        YAxis left = lineChart.getAxisLeft();
        left.setDrawAxisLine(false);
        left.setAxisMinimum(0F);
        left.setDrawZeroLine(false);
        YAxis rightAxis = lineChart.getAxisRight();
        // The limit line goes only on yearChart, found by comparing view ids, and takes the yearly
        // plan value from the first entry; a null or empty value skips it, other non-numeric text
        // makes parseFloat throw.
        if (lineChart.getId() == yearChart.getId() && data != null && data.size() > 0 && data.get(0).getYearPlanValue() != null && !"".equals(data.get(0).getYearPlanValue())) {
            LimitLine limitLine = new LimitLine(Float.parseFloat(data.get(0).getYearPlanValue()), "年度计划产值");
            limitLine.setLineWidth(1.5f);
            limitLine.setTextSize(10f);
            limitLine.setLineColor(getResources().getColor(R.color.red));
            limitLine.setTextColor(getResources().getColor(R.color.red));
            left.addLimitLine(limitLine);
        }

        //关闭右边y轴
        rightAxis.setEnabled(false);
    }

    /**
     * x轴的设置
     */
    private void setXAxis(BarChart barChart, List<String> data) {
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        //关闭x轴轴线
        xAxis.setDrawAxisLine(false);
        xAxis.setTextSize(10.0F);
        // Granularity 1 with the range 0 to size and one label per month puts a label at each
        // whole value; centring draws each label half a unit further on, so month i's label lands
        // at i + 0.5 beside its bar group or point. For 3 months the axis spans 0 to 3 and month
        // 2's label is drawn at 1.5.
        xAxis.setGranularity(1.0f);
        xAxis.setAxisMinimum(0);
        xAxis.setAxisMaximum(data.size());
        xAxis.setLabelCount(data.size());
        xAxis.setValueFormatter(new XAxisFormatter(data));
        xAxis.setCenterAxisLabels(true);
    }

    /**
     * X轴数据设置
     */
    private void setXAxis(LineChart lineChart, List<String> data) {
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        //关闭x轴轴线
        xAxis.setDrawAxisLine(false);
        xAxis.setTextSize(10.0F);
        // Same layout as the bar chart's axis, so line points at i + 0.5 share positions with the
        // bar groups.
        xAxis.setGranularity(1.0f);
        xAxis.setAxisMinimum(0);
        xAxis.setAxisMaximum(data.size());
        xAxis.setLabelCount(data.size());
        xAxis.setValueFormatter(new XAxisFormatter(data));
        xAxis.setCenterAxisLabels(true);
    }

    /**
     * Sets the same month axis as setXAxis for line charts: range 0 to size, one label per month,
     * each centred in its unit.
     */
    private void setYearXAxis(LineChart lineChart, List<String> data) {
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        //关闭x轴轴线
        xAxis.setDrawAxisLine(false);
        xAxis.setTextSize(10.0F);
        xAxis.setGranularity(1.0f);
        xAxis.setAxisMinimum(0);
        xAxis.setAxisMaximum(data.size());
        xAxis.setLabelCount(data.size());
        xAxis.setValueFormatter(new XAxisFormatter(data));
        xAxis.setCenterAxisLabels(true);
    }
}
