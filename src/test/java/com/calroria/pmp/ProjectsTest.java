/*
 * Drives the project screens against the server's store, signed in as a non-manager or as a
 * manager. Tests cover list filters and the add button's visibility, creating a project with
 * people in charge and photos, editing one while keeping its stored photos, the charts, the info
 * page, and the report page's month and year plans. Helpers lay out lists so rows can be clicked,
 * find detail pages by fragment index, set a marker text and wait for loaded data to overwrite it,
 * and read project-1's stored rows.
 */
package com.calroria.pmp;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroria.pmp.core.project.ProOutPutData;
import com.calroria.pmp.core.project.Project;
import com.calroria.pmp.framework.MainActivity;
import com.calroria.pmp.project2.CreateProjectActivity;
import com.calroria.pmp.project2.Project2Fragment;
import com.calroria.pmp.project2.ProjectDetailActivity;
import com.calroria.testing.AppTest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The project list, creating and editing a project, and its detail pages. */
public class ProjectsTest extends AppTest {
    /**
     * Captured once when the class loads.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    @Test
    public void listFiltersByStateAndShowsAddOnlyToManagers() {
        Project2Fragment page = projects(signIn("lisi"), 3);
        // The add button is INVISIBLE, not GONE, for a non-manager. projects() accepts that
        // because it only waits for "not GONE".
        assertEquals(View.INVISIBLE, page.getView().findViewById(R.id.add_pro_iv).getVisibility());
        // Each pair is a filter button and the state of the one project it must leave: rb2 gives
        // 1, rb3 gives 0, rb4 gives 2.
        int[][] filters = {{R.id.rb2, 1}, {R.id.rb3, 0}, {R.id.rb4, 2}};
        for (int[] f : filters) {
            check(page.getView().findViewById(f[0]));
            assertEquals(1, list(page).getData().size());
            assertEquals(f[1], ((Project) list(page).getData().get(0)).getState());
        }
        click(row(page.getView().findViewById(R.id.list_project), 0));
        Intent detail = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals("project-3", detail.getStringExtra("projectId"));
        assertEquals("科创三号楼", detail.getStringExtra("projectName"));
        // Without the "maintainers" extra, the info page must hide the edit button.
        detail.removeExtra("maintainers");
        ProjectDetailActivity noMaintainers = start(ProjectDetailActivity.class, detail);
        // rb2 switches the detail screen to its info page.
        check(noMaintainers.findViewById(R.id.rb2));
        assertEquals(View.GONE, noMaintainers.findViewById(R.id.edit).getVisibility());
        // Back from the detail screen: the list reloads in full and the filter shows "all" again.
        resume(page);
        // Back on the list, all 3 projects must return and the "all" filter must be checked again.
        waitFor("full list", () -> list(page).getData().size() == 3);
        assertTrue(((RadioButton) page.getView().findViewById(R.id.rb1)).isChecked());

        Project2Fragment managers = projects(signIn("zhangsan"), 3);
        assertEquals(View.VISIBLE, managers.getView().findViewById(R.id.add_pro_iv).getVisibility());
    }

    @Test
    public void managerCreatesProjectWithPersonInChargeAndPhotos() throws Exception {
        MainActivity main = signIn("zhangsan");
        Project2Fragment page = projects(main, 3);
        click(page.getView().findViewById(R.id.add_pro_iv));
        CreateProjectActivity create = start(CreateProjectActivity.class, shadowOf(main).getNextStartedActivity());
        unaskedPermissionResult(create);
        click(create.findViewById(R.id.confirm));
        // Validation order: the full name is checked first, then the short name.
        waitForToast("请输入全称");
        type(create, R.id.pro_name, "东湖隧道工程");
        click(create.findViewById(R.id.confirm));
        waitForToast("请输入简称(不超过10个字)");
        type(create, R.id.pro_name_simple, "东湖隧道");

        click(create.findViewById(R.id.user_tv));
        // 109 is the request code the form uses for the member chooser.
        chooseUsers(create, 109, "李四", "王五");
        // Chosen names are joined with "、" in the order they were chosen.
        assertEquals("李四、王五", text(create.getWindow().getDecorView(), R.id.user_tv));
        pickPhotos(create, create.findViewById(R.id.photo_list_create), 2);
        click(create.findViewById(R.id.confirm));
        waitForToast("创建成功！");

        JsonObject stored = server().store().where("projects", "name", "东湖隧道工程").get(0);
        assertEquals("0", stored.get("state").getAsString());
        // Maintainers are stored as ids in that same order.
        assertEquals("[\"user-2\",\"user-3\"]", stored.get("maintainers").toString());
        assertEquals(2, stored.getAsJsonArray("images").size());
        for (JsonElement url : stored.getAsJsonArray("images")) {
            // Each picked photo is stored as a URL of an uploaded file on the server.
            assertTrue(url.getAsString().startsWith(server().baseUrl() + "files/file-"));
        }
        // A fresh sign-in lists 4 projects, with the new one last at index 3.
        Project2Fragment again = projects(signIn("zhangsan"), 4);
        assertEquals("东湖隧道", ((Project) list(again).getData().get(3)).getAliasName());
    }

    @Test
    public void editingKeepsStoredPhotosAndSavesTheChange() throws Exception {
        String old = server().baseUrl() + "files/old.png";
        // Gives project-1 a stored photo that the edit must keep.
        server().store().find("projects", "project-1").getAsJsonArray("images").add(old);
        ProjectDetailActivity detail = openProject(signIn("zhangsan"), 0);
        check(detail.findViewById(R.id.rb2));
        View edit = detail.findViewById(R.id.edit);
        assertEquals(View.VISIBLE, edit.getVisibility());
        click(edit);
        CreateProjectActivity form = start(CreateProjectActivity.class, shadowOf(detail).getNextStartedActivity());
        View root = form.getWindow().getDecorView();
        // The wait lasts until the form has been filled from the stored project.
        waitFor("project loaded", () -> "滨江二期".equals(text(root, R.id.pro_name_simple)));
        assertEquals("张三、李四", text(root, R.id.user_tv));
        type(form, R.id.pro_name_simple, "滨江二期B");
        type(form, R.id.unit_design, "省建筑设计院");
        pickPhotos(form, form.findViewById(R.id.photo_list_create), 1);
        click(form.findViewById(R.id.confirm));
        waitForToast("修改成功！");
        JsonObject stored = server().store().find("projects", "project-1");
        assertEquals("滨江二期B", stored.get("aliasName").getAsString());
        assertEquals("省建筑设计院", stored.get("designCom").getAsString());
        assertEquals("[\"user-1\",\"user-2\"]", stored.get("maintainers").toString());
        JsonArray images = stored.getAsJsonArray("images");
        assertEquals(2, images.size());
        // The old photo stays first and the new upload is appended after it.
        assertEquals(old, images.get(0).getAsString());
        assertTrue(images.get(1).getAsString().startsWith(server().baseUrl() + "files/file-"));
    }

    @Test
    public void detailPagesShowStoredDataAndMaintainerSavesMonth() {
        MainActivity main = signIn("zhangsan");
        // A rotation recreates the screen; its pages keep the project and the maintainer's rights.
        ProjectDetailActivity detail = Robolectric.buildActivity(ProjectDetailActivity.class, openProject(main, 0).getIntent())
                .setup().recreate().get();
        BarChart monthBars = page(detail, 0).findViewById(R.id.month_chart);
        waitFor("charts after recreation", () -> monthBars.getData() != null);
        check(detail.findViewById(R.id.rb2));
        View info = page(detail, 1);
        waitFor("info page", () -> "滨江花园二期住宅工程".equals(text(info, R.id.pro_name)));
        assertEquals("张三、李四", text(info, R.id.user_tv));
        assertEquals("华信监理公司", text(info, R.id.unit_supervision));

        View report = reportPage(detail);
        assertEquals(View.VISIBLE, report.findViewById(R.id.confirm).getVisibility());
        // Picks June and clears both fields, so confirm must refuse.
        pickMonth(report, YEAR, 6);
        type(report, R.id.month_value, "");
        type(report, R.id.next_month_value, "");
        click(report.findViewById(R.id.confirm));
        waitForToast("请输入本月产值或下月计划产值");
        type(report, R.id.month_value, "2345");
        type(report, R.id.next_month_value, "678");
        click(report.findViewById(R.id.confirm));
        waitForToast("修改成功");
        // The next-month value becomes July's plan row, and the month value becomes June's actual.
        waitFor("plan list", () -> planRow(report, 7) != null && "678".equals(planRow(report, 7).getPlanValue()));
        assertEquals("2345", planRow(report, 6).getActualValue());

        View charts = page(openProject(main, 0), 0);
        BarChart month = charts.findViewById(R.id.month_chart);
        waitFor("charts", () -> month.getData() != null);
        // Entries start at January: index 5 is June's actual (dataset 0) and index 6 is July's
        // plan (dataset 1).
        assertEquals(2345f, month.getData().getDataSets().get(0).getEntries().get(5).getY(), 0.01);
        assertEquals(678f, month.getData().getDataSets().get(1).getEntries().get(6).getY(), 0.01);
        float sum = 0;
        for (int m = 1; m <= 6; m++) {
            JsonObject o = stored("outputs", YEAR, m);
            // Months without a row or without an actual value count as 0.
            sum += o == null || !o.has("actualValue") ? 0 : o.get("actualValue").getAsFloat();
        }
        LineChart year = charts.findViewById(R.id.year_chart);
        // The year chart's June point is the running total of actual values from January to June.
        assertEquals(sum, year.getData().getDataSets().get(0).getEntries().get(5).getY(), 0.01);
    }

    @Test
    public void yearlyPlanGoesToTheYearOnScreenAndDecemberPlansNextJanuary() {
        // Snapshot of this year's plan row, or "null", taken before anything is edited.
        String thisYearsPlan = String.valueOf(stored("yearPlans", YEAR, 0));
        View report = reportPage(openProject(signIn("zhangsan"), 0));
        // December of next year is picked, so both saves below land outside the current year.
        pickMonth(report, YEAR + 1, 12);
        // The first tap opens the plan for editing; the second saves it.
        click(report.findViewById(R.id.edit));
        type(report, R.id.year_plan_value_et, "9999");
        click(report.findViewById(R.id.edit));
        waitFor("year plan saved", () -> "9999".equals(text(report, R.id.year_plan_value)));
        // The plan is saved under the year on screen, YEAR + 1, and this year's row is unchanged.
        assertEquals("9999", stored("yearPlans", YEAR + 1, 0).get("planValue").getAsString());
        assertEquals(thisYearsPlan, String.valueOf(stored("yearPlans", YEAR, 0)));

        type(report, R.id.month_value, "100");
        type(report, R.id.next_month_value, "200");
        click(report.findViewById(R.id.confirm));
        waitForToast("修改成功");
        // December's next-month plan goes to January of the following year, YEAR + 2.
        assertEquals("200", stored("outputs", YEAR + 2, 1).get("planValue").getAsString());
        assertEquals("100", stored("outputs", YEAR + 1, 12).get("actualValue").getAsString());
    }

    private static Project2Fragment projects(MainActivity main, int count) {
        ((RadioGroup) main.findViewById(R.id.tab_main)).check(R.id.tab_project);
        Project2Fragment page = (Project2Fragment) main.getSupportFragmentManager().findFragmentByTag("page" + R.id.tab_project);
        View add = page.getView().findViewById(R.id.add_pro_iv);
        // The wait lasts until the list has the expected count and the add button is not GONE,
        // whether visible or invisible.
        waitFor("project list", () -> list(page).getData().size() == count && add.getVisibility() != View.GONE);
        return page;
    }

    private static ProjectDetailActivity openProject(MainActivity main, int position) {
        Project2Fragment page = projects(main, 3);
        click(row(page.getView().findViewById(R.id.list_project), position));
        return start(ProjectDetailActivity.class, shadowOf(main).getNextStartedActivity());
    }

    private static BaseQuickAdapter<?, ?> list(Project2Fragment page) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) page.getView().findViewById(R.id.list_project)).getAdapter();
    }

    /** The row's view, after laying the list out. */
    private static View row(RecyclerView list, int position) {
        // The list is laid out at 1920 px square so its view holders exist before a row is looked
        // up.
        int spec = View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY);
        list.measure(spec, spec);
        list.layout(0, 0, 1920, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The view of the detail's page i (charts, info, report). */
    private static View page(ProjectDetailActivity detail, int i) {
        // The index follows the fragment manager's order: 0 charts, 1 info, 2 report.
        return detail.getSupportFragmentManager().getFragments().get(i).getView();
    }

    /** Opens the report page and waits for its first data (which overwrites the marker "x"). */
    private static View reportPage(ProjectDetailActivity detail) {
        View report = page(detail, 2);
        // The "x" marker is set before switching to the page; loaded data replaces it, which ends
        // the wait.
        type(report, R.id.month_value, "x");
        check(detail.findViewById(R.id.rb3));
        waitFor("report data", () -> !"x".equals(text(report, R.id.month_value)));
        return report;
    }

    /** Picks a year and month in the report page's month picker and waits for their data. */
    private static void pickMonth(View report, int year, int month) {
        click(report.findViewById(R.id.month));
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so June is passed as 5.
        dialog.updateDate(year, month - 1, 1);
        // The marker is set before OK, so the wait only ends on the new month's data.
        type(report, R.id.month_value, "x");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("month data", () -> !"x".equals(text(report, R.id.month_value)));
    }

    private static ProOutPutData planRow(View report, int month) {
        RecyclerView plans = report.findViewById(R.id.list_project);
        for (Object o : ((BaseQuickAdapter<?, ?>) plans.getAdapter()).getData()) {
            if (((ProOutPutData) o).getMonth() == month) {
                return (ProOutPutData) o;
            }
        }
        return null;
    }

    /** project-1's stored row of the table for the year (and month unless 0), or null. */
    private static JsonObject stored(String table, int year, int month) {
        for (JsonObject o : server().store().where(table, "projectId", "project-1")) {
            // A month of 0 matches any row of that year, which is how yearly plans are read.
            if (o.get("year").getAsInt() == year && (month == 0 || o.get("month").getAsInt() == month)) {
                return o;
            }
        }
        return null;
    }

    /** Taps a radio button (it has no click listener, which click() asks for). */
    private static void check(View button) {
        button.performClick();
        // Posted main-thread work runs before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(View root, int id, String value) {
        ((TextView) root.findViewById(id)).setText(value);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
