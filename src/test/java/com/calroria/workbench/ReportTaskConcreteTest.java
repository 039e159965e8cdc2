/*
 * Fills in three workbench forms (a report, a task and a concrete delivery) from the workbench
 * entry through to the row the server store keeps. Each form is first submitted incomplete to
 * check its refusal toast, then completed through its real pickers. reply() checks each activity
 * started for a result and feeds its answer back, and clickFooter taps the "add" item at the end
 * of a list. Camera and storage permissions are granted before every test. After saving, each test
 * reads the table back and sometimes opens a fresh screen to see which choices carry over.
 */
package com.calroria.workbench;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroria.server.Store;
import com.calroria.testing.AppTest;
import com.calroria.workbench.approval.ConcreteApprovalActivity;
import com.calroria.workbench.concrete.imp.SendConcreteActivity;
import com.calroria.workbench.report.CreateReportActivity;
import com.calroria.workbench.task.CreateTaskActivity;
import com.calroria.workbench.task.imp.TaskAllowAcitivity;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A report, a task and a concrete delivery form, each kept by the server. */
public class ReportTaskConcreteTest extends AppTest {
    /**
     * The JSON text the user chooser returns under "chooseUser"; the stored report and task keep
     * these ids in the same order, user-2 then user-3.
     */
    private static final String TWO_USERS = "[{\"id\":\"user-2\",\"nickname\":\"李四\"},{\"id\":\"user-3\",\"nickname\":\"王五\"}]";

