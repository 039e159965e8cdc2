/*
 * Shows the workbench tab as a grid of entry views. initView attaches the same click listener to
 * each id in ENTRIES, and onClick maps the clicked id to an activity and starts it. The tab loads
 * no data of its own.
 */
package com.calroria.workbench;

import android.content.Intent;
import android.view.View;

import com.calroria.middleware.contract.DefaultContract;
import com.calroria.middleware.contract.DefaultPresenter;
import com.calroria.middleware.fragment.BaseFragment;
import com.calroria.workbench.approval.ConcreteApprovalActivity;
import com.calroria.workbench.note.NoteListActivity;
import com.calroria.workbench.notice.NoticeListActivity;
import com.calroria.workbench.report.CreateReportActivity;
import com.calroria.workbench.task.CreateTaskActivity;

/**
 * The workbench tab: one entry per workbench screen (notices, notes, new report, new task,
 * concrete approvals).
 */
public class WorkbenchFragment extends BaseFragment<DefaultPresenter, DefaultContract.View> implements DefaultContract.View {
    /**
     * Each id here must exist in the layout, or findViewById returns null and initView throws. An
     * id must also have a branch in onClick, otherwise tapping it does nothing.
     */
    private static final int[] ENTRIES = {R.id.entry_notice, R.id.entry_note, R.id.entry_report, R.id.entry_task, R.id.entry_concrete};

    @Override
    protected int setLayoutResID() {
        return R.layout.app_fragment_workbench;
    }

    @Override
    protected void initView() {
        for (int id : ENTRIES) {
            // All entries share the base fragment's listener; the branches in onClick tell them
            // apart by view id.
            findViewById(id).setOnClickListener(getOnClickListener());
        }
    }

    /**
     * Left empty because the tab only navigates and has nothing to fetch.
     */
    @Override
    protected void onStartLoadData() {
    }

    @Override
    public DefaultPresenter onCreatePresenter() {
        return new DefaultPresenter();
    }

    @Override
    public void onClick(View v) {
        // An id that matches no branch is ignored.
        int id = v.getId();
        if (id == R.id.entry_notice) {
            startActivity(new Intent(getContext(), NoticeListActivity.class));
        } else if (id == R.id.entry_note) {
            startActivity(new Intent(getContext(), NoteListActivity.class));
        } else if (id == R.id.entry_report) {
            startActivity(new Intent(getContext(), CreateReportActivity.class));
        } else if (id == R.id.entry_task) {
            startActivity(new Intent(getContext(), CreateTaskActivity.class));
        } else if (id == R.id.entry_concrete) {
            startActivity(new Intent(getContext(), ConcreteApprovalActivity.class));
        }
    }
}
