/*
 * Checks the home tab's three sections, in order month, year and total, against output rows placed
 * in the server's store before each test. The tests cover the figures and percentages, switching
 * month, folding details, pull-to-refresh, and the error page with its tap-to-retry. Helpers read
 * section texts, insert rows, and drive the refresh gesture by touch events.
 */
package com.calroria.pmp;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calroria.middleware.weight.CircleProgressBar;
import com.calroria.pmp.framework.MainActivity;
import com.calroria.testing.AppTest;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab shows the month, year and total output that the server sums up. */
public class HomeTest extends AppTest {
    private final int year = Calendar.getInstance().get(Calendar.YEAR);
    private final int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
    /**
     * A month other than the current one: 12 gives 1, and 3 gives 4. Rows are still stored under
     * this year.
     */
    private final int other = month % 12 + 1;
    private ViewGroup home;

    /** This year holds only: project-1 this month 150 of 200 and the other month 100 of 400, project-3 100 of 100. */
    @Before
    public void putThisYearsOutputs() {
        // Only this year's rows are replaced; other years stay and still count in the total.
        server().store().table("outputs").removeIf(row -> row.get("year").getAsInt() == year);
        output("project-1", month, 200, 150);
        output("project-3", month, 100, 100);
        output("project-1", other, 400, 100);
    }

    @Test
    public void sectionsShowTheServersFiguresAndReload() throws Exception {
        open();
        // This month: actual 150 + 100 = 250 against plan 200 + 100 = 300. The year: 150 + 100 +
        // 100 = 350 against 200 + 100 + 400 = 700.
        showsFigures(0, 250, 300);
        showsFigures(1, 350, 700);
        showsTotal();
        List<BarEntry> bars = ((BarChart) section(0).findViewById(R.id.barChart)).getData().getDataSets().get(0).getEntries();
        // These match this month's actual outputs, 150 for project-1 and 100 for project-3.
        assertEquals(150, bars.get(0).getY(), 0.01);
        assertEquals(100, bars.get(2).getY(), 0.01);

        // Another month reloads the month section only: the year keeps its figures.
        output("project-3", other, 100, 50);
        click(section(0).findViewById(R.id.month));
        // The dialog lists months from index 0, so month 4 is item 3.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(other - 1);
        waitFor("the other month", () -> text(0, R.id.finish_value_dashboard).contains("150.0万元"));
        // The other month is now 100 + 50 = 150 actual against 400 + 100 = 500 plan.
        showsFigures(0, 150, 500);
        assertEquals(other + "月份", text(0, R.id.month));
        // The year section still shows 350 of 700, since only the month section reloaded.
        showsFigures(1, 350, 700);

        View details = section(1).findViewById(R.id.second_lay);
        // Tapping the header toggles this section's details; section 0 stays folded.
        click(section(1).findViewById(R.id.fold_lay));
        assertEquals(View.VISIBLE, details.getVisibility());
        assertEquals(View.GONE, section(0).findViewById(R.id.second_lay).getVisibility());
        click(section(1).findViewById(R.id.fold_lay));
        assertEquals(View.GONE, details.getVisibility());

        pullToRefresh();
        // After the refresh the year includes the new row: 350 + 50 = 400 against 700 + 100 = 800.
        waitFor("the year again", () -> text(1, R.id.finish_value_dashboard).contains("400.0万元"));
        showsFigures(1, 400, 800);
        showsFigures(0, 150, 500);
        showsTotal();
    }

    @Test
    public void failedRequestShowsTheErrorPageAndATapReloads() throws Exception {
        open();
        // With the server stopped, the refresh fails. The finally block brings it back even if the
        // wait times out.
        server().stop();
        try {
            pullToRefresh();
            waitFor("the error page", () -> errorPage() != null);
        } finally {
            server().restart();
        }
        View scroll = home.findViewById(R.id.scroll);
        assertEquals(View.GONE, scroll.getVisibility());
        // This month becomes 250 + 50 = 300 actual against 300 + 100 = 400 plan.
        output("project-3", month, 100, 50);
        click(errorPage());
        waitFor("the content", () -> scroll.getVisibility() == View.VISIBLE);
        showsFigures(0, 300, 400);
    }

