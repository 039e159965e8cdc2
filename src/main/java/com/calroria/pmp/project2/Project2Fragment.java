/*
 * Lists projects in a RecyclerView, filters them by state with four radio buttons, opens a
 * project's detail screen on tap and, for a project manager, the create screen. The presenter
 * returns the full list through setupRecyclerView, which stores it in baseList; filtering never
 * refetches but hands the adapter either baseList or a list built from it. Each reload path
 * (resume, pull-to-refresh, retry after an error) first resets the filter to rb1 and then asks the
 * presenter for the list again. A separate user-details request sets the manager flag that shows
 * the add icon and travels to the detail screen.
 */
package com.calroria.pmp.project2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calroria.middleware.cache.PreferenceManager;
import com.calroria.middleware.fragment.BaseFragment;
import com.calroria.pmp.R;
import com.calroria.pmp.core.project.Project;
import com.calroria.pmp.project2.adapter.Project2Adapter;
import com.calroria.pmp.project2.contract.Project2Contract;
import com.calroria.pmp.project2.presenter.Project2Presenter;
import com.calroria.pms_lib.network.utils.EmptyCallback;
import com.calroria.pms_lib.network.utils.ErrorCallback;
import com.calroria.pms_lib.network.utils.LoadingCallback;
import com.calroria.pms_lib.utils.MessageUtils;
import com.calroria.user.core.login.User;
import com.calroria.user.core.user.imp.UserNetWork;
import com.calroria.user.i.user.IUserInfoListener;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;

import java.util.ArrayList;
import java.util.List;

public class Project2Fragment extends BaseFragment<Project2Presenter, Project2Contract.View> implements Project2Contract.View, RadioGroup.OnCheckedChangeListener {

    private RecyclerView mRecyclerView;
    private Project2Adapter adapter;
    /**
     * Full, unfiltered result of the last non-empty load; the adapter starts on this list and
     * notifyAdapter reads it to build each filtered view.
     */
    private List<Project> baseList = new ArrayList<>();
    private LoadService loadService;
    private RadioGroup rg;
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    private RadioButton rb4;
    private ImageView addPro;
    /**
     * Stays false until the user-details request in initData succeeds, so a project opened before
     * then is passed to the detail screen as non-manager.
     */
    private boolean proManager = false;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected int setLayoutResID() {
        return R.layout.fragment_project2;
    }

    @Override
    protected void initView() {

        rg = findViewById(R.id.rg);
        rb1 = findViewById(R.id.rb1);
        rb2 = findViewById(R.id.rb2);
        rb3 = findViewById(R.id.rb3);
        rb4 = findViewById(R.id.rb4);
        // A change of the checked button in this group, including one made from code, lands in
        // onCheckedChanged, which restyles the buttons and filters the list.
        rg.setOnCheckedChangeListener(this);
        addPro = findViewById(R.id.add_pro_iv);
        addPro.setOnClickListener(this);

        refreshLayout = findViewById(R.id.refresh);

        mRecyclerView = findViewById(R.id.list_project);
        // LoadSir puts loading, empty and error states in place of the list; a tap on such a state
        // runs this retry, which shows the loading state, resets the filter and asks the presenter
        // again.
        loadService = LoadSir.getDefault().register(mRecyclerView, v -> {
            //重试
            loadService.showCallback(LoadingCallback.class);
            defaultCheckAll();
            getPresenter().loadProList();
        });
        adapter = new Project2Adapter(baseList);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);

