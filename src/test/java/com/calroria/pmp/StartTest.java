/*
 * Checks where the splash screen routes once its delay has run. On first launch it shows an
 * agreement dialog: its link opens the contract screen, its first button finishes the splash and
 * leaves the first-open flag set, and its second button clears the flag and goes to sign-in. On
 * later launches no dialog shows, and the next screen is sign-in or the main screen depending on
 * whether a session exists.
 */
package com.calroria.pmp;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.calroria.middleware.activity.ContractActivity;
import com.calroria.middleware.cache.PreferenceManager;
import com.calroria.pmp.framework.MainActivity;
import com.calroria.pmp.splash.SplashActivity;
import com.calroria.testing.AppTest;
import com.calroria.user.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash screen routes a new user through the agreement to sign-in. */
public class StartTest extends AppTest {

    /**
     * Moves the main looper's clock 2.1 s ahead, past the splash delay, so its dialog or its next
     * screen is in place before the test looks.
     */
    private SplashActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        return splash;
    }

    @Test
    public void firstLaunchAsksForTheAgreement() {
        SplashActivity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.url_1));
        assertEquals(ContractActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        click(dialog.findViewById(R.id.btn1));
        assertTrue(splash.isFinishing());
        // Declining leaves the flag true, so the next launch must ask again.
        assertTrue(PreferenceManager.getInstance().getAppPreferences().getFirstOpenApp());

        SplashActivity again = launch();
        Dialog second = ShadowDialog.getLatestDialog();
        // The dialog must be a new one, not the dismissed one from the first launch.
        assertTrue(second != dialog && second.isShowing());
        click(second.findViewById(R.id.btn2));
        assertFalse(PreferenceManager.getInstance().getAppPreferences().getFirstOpenApp());
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void laterLaunchesGoToSignInOrTheMainScreen() {
        // Clearing the flag by hand matches a user who accepted on an earlier launch.
        PreferenceManager.getInstance().getAppPreferences().setFirstOpenApp(false);
        SplashActivity splash = launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // With no session the splash went to login. After signIn stores a cookie, a new launch
        // goes to MainActivity.
        signIn("lisi");
        SplashActivity signedIn = launch();
        assertEquals(MainActivity.class.getName(), shadowOf(signedIn).getNextStartedActivity().getComponent().getClassName());
    }
}
