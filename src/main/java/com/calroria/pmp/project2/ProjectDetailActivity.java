/*
 * Hosts a project's detail screen: three fragments in a swipeable pager, switched by a
 * three-button radio group, under a back label that shows the project name and closes the screen.
 * initData reads the project id, name, manager flag and maintainer ids from the intent, decides
 * whether the current user is a maintainer, and builds the pages. The radio group and the pager
 * each drive the other, and both paths run clearState before highlighting the chosen tab. The edit
 * button appears only on the middle page, for the manager or a maintainer, and opens
 * CreateProjectActivity with the same project extras.
 */
package com.calroria.pmp.project2;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calroria.middleware.activity.DefaultActivity;
import com.calroria.middleware.cache.PreferenceManager;
import com.calroria.middleware.contract.DefaultPresenter;
import com.calroria.pmp.R;
import com.calroria.pms_lib.common.CalroriaPagerAdapter;
import com.calroria.pms_lib.common.CalroriaViewPager;

import java.util.ArrayList;
import java.util.List;

public class ProjectDetailActivity extends DefaultActivity
        implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    /**
     * Shows the project name and closes the activity when tapped.
     */
    private TextView back;
    //编辑按钮
    private TextView edit;
    private RadioGroup rg;
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    private CalroriaViewPager viewPager;
    private CalroriaPagerAdapter mAdapter;

    private String projectName = "";
    private String projectId;
    private Project2_1Fragment fragment1;
    private Project2_2Fragment fragment2;
    private Project2_3Fragment fragment3;
    /**
     * User ids of the project's maintainers from the intent; may be null, and every check in this
     * class allows for that.
     */
    private ArrayList<String> maintainers;
    /**
     * Stays false when the intent has no projectManager extra, since getBoolean defaults to false.
     */
    private Boolean projectManager = false;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_project_detail;
    }

    @Override
    protected boolean isStatusBarLight() {
        return true;
    }

    /**
     * No presenter; this screen only hosts pages and forwards extras.
     */
    @Override
    public DefaultPresenter onCreatePresenter() {
        return null;
    }

    @Override
    protected void initContent() {
        back = findViewById(R.id.back);
        back.setOnClickListener(view -> {
            finish();
        });
        rg = findViewById(R.id.rg);
        rb1 = findViewById(R.id.rb1);
        rb2 = findViewById(R.id.rb2);
        rb3 = findViewById(R.id.rb3);
        edit = findViewById(R.id.edit);
        edit.setOnClickListener(this);
        viewPager = findViewById(R.id.container_tab);
        // The two listeners keep tabs and pages in step: a tap moves the pager and a swipe checks
        // the matching button.
        rg.setOnCheckedChangeListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void initData() {
        super.initData();

        Bundle bundle = getIntent().getExtras();
        // getExtras returns null when the intent has no extras, so callers must always supply at
        // least projectId.
        projectId = bundle.getString("projectId");
        projectName = bundle.getString("projectName");
        projectManager = bundle.getBoolean("projectManager");
        maintainers = bundle.getStringArrayList("maintainers");
        back.setText(projectName);
        List<Fragment> list = new ArrayList<>();

        //Check is Maintainers ?
        String userId = PreferenceManager.getInstance().getUserPreferences().getUserId();

        // The current user counts as a maintainer only if the list exists, is non-empty and holds
        // their id; that flag is what lets Project2_2Fragment edit values.
        boolean isTechnician = maintainers != null && maintainers.size() > 0 && maintainers.contains(userId);
       
        fragment1 = Project2_1Fragment.newInstance(projectId);
        fragment2 = Project2_2Fragment.newInstance(projectId, isTechnician);
        fragment3 = Project2_3Fragment.newInstance(projectId);
        // Pages are added out of class order: page 0 is Project2_1Fragment, page 1 the read-only
        // Project2_3Fragment and page 2 the reporting Project2_2Fragment, so rb2 and rb3 map to
        // those.
        list.add(fragment1);
        list.add(fragment3);
        list.add(fragment2);


        mAdapter = new CalroriaPagerAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(mAdapter);
        // A limit of 3 is more than the two neighbours any page has, so once created all three
        // fragments are kept rather than rebuilt on switching.
        viewPager.setOffscreenPageLimit(3);

    }

    @Override
    public void onClick(View view) {
        // Passes on the project id, manager flag and maintainer ids so the next screen gets the
        // same access information.
        if (view.getId() == R.id.edit) {
            Bundle bundle = new Bundle();
            bundle.putString("projectId",projectId);
            bundle.putBoolean("projectManager",projectManager);
            bundle.putStringArrayList("maintainers",maintainers);
            startActivity(new Intent(getContext(), CreateProjectActivity.class).putExtras(bundle));
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Each branch resets everything first, then checks, colours and selects one tab.
        // setCurrentItem fires onPageSelected only if the page changes, and that repeats the same
        // styling; setChecked on an already-checked button does not fire this listener again, so
        // the two callbacks do not loop.
        clearState();
        switch (checkedId){
            case R.id.rb1:
                Log.d("lcr", "mWallpaperVp 0 ->");
                rb1.setChecked(true);
                // White text on the primary-coloured background marks the active tab; clearState
                // puts the primary colour back on the text.
                rb1.setTextColor(0xFFFFFFFF);
                rb1.setBackgroundResource(R.drawable.fill_primary_left_6);
                viewPager.setCurrentItem(0);
                break;
            case R.id.rb2:
                Log.d("lcr", "mWallpaperVp 1 ->");
                // Edit appears only on page 1, for the project manager or a maintainer.
                // Without a maintainers list only the project manager gets it.
                if (projectManager
                        || maintainers != null && maintainers.contains(PreferenceManager.getInstance().getUserPreferences().getUserId()))
                    edit.setVisibility(View.VISIBLE);
                rb2.setChecked(true);
                rb2.setTextColor(0xFFFFFFFF);
                rb2.setBackgroundResource(R.color.colorPrimary);
                viewPager.setCurrentItem(1);
                break;
            case R.id.rb3:
                Log.d("lcr", "mWallpaperVp 2 ->");
                rb3.setChecked(true);
                rb3.setTextColor(0xFFFFFFFF);
                rb3.setBackgroundResource(R.drawable.fill_primary_right_6);
                viewPager.setCurrentItem(2);
                break;
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Mirrors onCheckedChanged for swipes, so the tab styling and the edit button follow the
        // page whichever way it was changed.
        clearState();
        switch (position){
            case 0:
                rb1.setChecked(true);
                rb1.setTextColor(0xFFFFFFFF);
                rb1.setBackgroundResource(R.drawable.fill_primary_left_6);
                viewPager.setCurrentItem(0);
                break;
            case 1:
                // Same edit-button rule as the rb2 branch of onCheckedChanged.
                if (projectManager
                        || maintainers != null && maintainers.contains(PreferenceManager.getInstance().getUserPreferences().getUserId()))
                    edit.setVisibility(View.VISIBLE);
                rb2.setChecked(true);
                rb2.setTextColor(0xFFFFFFFF);
                rb2.setBackgroundResource(R.color.colorPrimary);
                viewPager.setCurrentItem(1);
                break;
            case 2:
                rb3.setChecked(true);
                rb3.setTextColor(0xFFFFFFFF);
                rb3.setBackgroundResource(R.drawable.fill_primary_right_6);
                viewPager.setCurrentItem(2);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Hides edit and returns all three tabs to primary-coloured text with no background; callers
     * then style the selected one.
     */
    private void clearState() {
        edit.setVisibility(View.GONE);

        rb1.setTextColor(getResources().getColorStateList(R.color.colorPrimary));
        rb1.setBackground(null);
        rb2.setTextColor(getResources().getColorStateList(R.color.colorPrimary));
        rb2.setBackground(null);
        rb3.setTextColor(getResources().getColorStateList(R.color.colorPrimary));
        rb3.setBackground(null);
    }
}