        // The item comes from the adapter, so while a filter is active the position refers to the
        // filtered list, not to baseList.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Project project = (Project) adapter.getItem(position);
            Bundle bundle = new Bundle();
            bundle.putString("projectId", project.getId());
            bundle.putString("projectName", project.getAliasName());
            bundle.putBoolean("projectManager", proManager);
            bundle.putStringArrayList("maintainers", project.getMaintainers());
            startActivity(new Intent(getContext(), ProjectDetailActivity.class).putExtras(bundle));
        });
    }

    @Override
    protected void initData() {
        super.initData();
        //判断项目经理权限
        String userOrgId = PreferenceManager.getInstance().getUserPreferences().getUserOrgId();
        String userId = PreferenceManager.getInstance().getUserPreferences().getUserId();
        // Answers asynchronously; on success the add icon shows only for a project manager, and
        // INVISIBLE rather than GONE keeps its space in the layout. On failure the message is
        // toasted and proManager keeps its last value.
        UserNetWork.getInstance().loadUserDetails(userOrgId, userId, new IUserInfoListener() {
            @Override
            public void onUserInfo(User user) {
                proManager = user.getProManager();
                if (proManager) {
                    addPro.setVisibility(View.VISIBLE);
                } else {
                    addPro.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFailure(String msg) {
                MessageUtils.shortToast(msg);
            }
        });

        // Reloads like the retry above but without the LoadSir loading state; the spinner is
        // switched on and off through setRefresh.
        refreshLayout.setOnRefreshListener(() -> {
            defaultCheckAll();
            getPresenter().loadProList();
        });
    }

    @Override
    protected void onStartLoadData() {

    }

    @Override
    public Project2Presenter onCreatePresenter() {
        return new Project2Presenter();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.add_pro_iv) {
            startActivity(new Intent(getContext(), CreateProjectActivity.class));
        }
    }

    @Override
    public void setupRecyclerView(List<Project> list) {
        // A null or empty result clears the adapter and shows LoadSir's empty state instead of the
        // list.
        if (list == null || list.size() <= 0) {
            adapter.setList(null);
            loadService.showCallback(EmptyCallback.class);
            return;
        }
        // Replaces rather than appends; showSuccess puts the list back in place of any empty,
        // error or loading state. The adapter gets the whole list, which matches rb1, the button
        // each reload path here checks before fetching.
        baseList.clear();
        loadService.showSuccess();
        baseList.addAll(list);
        adapter.setList(baseList);
    }

    @Override
    public void loadProDetail(Project pro) {

    }

    @Override
    public void setRefresh(boolean refresh) {
        refreshLayout.setRefreshing(refresh);
    }

    @Override
    public void onFinish() {
        // Shows the error state; tapping it runs the retry registered in initView.
        loadService.showCallback(ErrorCallback.class);
    }

    @Override
    public List<String> getProjectImages() {
        return null;
    }

    @Override
    public List<String> getFilePaths() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list reflects changes made on the create or detail
        // screens; the filter goes back to "all" first, matching the full list.
        defaultCheckAll();
        getPresenter().loadProList();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // All four buttons are reset first, then the chosen one alone gets white text and a filled
        // background: the end buttons use left- and right-rounded drawables, the middle ones the
        // plain primary color. Buttons map to states as rb1 to 3 (all), rb2 to 1, rb3 to 0 and rb4
        // to 2.
        clearState();
        switch (checkedId) {
            case R.id.rb1: //全部
                rb1.setChecked(true);
                rb1.setTextColor(Color.WHITE);
                rb1.setBackgroundResource(R.drawable.fill_primary_left_6);
                notifyAdapter(3);
                break;
            case R.id.rb2:
                rb2.setChecked(true);
                rb2.setTextColor(Color.WHITE);
                rb2.setBackgroundResource(R.color.colorPrimary);
                notifyAdapter(1);
                break;
            case R.id.rb3:
                rb3.setChecked(true);
                rb3.setTextColor(Color.WHITE);
                rb3.setBackgroundResource(R.color.colorPrimary);
                notifyAdapter(0);
                break;
            case R.id.rb4:
                rb4.setChecked(true);
                rb4.setTextColor(Color.WHITE);
                rb4.setBackgroundResource(R.drawable.fill_primary_right_6);
                notifyAdapter(2);
                break;
            default:
                break;
        }
    }

    /**
     * Restyles and checks rb1 without calling notifyAdapter itself; if rb1 was not already
     * checked, the check reaches onCheckedChanged through the group listener, which then applies
     * filter 3.
     */
    private void defaultCheckAll() {
        clearState();
        rb1.setChecked(true);
        rb1.setTextColor(Color.WHITE);
        rb1.setBackgroundResource(R.drawable.fill_primary_left_6);
    }

    /**
     * A state of 3 shows everything; any other value keeps only projects whose getState() equals
     * it. For example, states [0,1,1,2] with state 1 leave two items. With nothing loaded, this
     * returns without touching the adapter.
     */
    private void notifyAdapter(int state) {
        if (baseList.size() == 0) return;
        if (3 == state) {
            adapter.setNewInstance(baseList);
        } else {
            // Matches go into a new list so baseList stays complete for the next filter choice.
            List<Project> list = new ArrayList<>();

            for (int j = 0; j < baseList.size(); j++) {
                if (baseList.get(j).getState() == state) {
                    list.add(baseList.get(j));
                }
            }
            adapter.setNewInstance(list);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns every button to primary-colored text and no background, so the selected styling in
     * onCheckedChanged and defaultCheckAll starts from a neutral look.
     */
    private void clearState() {
        rb1.setTextColor(getResources().getColorStateList(R.color.colorPrimary));
        rb1.setBackground(null);
        rb2.setTextColor(getResources().getColorStateList(R.color.colorPrimary));
        rb2.setBackground(null);
        rb3.setTextColor(getResources().getColorStateList(R.color.colorPrimary));
        rb3.setBackground(null);
        rb4.setTextColor(getResources().getColorStateList(R.color.colorPrimary));
        rb4.setBackground(null);
    }
}
