/*
 * Calls the RecordNetWork singleton with Got as the listener and checks what reaches it. call
 * hands a fresh Got to one request and polls the main looper until data or a failure message is
 * set; data() and failure() then assert that only the expected side arrived. One test walks
 * templates, record creation, accumulated progress and paged lists. The other checks that unknown
 * ids, server-side refusals and a dropped connection all end in onFailure, and that dispose()
 * stops delivery to a request still in flight.
 */
package com.calroria.pmp.record;

import android.os.Looper;

import com.calroria.pmp.core.record.CreateRecord;
import com.calroria.pmp.core.record.Record;
import com.calroria.pmp.core.record.RecordProgress;
import com.calroria.pmp.core.record.RecordTemplate;
import com.calroria.pmp.core.record.RecordWrapper;
import com.calroria.pmp.core.record.imp.RecordNetWork;
import com.calroria.pmp.i.record.IAccumulateProgressListener;
import com.calroria.pmp.i.record.IRecordListListener;
import com.calroria.pmp.i.record.IRecordListener;
import com.calroria.pmp.i.record.IRecordTemplateListener;
import com.calroria.pmp.i.record.IRecordWrapperListener;
import com.calroria.server.Store;
import com.calroria.testing.AppTest;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** RecordNetWork's calls reach the server and deliver its data or its message. */
public class RecordRequestsTest extends AppTest {
    /**
     * One shared instance; the dispose() in the second test acts on it.
     */
    private final RecordNetWork net = RecordNetWork.getInstance();

    /** Keeps what RecordNetWork delivers to any of its listeners. */
    static class Got implements IRecordTemplateListener, IAccumulateProgressListener, IRecordListener,
            IRecordListListener, IRecordWrapperListener {
        /**
         * Every success callback writes here whatever the payload type, so the type parameter of
         * data() decides how the value is read.
         */
        Object data;
        String error;

        public void onRecordTemplateList(List<RecordTemplate> templates) { data = templates; }
        public void onRecordTemplate(RecordTemplate template) { data = template; }
        public void onModelProgress(RecordProgress progress) { data = progress; }
        public void onRecordInfo(Record record) { data = record; }
        public void onRecordList(List<Record> records) { data = records; }
        public void onRecordWrapper(RecordWrapper wrapper) { data = wrapper; }
        public void onFailure(String errMsg) { error = errMsg; }

        /**
         * Asserts that no failure arrived, then casts without a check; a wrong type argument fails
         * only where the value is used.
         */
        @SuppressWarnings("unchecked")
        <T> T data() {
            assertNull(error);
            return (T) data;
        }

        /**
         * Asserts that no data arrived, so a request that unexpectedly succeeds fails here.
         */
        String failure() {
            assertNull(data);
            return error;
        }
    }

    /**
     * Each request gets its own Got, so answers never mix between requests; the wait times out
     * after AppTest's 10 s.
     */
    private static Got call(Consumer<Got> request) {
        Got got = new Got();
        request.accept(got);
        // Either field being set ends the wait, whichever callback fired.
        waitFor("an answer", () -> got.data != null || got.error != null);
        return got;
    }

    private static List<String> ids(List<Record> records) {
        return records.stream().map(Record::getId).collect(Collectors.toList());
    }

    @Test
    public void eachCallDeliversTheServersData() {
        signIn("zhangsan");
        // Templates come back in the server's order, and the assertion checks that order.
        List<RecordTemplate> templates = call(g -> net.loadRecordTeamplateList("org-1", g)).data();
        assertEquals(Arrays.asList("施工日志", "质量检查"), templates.stream().map(RecordTemplate::getName).collect(Collectors.toList()));
        assertEquals("质量检查", call(g -> net.loadRecordTemplateInfo("org-1", "template-2", g)).<RecordTemplate>data().getName());

        CreateRecord create = new CreateRecord();
        create.setTemplateId("template-2");
        create.setProgress(25);
        create.setContent("承台混凝土浇筑");
        // The server's id on the returned record locates the row it stored, whose content must
        // match what was sent.
        Record record = call(g -> net.createRecord("model-2", create, g)).data();
        assertEquals("承台混凝土浇筑", Store.str(server().store().find("records", record.getId()), "content"));
        // The expected 75 includes the 25 that this record added.
        assertEquals(75, call(g -> net.getModelAccumulateProgress("model-2", g)).<RecordProgress>data().getProgress(), 0);
        // Newest first: the new record comes before record-2.
        assertEquals(Arrays.asList(record.getId(), "record-2"), ids(call(g -> net.loadModelRecordList("model-2", "template-2", g)).data()));
        RecordWrapper structure = call(g -> net.loadStructureRecordList("model-1", "structure-1", 1, g)).data();
        // The structure list on page 1 also holds record-1, again newest first.
        assertEquals(Arrays.asList(record.getId(), "record-2", "record-1"), ids(structure.getContent()));

        // The created record plus record-1 to record-3 make 4; with 20 more rows the total is 24,
        // so page 1 holds 20 and page 2 the last 4.
        for (int i = 0; i < 20; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("orgId", "org-1");
            row.addProperty("progress", 0);
            server().store().insert("records", row);
        }
        RecordWrapper first = call(g -> net.loadOrgRecordList("org-1", 1, g)).data();
        RecordWrapper second = call(g -> net.loadOrgRecordList("org-1", 2, g)).data();
        assertEquals(24, first.getTotal());
        assertEquals(20, first.getContent().size());
        assertEquals(4, second.getContent().size());
        // subList skips page 2's first entry, whose id was generated by the server.
        assertEquals(Arrays.asList("record-3", "record-2", "record-1"), ids(second.getContent()).subList(1, 4));
    }

    @Test
    public void unknownIdsServerErrorsAndTransportErrorsReachOnFailure() throws InterruptedException {
        signIn("zhangsan");
        // An unknown model id comes back as the server's message through onFailure.
        assertEquals("模型不存在", call(g -> net.getModelAccumulateProgress("model-9", g)).failure());
        CreateRecord tooMuch = new CreateRecord();
        tooMuch.setTemplateId("template-1");
        tooMuch.setProgress(60);
        // Progress 60 on template-1 is refused, and the listener receives the server's own text.
        assertEquals("累计进度不能超过100%", call(g -> net.createRecord("model-2", tooMuch, g)).failure());
        // The server closes the connection on a request line longer than it accepts.
        assertEquals("网络异常", call(g -> net.getModelAccumulateProgress("m".repeat(500_000), g)).failure());

        // No wait is made for this request, since no answer is expected once it is disposed.
        Got cancelled = new Got();
        net.loadOrgRecordList("org-1", 1, cancelled);
        // dispose() cancels what is in flight, but the instance still serves later requests, as
        // the next call shows.
        net.dispose();
        // A request sent after dispose() is answered, so the cancelled one's answer has had its time.
        assertNotNull(call(g -> net.loadOrgRecordList("org-1", 1, g)).<RecordWrapper>data());
        // Runs any queued main-looper task, so a late delivery to the cancelled listener would
        // show in the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(cancelled.data);
        assertNull(cancelled.error);
    }
}
