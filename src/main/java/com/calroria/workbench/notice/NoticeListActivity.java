/*
 * Loads the notice list through NoticeNetWork into one adapter. The whole list is reloaded after a
 * delete, or after CreateNoticeActivity reports a change. Whether deleting is offered is decided
 * once, in initContent, by finding the current user in the cached member list. A tapped notice
 * reaches NoticeInfoActivity as a JSON string rather than as an object.
 */
package com.calroria.workbench.notice;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroria.middleware.activity.DefaultActivity;
import com.calroria.middleware.cache.PreferenceManager;
import com.calroria.middleware.contract.DefaultPresenter;
import com.calroria.pms_lib.utils.JsonUtil;
import com.calroria.pms_lib.utils.MessageUtils;
import com.calroria.user.core.login.User;
import com.calroria.workbench.R;
import com.calroria.workbench.core.notice.Notice;
import com.calroria.workbench.core.notice.imp.NoticeNetWork;
import com.calroria.workbench.i.notice.INoticeListListener;
import com.calroria.workbench.i.notice.INoticeListener;
import com.calroria.workbench.notice.adapter.NoticeAdapter;

import java.util.List;

/**
 * The organisation's notices, newest first. A tap opens NoticeInfoActivity; "+" opens
 * CreateNoticeActivity and the list reloads when it reports a new notice. The delete icon shows
 * to a project manager.
 */
public class NoticeListActivity extends DefaultActivity {
    /**
     * Serves as both the request code and the result code that CreateNoticeActivity finishes with,
     * and onActivityResult checks both.
     */
    private static final int CREATE_NOTICE = 111;
    private NoticeAdapter adapter;

    @Override
    protected int getContentViewResId() {
        return R.layout.app_activity_notice_list;
    }

    @Override
    protected void initContent() {
        findViewById(R.id.back_notice_list).setOnClickListener(getOnClickListener());
        findViewById(R.id.add_notice_list).setOnClickListener(getOnClickListener());
        String userId = PreferenceManager.getInstance().getUserPreferences().getUserId();
        // The manager check runs once here, when the adapter is built; it is not repeated on
        // reloads.
        adapter = new NoticeAdapter(null, isProManager(userId));
        adapter.setDisplayEmpty(true);
        adapter.setOnViewClickListener((view, position, item) -> startActivity(
                new Intent(this, NoticeInfoActivity.class).putExtra("notice", JsonUtil.toJson(item))));
        adapter.setOnItemDeleteClickListener((view, position, item) -> deleteNotice(item));
        RecyclerView list = findViewById(R.id.list_notice_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    /**
     * Scans the cached members for the current user id and returns that member's manager flag. A
     * missing cache, no match or a null user id all give false.
     */
    private static boolean isProManager(String userId) {
        List<User> users = PreferenceManager.getInstance().getMemberPreferences().getMembers(User.class);
        if (users != null) {
            for (User user : users) {
                // Members with a null id are skipped rather than compared.
                if (user.getId() != null && user.getId().equals(userId)) {
                    return user.getProManager();
                }
            }
        }
        return false;
    }

    @Override
    protected void initData() {
        loadNotices();
    }

    private void loadNotices() {
        String orgId = PreferenceManager.getInstance().getUserPreferences().getUserOrgId();
        NoticeNetWork.getInstance().loadNoticeList(orgId, new INoticeListListener() {
            @Override
            public void onNoticeList(List<Notice> notices) {
                // Passed to the adapter as received, null included, with no copying or filtering
                // here.
                adapter.invalidate(notices);
            }

            @Override
            public void onFailure(String error) {
                MessageUtils.shortToast(error);
            }
        });
    }

    private void deleteNotice(Notice notice) {
        // Deletes by id, then ignores the returned notice and fetches the list again instead of
        // removing the row locally.
        NoticeNetWork.getInstance().deleteNotice(notice.getId(), new INoticeListener() {
            @Override
            public void onNoticeSuccess(Notice deleted) {
                MessageUtils.shortToast("删除成功");
                loadNotices();
            }

            @Override
            public void onFailure(String error) {
                MessageUtils.shortToast(error);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four checks must pass: this request code, the shared result code, a result intent,
        // and changeNotice set to true. Finishing with changeNotice false reloads nothing.
        if (requestCode == CREATE_NOTICE && resultCode == CREATE_NOTICE && data != null
                && data.getBooleanExtra("changeNotice", false)) {
            loadNotices();
        }
    }

    @Override
    public DefaultPresenter onCreatePresenter() {
        return new DefaultPresenter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_notice_list) {
            finish();
        } else if (v.getId() == R.id.add_notice_list) {
            // Started for a result so that onActivityResult can reload once a notice has been
            // created.
            startActivityForResult(new Intent(this, CreateNoticeActivity.class), CREATE_NOTICE);
        }
    }
}
