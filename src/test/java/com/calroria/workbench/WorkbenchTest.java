/*
 * Tests the workbench's notice and note screens against the server store. It covers creating
 * notices with checks, a label and photos, listing, opening and deleting them with delete icons
 * that depend on the user, and showing, liking, commenting on and deleting notes. row() lays a
 * RecyclerView out at a fixed size so that its rows exist as views, and comments() reads the
 * comment texts a note row shows. sendComment fills the newest dialog after checking its hint.
 * Which account signs in decides the rights and names each test expects.
 */
package com.calroria.workbench;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroria.middleware.activity.PhotoReviewActivity;
import com.calroria.server.Store;
import com.calroria.testing.AppTest;
import com.calroria.workbench.note.NoteListActivity;
import com.calroria.workbench.notice.CreateNoticeActivity;
import com.calroria.workbench.notice.NoticeInfoActivity;
import com.calroria.workbench.notice.NoticeListActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The workbench tab's notice and note screens. */
public class WorkbenchTest extends AppTest {

    /** Lays the list out and returns its row at position. */
    private static View row(RecyclerView list, int position) {
        // A fixed 1080 × 20000 size lays out every row of these short lists; findViewByPosition
        // gives null for any row that is not laid out.
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(20000, MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The comment texts a note row shows. */
    private static List<String> comments(View noteRow) {
        RecyclerView list = noteRow.findViewById(R.id.comments_note_item);
        List<String> out = new ArrayList<>();
        // Only comment views that are actually shown are counted: three while collapsed, four when
        // expanded.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return out;
    }

    private static void sendComment(String expectedHint, String comment) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.input_note_comment);
        // The hint tells the two modes apart: "回复" plus a name for a reply, "评论" for a new
        // comment.
        assertEquals(expectedHint, input.getHint().toString());
        input.setText(comment);
        click(dialog.findViewById(R.id.send_note_comment));
    }

    @Test
    public void createNoticeWithLabelAndPhotos() throws Exception {
        NoticeListActivity list = openWorkbenchEntry("lisi", R.id.entry_notice, NoticeListActivity.class);
        click(list.findViewById(R.id.add_notice_list));
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        // The create screen is started for request 111 and finishes with that same result code.
        assertEquals(111, add.requestCode);
        CreateNoticeActivity create = start(CreateNoticeActivity.class, add.intent);
        unaskedPermissionResult(create);
        click(create.findViewById(R.id.create_notice_create));
        // Submitting is refused with one toast per missing field, title first and then content.
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        type(create, R.id.title_notice_create, "塔吊检修");
        click(create.findViewById(R.id.create_notice_create));
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        type(create, R.id.content_input_notice_create, "周三全天停用塔吊");

        // The label choices load asynchronously; tapping before they arrive would show no items.
        waitFor("labels", () -> ReflectionHelpers.getField(create, "labels") != null);
        click(create.findViewById(R.id.label_ly_notice_create));
        // Item index 1 is expected to set the label to 安全.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("安全", text(create.getWindow().getDecorView(), R.id.label_notice_create));

        pickPhotos(create, create.findViewById(R.id.photo_list_notice_create), 2);
        click(create.findViewById(R.id.create_notice_create));
        waitFor("notice created", create::isFinishing);
        assertEquals(111, shadowOf(create).getResultCode());
        assertTrue(shadowOf(create).getResultIntent().getBooleanExtra("changeNotice", false));
        JsonObject stored = server().store().where("notices", "title", "塔吊检修").get(0);
        assertEquals("安全", Store.str(stored, "label"));
        // The signed-in lisi is stored as user-2.
        assertEquals("user-2", Store.str(stored, "creatorId"));
        assertEquals(2, stored.getAsJsonArray("imageList").size());
    }

