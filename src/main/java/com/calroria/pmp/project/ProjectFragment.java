/*
 * Shows the user's header and the organisation's structure groups in a pull-to-refresh list. The
 * presenter is started on the first data load and calls back setupTopView and setupRecyclerView;
 * the refresh layout is handed out through getRefresh. Tapping a structure and tapping its menu
 * both end in openStructureViewView, which starts the statistics screen with only the structure
 * id.
 */
package com.calroria.pmp.project;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calroria.middleware.common.AppImageLoader;
import com.calroria.middleware.fragment.BaseFragment;
import com.calroria.middleware.weight.AvatarView;
import com.calroria.pmp.R;
import com.calroria.pmp.core.structure.StructureGroup;
import com.calroria.pmp.project.adapter.ProjectAdapter;
import com.calroria.pmp.project.contract.ProjectContract;
import com.calroria.pmp.project.presenter.ProjectPresenter;
import com.calroria.pmp.stat.StatActivity;
import com.calroria.pms_lib.common.CalroriaLinearLayoutManager;

import java.util.List;

/**
 * The structures tab: the user's header, then the organisation's structure groups, each folding
 * over its structures. A tap on a structure opens its statistics; pulling down reloads.
 */
public class ProjectFragment extends BaseFragment<ProjectPresenter, ProjectContract.View> implements ProjectContract.View {
    private AvatarView avatar;
    private TextView nickName;
    private TextView orgName;
    private SwipeRefreshLayout refresh;
    private RecyclerView groupList;

    @Override
    protected int setLayoutResID() {
        return R.layout.fragment_project;
    }

    @Override
    protected void initView() {
        avatar = findViewById(R.id.avatar_project);
        nickName = findViewById(R.id.nickname_project);
        orgName = findViewById(R.id.org_project);
        refresh = findViewById(R.id.refresh_project);
        groupList = findViewById(R.id.list_project);
        groupList.setLayoutManager(new CalroriaLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // A pull calls loadStructureList directly rather than start.
        refresh.setOnRefreshListener(() -> getPresenter().loadStructureList());
    }

    @Override
    protected void onStartLoadData() {
        getPresenter().start();
    }

    @Override
    public ProjectPresenter onCreatePresenter() {
        return new ProjectPresenter();
    }

    @Override
    public void setupTopView(String nickName, String imgUrl, String orgName) {
        // The avatar is loaded from imgUrl, with the nick name also passed to the loader.
        AppImageLoader.displayAvatar(imgUrl, nickName, avatar);
        this.nickName.setText(nickName);
        this.orgName.setText(orgName);
    }

    @Override
    public void setupRecyclerView(List<StructureGroup> dataArray) {
        // A new adapter is built on each delivery, so a reload replaces the whole list rather than
        // updating the old one.
        ProjectAdapter adapter = new ProjectAdapter(dataArray);
        // The group and child positions are ignored; the structure itself carries the ids.
        adapter.setOnSubItemClickListener((groupPosition, childPosition, structure) ->
                openStructureView(structure.getProjectId(), structure.getId()));
        // The menu tap skips the project id and goes straight to the same screen.
        adapter.setOnSubItemMenuClickListener((view, structure) -> openStructureViewView(structure.getId()));
        groupList.setAdapter(adapter);
    }

    @Override
    public SwipeRefreshLayout getRefresh() {
        // Exposed so the refresh indicator can be controlled outside this fragment.
        return refresh;
    }

    /** The statistics are per structure, so the project id is not needed there. */
    @Override
    public void openStructureView(String projectId, String structureId) {
        openStructureViewView(structureId);
    }

    @Override
    public void openStructureViewView(String structureId) {
        // Only the structure id travels in the intent, under the key structureId.
        startActivity(new Intent(getActivity(), StatActivity.class).putExtra("structureId", structureId));
    }
}