    private void open() {
        MainActivity main = signIn("zhangsan");
        // Pages are looked up by the tag "page" plus the tab's id.
        home = (ViewGroup) main.getSupportFragmentManager().findFragmentByTag("page" + R.id.tab_home).getView();
        // The wait lasts until all three sections have shown a value.
        waitFor("three sections", () -> !text(2, R.id.finish_value_dashboard).isEmpty()
                && !text(0, R.id.finish_value_dashboard).isEmpty() && !text(1, R.id.finish_value_dashboard).isEmpty());
    }

    private void output(String projectId, int month, double plan, double actual) {
        JsonObject row = new JsonObject();
        row.addProperty("projectId", projectId);
        row.addProperty("year", year);
        row.addProperty("month", month);
        row.addProperty("planValue", plan);
        row.addProperty("actualValue", actual);
        server().store().insert("outputs", row);
    }

    private View section(int index) {
        return ((ViewGroup) home.findViewById(R.id.parent_home)).getChildAt(index);
    }

    private String text(int section, int id) {
        return ((TextView) section(section).findViewById(id)).getText().toString();
    }

    private void showsFigures(int section, double actual, double plan) {
        // The cast to float formats 250 as "250.0", which matches the screen's "250.0万元".
        assertTrue(text(section, R.id.finish_value_dashboard).contains((float) actual + "万元"));
        assertTrue(text(section, R.id.plan_value_dashboard).contains((float) plan + "万元"));
        double percentage = ((CircleProgressBar) section(section).findViewById(R.id.circleBar)).getPercentage();
        // The circle's percentage must equal actual / plan * 100, for example 250 / 300 * 100 =
        // 83.33.
        assertEquals(actual / plan * 100, percentage, 0.01);
    }

    /** The total section against the sums of every stored month of org-1's projects. */
    private void showsTotal() {
        double plan = 0, actual = 0;
        for (JsonObject row : server().store().table("outputs")) {
            // Only rows whose project belongs to org-1 are summed, across every stored year.
            if (!"org-1".equals(server().store().find("projects", row.get("projectId").getAsString()).get("orgId").getAsString())) {
                continue;
            }
            plan += row.get("planValue").getAsDouble();
            actual += row.get("actualValue").getAsDouble();
        }
        String shown = (float) actual + "万元";
        waitFor("the total", () -> text(2, R.id.finish_value_dashboard).contains(shown));
        showsFigures(2, actual, plan);
    }

    /** The visible page that LoadSir shows in the scroll view's place, when it is the error page. */
    private View errorPage() {
        // The error page is a sibling of the scroll view in the same parent. It is recognised by
        // being visible and by the first child's text matching load_error.
        ViewGroup container = (ViewGroup) home.findViewById(R.id.scroll).getParent();
        for (int i = 0; i < container.getChildCount(); i++) {
            View page = container.getChildAt(i);
            if (page.getId() != R.id.scroll && page.getVisibility() == View.VISIBLE && page instanceof ViewGroup
                    && ((TextView) ((ViewGroup) page).getChildAt(0)).getText().toString().equals(home.getContext().getString(R.string.load_error))) {
                return page;
            }
        }
        return null;
    }

    /**
     * Drags the page down by 400 px as a finger does, then ends the spinner's animation, which
     * tells the page to refresh (Robolectric draws no frames, so the animation never runs).
     */
    private void pullToRefresh() throws Exception {
        SwipeRefreshLayout refresh = home.findViewById(R.id.refresh);
        long down = SystemClock.uptimeMillis();
        // The drag runs down the middle of the layout.
        float x = refresh.getWidth() / 2f;
        refresh.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 10, 0));
        // 20 moves from y = 30 to 410 in steps of 20 give a 400 px drag after the press at y = 10.
        for (int y = 30; y <= 410; y += 20) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(down, down + 420, MotionEvent.ACTION_UP, x, 410, 0));
        // The gesture alone must have started the refresh.
        assertTrue(refresh.isRefreshing());
        // onAnimationEnd is protected, so it is reached by reflection.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (refresh.getChildAt(i).getAnimation() != null) {
                animationEnd.invoke(refresh.getChildAt(i)); // the spinner
            }
        }
    }
}
