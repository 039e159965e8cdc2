/*
 * Shows a project's details read-only: assigned users, names, contract and actual dates, contract
 * sum, the four units, the description and a photo grid. Each onResume asks the presenter to load
 * the project by projectId. loadProDetail(Project) then copies the result into the text views and,
 * when images exist, into the grid. Tapping a photo opens PhotoReviewActivity at that position
 * with the full photo list.
 */
package com.calroria.pmp.project2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroria.middleware.activity.PhotoReviewActivity;
import com.calroria.middleware.adapter.PhotoAdapter;
import com.calroria.middleware.fragment.BaseFragment;
import com.calroria.pmp.R;
import com.calroria.pmp.core.project.Project;
import com.calroria.pmp.project2.contract.Project2Contract;
import com.calroria.pmp.project2.presenter.Project2Presenter;
import com.calroria.user.core.login.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Project2_3Fragment extends BaseFragment<Project2Presenter, Project2Contract.View>
        implements Project2Contract.View {

    private TextView userTv;
    private TextView proName;
    private TextView contractBeginTime;
    private TextView contractEndTime;
    private TextView beginTime;
    private TextView endTime;
    private TextView proNameSimple;
    private TextView proPrice;
    private TextView unitDev;
    private TextView unitDesign;
    private TextView unitSupervision;
    private TextView unitBuild;
    private TextView proDesc;
    private TextView tipImage;
    /**
     * Photo grid; it gets its layout manager and adapter only when the first project with images
     * arrives.
     */
    private RecyclerView recyclerView;
    /**
     * Null until setupPhotoView first runs; after that it is reused and refreshed with invalidate.
     */
    private PhotoAdapter adapter;

    private String projectId = "";
    /**
     * Paths shown in the grid and sent to the review screen; loadProDetail may point it at the
     * project's own list.
     */
    private List<String> photoPaths = new ArrayList<>();
    private boolean isTechnician = false;

    public static Project2_3Fragment newInstance(String projectId) {
        Project2_3Fragment fragment = new Project2_3Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        args.putString("projectId", projectId);
        return fragment;
    }

    @Override
    protected int setLayoutResID() {
        return R.layout.fragment_project2_3;
    }

    @Override
    protected void initView() {
        // newInstance always sets the arguments; projectId is the only value read from them.
        projectId = getArguments().getString("projectId");
        userTv = findViewById(R.id.user_tv);
        contractBeginTime = findViewById(R.id.contract_begin_time);
        contractEndTime = findViewById(R.id.contract_end_time);
        beginTime = findViewById(R.id.begin_time);
        endTime = findViewById(R.id.end_time);
        proName = findViewById(R.id.pro_name);
        proNameSimple = findViewById(R.id.pro_name_simple);
        proPrice = findViewById(R.id.pro_price);
        unitDev = findViewById(R.id.unit_dev);
        unitDesign = findViewById(R.id.unit_design);
        unitSupervision = findViewById(R.id.unit_supervision);
        unitBuild = findViewById(R.id.unit_build);
        proDesc = findViewById(R.id.pro_desc);
        tipImage = findViewById(R.id.tip_image);
        recyclerView = findViewById(R.id.photo_list_create);

    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onStartLoadData() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public Project2Presenter onCreatePresenter() {
        return new Project2Presenter();
    }

    @Override
    public void loadProDetail(Project project) {
        // The user line is written only for a non-empty list, so getUsers cannot return null here;
        // with no users the view keeps its current text. project.getUsers() must not be null for
        // this check.
        if (project.getUsers().size() > 0){
            userTv.setText(getUsers(project.getUsers()));
        }
        proName.setText(project.getName());
        proNameSimple.setText(project.getAliasName());
        contractBeginTime.setText(project.getContractStartDate());
        contractEndTime.setText(project.getContractEndDate());
        beginTime.setText(project.getActualStartDate());
        endTime.setText(project.getActualEndDate());
        proPrice.setText(project.getContractSum());
        unitDev.setText(project.getProjectCom());
        unitDesign.setText(project.getDesignCom());
        unitSupervision.setText(project.getControlCom());
        unitBuild.setText(project.getConstructionCom());
        proDesc.setText(project.getDescription());

        // The list is emptied first so a project with no images leaves it empty; with images the
        // field then refers to the project's own list rather than a copy.
        photoPaths.clear();
        if (project.getImages() != null && project.getImages().size() > 0) {
            photoPaths = project.getImages();
        }

        // The tip label and grid setup depend on having at least one photo; with none only the tip
        // is hidden.
        if (photoPaths.size() > 0) {
            tipImage.setVisibility(View.VISIBLE);
            setupPhotoView();
        } else {
            tipImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void setupRecyclerView(List<Project> list) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // 加载项目详情
        getPresenter().loadProDetail(projectId);
    }

    @Override
    public void setRefresh(boolean refresh) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public List<String> getFilePaths() {
        return null;
    }

    @Override
    public List<String> getProjectImages() {
        return null;
    }

    /**
     * Joins nicknames with 、 by appending one after every name and then cutting the last: [A, B]
     * builds A、B、 and returns A、B. A null or empty list gives null.
     */
    private String getUsers(List<User> list) {
        StringBuilder builder = new StringBuilder();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                builder.append(list.get(i).getNickname()).append("、");
            }
        }

        return builder.length() > 0 ?builder.substring(0, builder.length() - 1):null;
    }

    private void setupPhotoView() {
        // The first call builds a 4-column grid around photoPaths; later calls hand the adapter
        // the current list and redraw it.
        if (adapter == null) {
            adapter = new PhotoAdapter(photoPaths, 0);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.invalidate(photoPaths);
            adapter.notifyDataSetChanged();
        }

        // The listener is set again on every call and reads the photoPaths field when clicked, so
        // it sends the latest list along with the tapped position.
        adapter.setOnItemClickListener((view, position, bean) -> {
            Intent intent = new Intent(getContext(), PhotoReviewActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("photos", (Serializable) photoPaths);

            // The review screen is started only on Android 5.0 or later, with a shared-element
            // transition from the grid under the name sharedView.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(getActivity(), recyclerView,
                        "sharedView").toBundle());
            }
        });
    }
}
