/*
 * Hosts the tab bar and swaps pages in one container. A checked tab runs showPage, which adds the
 * page under a tag on first use and afterwards only shows or hides existing pages. The home tab is
 * checked at start, and permission results are forwarded to every attached page.
 */
package com.calroria.pmp.framework;

import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calroria.middleware.activity.DefaultActivity;
import com.calroria.middleware.contract.DefaultPresenter;
import com.calroria.pmp.R;
import com.calroria.pmp.home.HomeFragment;
import com.calroria.pmp.project.ProjectFragment;
import com.calroria.pmp.project2.Project2Fragment;
import com.calroria.user.personal.MineFragment;
import com.calroria.workbench.WorkbenchFragment;

/**
 * The main screen: its pages (home, projects, structures, workbench, mine) are tabs. A page is
 * created when its tab is first picked and is then kept, hidden while another tab shows.
 */
public class MainActivity extends DefaultActivity {
    /**
     * showPage visits only these ids, so a tab missing here is never shown.
     */
    private static final int[] TABS = {R.id.tab_home, R.id.tab_project, R.id.tab_structure, R.id.tab_workbench, R.id.tab_mine};

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initContent() {
        RadioGroup tabs = findViewById(R.id.tab_main);
        tabs.setOnCheckedChangeListener((group, checkedId) -> showPage(checkedId));
        // Checking the tab fires the listener, which creates the home page.
        tabs.check(R.id.tab_home);
    }

    @Override
    public DefaultPresenter onCreatePresenter() {
        return new DefaultPresenter();
    }

    private Fragment createPage(int tabId) {
        if (tabId == R.id.tab_home) {
            return new HomeFragment();
        } else if (tabId == R.id.tab_project) {
            // The project tab opens Project2Fragment and the structure tab opens ProjectFragment.
            // Any other id falls through to MineFragment.
            return new Project2Fragment();
        } else if (tabId == R.id.tab_structure) {
            return new ProjectFragment();
        } else if (tabId == R.id.tab_workbench) {
            return new WorkbenchFragment();
        }
        return new MineFragment();
    }

    private void showPage(int tabId) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (int id : TABS) {
            // The tag lets a page be found again, including pages the fragment manager restores,
            // so none is added twice.
            Fragment page = fm.findFragmentByTag("page" + id);
            if (id == tabId) {
                if (page == null) {
                    transaction.add(R.id.container_main, createPage(id), "page" + id);
                } else {
                    transaction.show(page);
                }
            } else if (page != null) {
                transaction.hide(page);
            }
        }
        // commitNow applies the change at once, so the lookup in the next showPage already sees a
        // page added here.
        transaction.commitNow();
    }

    /**
     * Pages ask for permissions through this activity, so the system's answer is handed on to
     * them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Fragment page : getSupportFragmentManager().getFragments()) {
            // Every page gets every result, so each must check requestCode itself.
            page.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