    @Test
    public void photosRemovedAfterARefusalAreNotSent() throws Exception {
        NoticeListActivity list = openWorkbenchEntry("lisi", R.id.entry_notice, NoticeListActivity.class);
        click(list.findViewById(R.id.add_notice_list));
        CreateNoticeActivity create = start(CreateNoticeActivity.class, shadowOf(list).getNextStartedActivityForResult().intent);
        // A title of only spaces passes the empty check of the field but is still refused by the
        // toast below.
        type(create, R.id.title_notice_create, "   ");
        type(create, R.id.content_input_notice_create, "周三全天停用塔吊");
        pickPhotos(create, create.findViewById(R.id.photo_list_notice_create), 2);
        click(create.findViewById(R.id.create_notice_create));
        waitForToast("标题不能为空");
        RecyclerView photos = create.findViewById(R.id.photo_list_notice_create);
        // Deleting position 0 twice removes both photos, since the second photo moves up into
        // position 0.
        click(row(photos, 0).findViewById(R.id.delete_photo_item));
        click(row(photos, 0).findViewById(R.id.delete_photo_item));
        type(create, R.id.title_notice_create, "塔吊检修");
        click(create.findViewById(R.id.create_notice_create));
        waitFor("notice created", create::isFinishing);
        // The photos removed after the refusal are not sent: the list is stored empty.
        assertEquals(0, server().store().where("notices", "title", "塔吊检修").get(0).getAsJsonArray("imageList").size());
    }

