/*
 * Exercises the main screen's structures tab and the statistics screen it opens. The tab loads its
 * organisation's groups from the server while a swipe-refresh spinner shows. Each group row nests
 * a list of structures that a tap on its header bar folds and unfolds. Tapping a structure starts
 * StatActivity with its id, and that screen's table of component types can be switched to another
 * month through MonthPickerDialog. Expected counts are read from the server's store, and table
 * rows are read by binding fresh view holders, so a row is checked whether or not it is laid out.
 */
package com.calroria.pmp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calroria.middleware.common.MonthPickerDialog;
import com.calroria.pmp.framework.MainActivity;
import com.calroria.pmp.stat.StatActivity;
import com.calroria.testing.AppTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The structures tab and a structure's monthly statistics. */
public class StructureTest extends AppTest {

    /** Signs in and opens the structures tab once its groups are listed. */
    private static MainActivity openStructures() {
        MainActivity main = signIn("zhangsan");
        ((RadioGroup) main.findViewById(R.id.tab_main)).check(R.id.tab_structure);
        RecyclerView groups = main.findViewById(R.id.list_project);
        // Group rows exist only after the server answers and the list lays them out, so the check
        // polls the child count.
        waitFor("groups", () -> groups.getChildCount() > 0);
        return main;
    }

    /**
     * Advances the main looper's clock by ms, running the delayed tasks that hide the spinner and
     * finish the fold animation.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Collects each child's text in order; a child that is not a TextView makes the cast throw.
     */
    private static List<String> texts(ViewGroup parent) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            out.add(((TextView) parent.getChildAt(i)).getText().toString());
        }
        return out;
    }

    /**
     * Builds and binds a new holder for the position instead of reading a laid-out child, so any
     * adapter position can be read. The item view must be a ViewGroup whose children are all
     * TextViews.
     */
    @SuppressWarnings("unchecked")
    private static List<String> row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return texts((ViewGroup) holder.itemView);
    }

    @Test
    public void structuresTabShowsTopBarAndFoldingGroups() {
        MainActivity main = signIn("zhangsan");
        ((RadioGroup) main.findViewById(R.id.tab_main)).check(R.id.tab_structure);
        SwipeRefreshLayout refresh = main.findViewById(R.id.refresh_project);
        // The spinner is already on as soon as the tab is selected, before any groups arrive.
        assertTrue(refresh.isRefreshing());
        RecyclerView groups = main.findViewById(R.id.list_project);
        waitFor("groups", () -> groups.getChildCount() > 0);
        assertEquals("张三", ((TextView) main.findViewById(R.id.nickname_project)).getText().toString());
        assertEquals("华建集团第三工程公司", ((TextView) main.findViewById(R.id.org_project)).getText().toString());
        List<JsonObject> stored = server().store().where("structureGroups", "orgId", "org-1");
        // The adapter holds one row for each group stored for org-1.
        assertEquals(stored.size(), groups.getAdapter().getItemCount());
        View first = groups.getChildAt(0);
        assertEquals("滨江二期住宅楼", ((TextView) first.findViewById(R.id.name_group_project_item)).getText().toString());
        RecyclerView structures = first.findViewById(R.id.list_project_item);
        assertEquals(server().store().where("structures", "groupId", "group-1").size(), structures.getAdapter().getItemCount());
        // After 600 ms of looper time the spinner must have stopped.
        idle(600);
        assertFalse(refresh.isRefreshing());

        click(first.findViewById(R.id.header_bar_project_item));
        // Each 400 ms idle lets the fold animation end before visibility is read; the second tap
        // unfolds the list, which must then have a nonzero height again.
        idle(400);
        assertEquals(View.GONE, structures.getVisibility());
        click(first.findViewById(R.id.header_bar_project_item));
        idle(400);
        assertEquals(View.VISIBLE, structures.getVisibility());
        assertTrue(structures.getHeight() > 0);
    }

    @Test
    public void structureTableShowsTheMonthAndAnotherPickedMonth() {
        // The progress row is stamped with the current month so it falls in the month the table
        // opens on; Calendar months count from zero, hence the +1.
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;
        JsonObject done = new JsonObject();
        done.addProperty("structureId", "structure-1");
        done.addProperty("modelType", "板");
        done.addProperty("year", year);
        done.addProperty("month", month);
        done.addProperty("count", 7);
        server().store().insert("structureProgress", done);

        MainActivity main = openStructures();
        RecyclerView structures = ((RecyclerView) main.findViewById(R.id.list_project)).getChildAt(0).findViewById(R.id.list_project_item);
        click(structures.getChildAt(0));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("structure-1", next.getStringExtra("structureId"));
        StatActivity stat = start(StatActivity.class, next);
        RecyclerView list = stat.findViewById(R.id.list_stat);
        TextView monthText = stat.findViewById(R.id.month_select_stat);
        waitFor("table", () -> list.getAdapter() != null);
        assertEquals(year + "-" + month, monthText.getText().toString());
        assertEquals(Arrays.asList("构件类型", "设计数量", "本月完成", "累计完成", "完成比例(%)"),
                texts(stat.findViewById(R.id.title_container_stat)));
        // Four rows, one for each component type. In row 3, 132 done of 320 designed is 41.25 %,
        // shown with one decimal as 41.3.
        assertEquals(4, list.getAdapter().getItemCount());
        // The seed's 30 + 45 + 50 up to April 2026 and this month's 7.
        assertEquals(Arrays.asList("板", "320", "7", "132", "41.3"), row(list, 3));

        click(monthText);
        MonthPickerDialog picker = (MonthPickerDialog) ShadowDialog.getLatestDialog();
        // The month argument counts from zero, so 5 picks June, which the label then shows as
        // 2025-6.
        picker.updateDate(2025, 5, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The table reloads asynchronously, so the wait polls until row 0's this-month column
        // reads June 2025's figure of 30.
        waitFor("June 2025", () -> "30".equals(row(list, 0).get(2)));
        assertEquals("2025-6", monthText.getText().toString());
        // Row 0: 120 done of 120 gives 100. Row 1: 20 done of 480 is 4.166…, shown as 4.2.
        assertEquals(Arrays.asList("桩", "120", "30", "120", "100"), row(list, 0));
        assertEquals(Arrays.asList("柱", "480", "20", "20", "4.2"), row(list, 1));
        // Switching months must not add a second item decoration to the table.
        assertEquals(1, list.getItemDecorationCount());
    }
}
