package com.calroria.workbench;

import android.content.Intent;
import android.view.View;

import com.calroria.middleware.contract.DefaultContract;
import com.calroria.middleware.contract.DefaultPresenter;
import com.calroria.middleware.fragment.BaseFragment;
import com.calroria.workbench.note.NoteListActivity;
import com.calroria.workbench.notice.NoticeListActivity;

/**
 * The workbench tab: one entry per workbench screen (notices, notes, new report, new task,
 * concrete approvals). The last three are started by class name.
 */
public class WorkbenchFragment extends BaseFragment<DefaultPresenter, DefaultContract.View> implements DefaultContract.View {
    private static final int[] ENTRIES = {R.id.entry_notice, R.id.entry_note, R.id.entry_report, R.id.entry_task, R.id.entry_concrete};

    @Override
    protected int setLayoutResID() {
        return R.layout.app_fragment_workbench;
    }

    @Override
    protected void initView() {
        for (int id : ENTRIES) {
            findViewById(id).setOnClickListener(getOnClickListener());
        }
    }

    @Override
    protected void onStartLoadData() {
    }

    @Override
    public DefaultPresenter onCreatePresenter() {
        return new DefaultPresenter();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.entry_notice) {
            startActivity(new Intent(getContext(), NoticeListActivity.class));
        } else if (id == R.id.entry_note) {
            startActivity(new Intent(getContext(), NoteListActivity.class));
        } else if (id == R.id.entry_report) {
            open("com.calroria.workbench.report.CreateReportActivity");
        } else if (id == R.id.entry_task) {
            open("com.calroria.workbench.task.CreateTaskActivity");
        } else if (id == R.id.entry_concrete) {
            open("com.calroria.workbench.approval.ConcreteApprovalActivity");
        }
    }

    private void open(String activity) {
        startActivity(new Intent().setClassName(requireContext(), activity));
    }
}
