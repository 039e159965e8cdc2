/*
 * Signs in and checks each of the five bottom tabs in turn. The page tagged for the checked tab
 * must be added and shown, with every other fragment hidden.
 */
package com.calroria.pmp;

import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.calroria.pmp.framework.MainActivity;
import com.calroria.testing.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The main screen holds the app's pages as tabs. */
public class MainScreenTest extends AppTest {

    @Test
    public void eachTabShowsItsPage() {
        MainActivity main = signIn("lisi");
        RadioGroup tabs = main.findViewById(R.id.tab_main);
        int[] ids = {R.id.tab_home, R.id.tab_project, R.id.tab_structure, R.id.tab_workbench, R.id.tab_mine};
        for (int id : ids) {
            tabs.check(id);
            // Pages are found by the tag "page" plus the tab's id.
            Fragment page = main.getSupportFragmentManager().findFragmentByTag("page" + id);
            assertNotNull(page);
            assertTrue(page.isAdded() && !page.isHidden());
            for (Fragment other : main.getSupportFragmentManager().getFragments()) {
                // Every fragment except the current page must be hidden.
                assertTrue(other == page || other.isHidden());
            }
        }
    }
}