    @Test
    public void noticeListShowsOpensAndDeletes() {
        // A notice stamped now is listed first and marked "今天"; its two image URLs point at the
        // server's files path.
        JsonObject notice = new JsonObject();
        notice.addProperty("orgId", "org-1");
        notice.addProperty("title", "塔吊检修");
        notice.addProperty("content", "周三全天停用塔吊");
        notice.addProperty("label", "安全");
        notice.addProperty("creatorId", "user-2");
        notice.addProperty("createAt", OffsetDateTime.now().toString());
        JsonArray images = new JsonArray();
        images.add(server().baseUrl() + "files/a.jpg");
        images.add(server().baseUrl() + "files/b.jpg");
        notice.add("imageList", images);
        server().store().insert("notices", notice);

        NoticeListActivity list = openWorkbenchEntry("zhangsan", R.id.entry_notice, NoticeListActivity.class);
        RecyclerView notices = list.findViewById(R.id.list_notice_list);
        // Three rows: the two seeded notices plus the one inserted above.
        waitFor("notices", () -> notices.getAdapter().getItemCount() == 3);
        View first = row(notices, 0);
        assertEquals("今天", text(first, R.id.top_view_notice_item));
        assertEquals("塔吊检修", text(first, R.id.title_notice_item));
        assertEquals("安全", text(first, R.id.label_notice_item));
        // The row shows the creator's name looked up from creatorId user-2.
        assertEquals("李四", text(first, R.id.name_notice_item));
        // A project manager may delete every notice.
        assertEquals(View.VISIBLE, row(notices, 1).findViewById(R.id.delete_notice_item).getVisibility());

        click(first.findViewById(R.id.item_notice));
        NoticeInfoActivity info = start(NoticeInfoActivity.class, shadowOf(list).getNextStartedActivity());
        assertEquals("周三全天停用塔吊", text(info.getWindow().getDecorView(), R.id.content_notice_info));
        RecyclerView photos = info.findViewById(R.id.photo_list_notice_info);
        assertEquals(2, photos.getAdapter().getItemCount());
        // Tapping the second photo opens the review screen with the whole list in order.
        click(row(photos, 1));
        Intent review = shadowOf(info).getNextStartedActivity();
        assertEquals(PhotoReviewActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(images.get(1).getAsString(), ((List<?>) review.getSerializableExtra("photos")).get(1));

        click(row(notices, 0).findViewById(R.id.delete_notice_item));
        // Deleting drops the list from three to two rows and removes the stored notice.
        waitFor("notice deleted", () -> notices.getAdapter().getItemCount() == 2);
        assertTrue(server().store().where("notices", "title", "塔吊检修").isEmpty());
        // Anyone else sees no delete icon, on their own notices either.
        RecyclerView others = openWorkbenchEntry("wangwu", R.id.entry_notice, NoticeListActivity.class).findViewById(R.id.list_notice_list);
        waitFor("notices", () -> others.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, row(others, 0).findViewById(R.id.delete_notice_item).getVisibility());
    }

    @Test
    public void notesShowAndChange() {
        // Signed in as lisi, whose likes, comments and delete rights the steps below depend on.
        NoteListActivity activity = openWorkbenchEntry("lisi", R.id.entry_note, NoteListActivity.class);
        RecyclerView notes = activity.findViewById(R.id.list_note_list);
        waitFor("notes", () -> notes.getAdapter().getItemCount() == 3);
        View busy = row(notes, 0);
        assertEquals("王五", text(busy, R.id.name_creator_note_item));
        // While collapsed, the first note shows three of its four comments, and the toggle reads
        // "更多".
        assertEquals(List.of("张三: 辛苦了", "李四: 注意洒水养护", "王五回复李四: 收到"), comments(busy));
        assertEquals("更多", text(busy, R.id.comments_expend_note_item));
        assertEquals(View.VISIBLE, busy.findViewById(R.id.comments_expend_note_item).getVisibility());
        assertEquals("张三,赵六", text(busy, R.id.like_user_name));
        click(busy.findViewById(R.id.comments_expend_note_item));
        // After expanding, the row shows all four comments and the toggle reads "折叠".
        assertEquals(4, comments(row(notes, 0)).size());
        assertEquals("折叠", text(row(notes, 0), R.id.comments_expend_note_item));

        // A like adds lisi's name to the end of the list and raises the count to 3; a second click
        // takes it back.
        click(row(notes, 0).findViewById(R.id.like_note_item));
        waitFor("like", () -> text(row(notes, 0), R.id.like_user_name).equals("张三,赵六,李四"));
        assertEquals("3", text(row(notes, 0), R.id.like_note_item));
        click(row(notes, 0).findViewById(R.id.like_note_item));
        waitFor("unlike", () -> text(row(notes, 0), R.id.like_user_name).equals("张三,赵六"));

        // Tapping a comment opens a reply to its author, so the new line reads as a reply.
        click(((RecyclerView) row(notes, 0).findViewById(R.id.comments_note_item)).getChildAt(0));
        sendComment("回复张三", "谢谢");
        waitFor("reply", () -> comments(row(notes, 0)).size() == 5);
        assertEquals("李四回复张三: 谢谢", comments(row(notes, 0)).get(4));

        // The second note starts with no comments; after one is added its count shows 1.
        click(row(notes, 1).findViewById(R.id.comment_action_note_item));
        sendComment("评论", "已送检");
        waitFor("comment", () -> comments(row(notes, 1)).equals(List.of("李四: 已送检")));
        assertEquals("1", text(row(notes, 1), R.id.comment_action_note_item));

        // Only some notes can be deleted by lisi: the third shows no delete icon, while the second
        // is deleted and the next note moves up into position 1.
        assertEquals(View.INVISIBLE, row(notes, 2).findViewById(R.id.delete_note_item).getVisibility());
        click(row(notes, 1).findViewById(R.id.delete_note_item));
        waitFor("note deleted", () -> notes.getAdapter().getItemCount() == 2);
        assertEquals("张三", text(row(notes, 1), R.id.name_creator_note_item));

        // The row that showed photos is rebound to a note with no photo list and a creator no longer in the cache.
        JsonObject busyNote = server().store().where("notes", "creator", "user-3").get(0);
        JsonArray photos = new JsonArray();
        photos.add(server().baseUrl() + "files/site.png");
        busyNote.add("imageList", photos);
        // Editing the stored row in place and then liking makes the list reload, so row 0 is bound
        // again from the changed data.
        click(row(notes, 0).findViewById(R.id.like_note_item));
        waitFor("photos", () -> row(notes, 0).findViewById(R.id.photo_note_item).getVisibility() == View.VISIBLE);
        busyNote.remove("imageList");
        busyNote.addProperty("creator", "user-9");
        click(row(notes, 0).findViewById(R.id.like_note_item));
        waitFor("photos gone", () -> row(notes, 0).findViewById(R.id.photo_note_item).getVisibility() == View.GONE);
        // With no photo list the photo view is hidden, and with a creator absent from the cache
        // the name is left empty.
        assertEquals("", text(row(notes, 0), R.id.name_creator_note_item));
    }
}