    @Before
    public void grant() {
        // Granted in @Before so that photo and file footers open their pickers without a
        // permission prompt in any test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void reportIsPublishedAndIncompleteOrOversizedRefused() throws Exception {
        CreateReportActivity report = openWorkbenchEntry("zhangsan", R.id.entry_report, CreateReportActivity.class);
        type(report, R.id.input_report_create, "本周完成三层顶板浇筑");
        // Publishing with content but no label or recipients is refused with a toast.
        click(report.findViewById(R.id.create_report_create));
        assertEquals("完善后方可发布", ShadowToast.getTextOfLatestToast());

        click(report.findViewById(R.id.label_ly_report_create));
        AlertDialog labels = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog item at index 1 is expected to set the label to 周报.
        shadowOf(labels).clickOnItem(1);
        assertEquals("周报", ((TextView) report.findViewById(R.id.label_report_create)).getText().toString());
        click(report.findViewById(R.id.user_ly_report_create));
        // The user chooser answers with result code 109, the same value as its request code.
        reply(report, 109, 109, new Intent().putExtra("chooseUser", TWO_USERS));

        File big = new File(report.getCacheDir(), "big.pdf");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // 21L << 20 is 21 × 1,048,576 = 22,020,096 bytes; setLength gives the file that size
            // without writing data, and picking it must show the too-large toast.
            f.setLength(21L << 20);
        }
        // The attachment picker is the list's last item; clickFooter creates and clicks its
        // holder.
        clickFooter(report.findViewById(R.id.file_list_report_create));
        reply(report, 113, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(big)));
        assertEquals("文件太大不支持上传", ShadowToast.getTextOfLatestToast());
        clickFooter(report.findViewById(R.id.file_list_report_create));
        reply(report, 113, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(smallFile(report, "plan.txt"))));
        // Only the small file is kept; the refused file never joins getFilePaths.
        assertEquals(1, report.getFilePaths().size());

        click(report.findViewById(R.id.create_report_create));
        waitFor("report published", report::isFinishing);
        JsonObject row = server().store().table("reports").get(0);
        // Joining the three fields makes one failure show them all; userIds is compared as JSON
        // array text.
        assertEquals("本周完成三层顶板浇筑/周报/[\"user-2\",\"user-3\"]",
                Store.str(row, "content") + "/" + Store.str(row, "label") + "/" + row.get("userIds"));
        JsonObject file = row.getAsJsonArray("fileList").get(0).getAsJsonObject();
        assertEquals("plan.txt", Store.str(file, "name"));
        // The stored path ends in "-plan.txt": the original name follows a prefix.
        assertTrue(Store.str(file, "ossPath").endsWith("-plan.txt"));
        // The next report starts with these recipients on screen.
        RecyclerView users = start(CreateReportActivity.class, null).findViewById(R.id.user_list_report_create);
        assertEquals(2, users.getAdapter().getItemCount());
    }

    @Test
    public void taskIsCreatedAndRefusedWithoutOperator() throws Exception {
        CreateTaskActivity task = openWorkbenchEntry("zhangsan", R.id.entry_task, CreateTaskActivity.class);
        unaskedPermissionResult(task);
        type(task, R.id.input_create_task, "清理三层作业面");
        click(task.findViewById(R.id.commit_create_task));
        assertEquals("执行人不可为空！！", ShadowToast.getTextOfLatestToast());

        click(task.findViewById(R.id.operator_view_create_task));
        // Single mode: ticking 赵六 after 王五 leaves 赵六 alone.
        chooseUsers(task, 108, "王五", "赵六");
        // The deadline is tomorrow; the expected value below formats the same Calendar with %tF
        // (year-month-day) followed by the 17:30 set on the time picker.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        click(task.findViewById(R.id.time_view_create_task));
        // Confirming the date opens the time picker, which then becomes the latest dialog.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        click(date.getButton(DatePickerDialog.BUTTON_POSITIVE));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(17, 30);
        click(time.getButton(TimePickerDialog.BUTTON_POSITIVE));

        click(task.findViewById(R.id.allow_view_create_task));
        // The permission screen's intent is only peeked, so it stays queued for the later reply()
        // on the task under request code 112.
        TaskAllowAcitivity allow = start(TaskAllowAcitivity.class, shadowOf(task).peekNextStartedActivityForResult().intent);
        click(allow.findViewById(R.id.chosen_task_allow));
        reply(allow, 110, 110, new Intent().putExtra("chooseUser", TWO_USERS));
        click(allow.findViewById(R.id.confirm_task_allow));
        // The permission screen's own result code and intent are passed to the task unchanged.
        reply(task, 112, shadowOf(allow).getResultCode(), shadowOf(allow).getResultIntent());

        clickFooter(task.findViewById(R.id.photo_view_create_task));
        reply(task, 101, Activity.RESULT_OK, photoResult(task, "site.jpg"));

        click(task.findViewById(R.id.commit_create_task));
        waitFor("task created", task::isFinishing);
        JsonObject row = server().store().table("tasks").get(0);
        // Expected: operator user-4 (the one user left by single mode), the chosen deadline, allow
        // state 2, both allowed ids, and one image.
        assertEquals(String.format(Locale.CHINA, "user-4/%tF 17:30/2/[\"user-2\",\"user-3\"]/1", day),
                Store.str(row, "operatorId") + "/" + Store.str(row, "deadline") + "/" + Store.str(row, "allowState")
                        + "/" + row.get("allowUserIds") + "/" + row.getAsJsonArray("imageList").size());
        // The operator is kept for the next task.
        assertEquals(View.VISIBLE, start(CreateTaskActivity.class, null).findViewById(R.id.operator_create_task).getVisibility());
    }

    @Test
    public void concreteFormIsSentFromTheApprovalList() throws Exception {
        ConcreteApprovalActivity list = openWorkbenchEntry("zhangsan", R.id.entry_concrete, ConcreteApprovalActivity.class);
        RecyclerView orders = list.findViewById(R.id.list_concrete_approval);
        // The approval list is expected to load three orders from the store.
        waitFor("orders", () -> orders.getAdapter().getItemCount() == 3);
        click(laidOut(orders).findViewHolderForAdapterPosition(0).itemView);
        // Tapping a row starts the form for request 119; reply() with null data only checks it and
        // returns the intent, which is then started here.
        SendConcreteActivity send = start(SendConcreteActivity.class, reply(list, 119, 0, null));
        // The form arrives with the order's code and volume filled in, and with driver and
        // description empty.
        assertEquals("HNT-001/120.5//", text(send, R.id.code_send_concrete) + "/" + text(send, R.id.volume_send_concrete)
                + "/" + text(send, R.id.driver_send_concrete) + "/" + text(send, R.id.des_send_concrete));

        click(driverRow(send, "陈师傅").findViewById(R.id.delete_concrete_driver));
        // The delete icon on a driver row removes that driver from the concreteDrivers table.
        waitFor("driver deleted", () -> server().store().where("concreteDrivers", "name", "陈师傅").isEmpty());
        // Tapping a name picks that driver for the form.
        click(driverRow(send, "黄师傅").findViewById(R.id.name_concrete_driver));
        type(send, R.id.des_send_concrete, "分两车浇筑");
        // "." is not a number, so committing shows the volume toast before anything is sent.
        type(send, R.id.volume_send_concrete, ".");
        click(send.findViewById(R.id.commit_send_concrete));
        assertEquals("本次方量须为数字！！", ShadowToast.getTextOfLatestToast());
        type(send, R.id.volume_send_concrete, "120.5");
        clickFooter(send.findViewById(R.id.photo_view_send_concrete));
        reply(send, 101, Activity.RESULT_OK, photoResult(send, "ticket.jpg"));
        click(send.findViewById(R.id.commit_send_concrete));
        waitFor("form sent", send::isFinishing);
        // The form closes with result code 119, which the list then receives back.
        assertEquals(119, shadowOf(send).getResultCode());

        JsonObject form = server().store().find("concreteOrders", "concrete-1").getAsJsonObject("form");
        assertEquals("黄师傅/分两车浇筑/1", Store.str(form, "driver") + "/" + Store.str(form, "orderName")
                + "/" + form.getAsJsonArray("filePathList").size());
        // Passing the form's result to the list makes its first row show the new state.
        shadowOf(list).callOnActivityResult(119, 119, shadowOf(send).getResultIntent());
        waitFor("new state", () -> "已发料".equals(((TextView) laidOut(orders).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.state_concrete_item)).getText().toString()));
    }

    /** Skips the activities started before, checks the one for requestCode and feeds the reply to the screen. */
    private static Intent reply(Activity activity, int requestCode, int resultCode, Intent data) {
        // The intent is returned even when data is null, so a caller can start the activity
        // itself.
        Intent started = startedFor(activity, requestCode);
        // Null data means check only: no result is delivered, as when the test runs the started
        // screen itself.
        if (data != null) {
            shadowOf(activity).callOnActivityResult(requestCode, resultCode, data);
        }
        return started;
    }

    private static void clickFooter(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        int last = adapter.getItemCount() - 1;
        // A new holder of the last position's view type is created and clicked, so the list needs
        // no layout pass first.
        click(adapter.createViewHolder(list, adapter.getItemViewType(last)).itemView);
    }

    /** Opens the driver popup (again until the names have loaded) and returns the row of the name. */
    private static View driverRow(SendConcreteActivity send, String name) {
        // A one-element array lets the lambda hand the found row back out.
        View[] row = new View[1];
        waitFor("driver " + name, () -> {
            // Each attempt reopens the dropdown, since the names may still be loading; a miss
            // dismisses the popup so the next try starts clean.
            click(send.findViewById(R.id.driver_down_send_concrete));
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            RecyclerView drivers = laidOut(popup.getContentView().findViewById(R.id.list_send_concrete_driver));
            // The adapter stays null until the driver names arrive, which counts as a miss.
            for (int i = 0; drivers.getAdapter() != null && i < drivers.getAdapter().getItemCount(); i++) {
                View item = drivers.findViewHolderForAdapterPosition(i).itemView;
                if (name.equals(text(item, R.id.name_concrete_driver))) {
                    row[0] = item;
                    return true;
                }
            }
            popup.dismiss();
            return false;
        });
        return row[0];
    }

    private static File smallFile(Activity activity, String name) throws Exception {
        File file = new File(activity.getFilesDir(), name);
        // A few bytes keep these files well below the size that the report refuses.
        Files.write(file.toPath(), "calroria".getBytes());
        return file;
    }

    private static Intent photoResult(Activity activity, String name) throws Exception {
        LocalMedia media = new LocalMedia();
        // Only the compressed path is set; the picker result wraps this single item.
        media.setCompressPath(smallFile(activity, name).getPath());
        return PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media)));
    }

    private static String text(Object parent, int id) {
        // Accepts either an Activity or a View as parent, so it serves both screens and popup
        // rows.
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
