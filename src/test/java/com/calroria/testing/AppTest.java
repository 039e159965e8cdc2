package com.calroria.testing;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.calroria.pmp.framework.MainActivity;
import com.calroria.server.BackendServer;
import com.calroria.user.login.LoginActivity;
import com.calroria.workbench.user.ChooseUserActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one backend stand-in per test class loader, reset to its seed before
 * each test, and helpers that drive the app as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static BackendServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
        }
        server.reset();
        System.setProperty("calroria.server_url", server.baseUrl());
        // PictureSelector ignores a gallery opened within a moment of the last one: each test starts afresh.
        Field lastOpen = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastOpen.setAccessible(true);
        lastOpen.setLong(null, 0);
    }

    protected static BackendServer server() {
        return server;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(View view) {
        assertNotNull(view);
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Signs in through the login screen and returns the main screen it opens.
     */
    protected static MainActivity signIn(String account) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, com.calroria.user.R.id.account_login, account);
        type(login, com.calroria.user.R.id.password_login, "123456");
        click(login.findViewById(com.calroria.user.R.id.commit_login));
        waitFor("sign-in", login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Signs in, taps the workbench tab's entry and starts the screen it opens. */
    protected static <T extends Activity> T openWorkbenchEntry(String account, int entry, Class<T> cls) {
        MainActivity main = signIn(account);
        ((RadioGroup) main.findViewById(com.calroria.pmp.R.id.tab_main)).check(com.calroria.pmp.R.id.tab_workbench);
        click(main.findViewById(entry));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    /** Pauses and resumes the fragment, as coming back to its screen does. */
    protected static void resume(Fragment fragment) {
        FragmentManager fm = fragment.getParentFragmentManager();
        fm.beginTransaction().setMaxLifecycle(fragment, Lifecycle.State.STARTED).commitNow();
        fm.beginTransaction().setMaxLifecycle(fragment, Lifecycle.State.RESUMED).commitNow();
    }

    /**
     * Starts the choose-user screen the caller opened for requestCode, ticks the named members in
     * turn, confirms and hands its result to the caller.
     */
    protected static void chooseUsers(Activity caller, int requestCode, String... names) {
        ChooseUserActivity choose = start(ChooseUserActivity.class, startedFor(caller, requestCode));
        RecyclerView list = choose.findViewById(com.calroria.workbench.R.id.list_choose_user);
        for (String name : names) {
            View[] row = new View[1];
            waitFor("member " + name, () -> (row[0] = memberRow(list, name)) != null);
            click(row[0]);
        }
        click(choose.findViewById(com.calroria.workbench.R.id.confirm_choose_user));
        shadowOf(caller).callOnActivityResult(requestCode, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
    }

    private static View memberRow(RecyclerView list, String name) {
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(com.calroria.workbench.R.id.name_choose_user);
            if (label != null && name.contentEquals(label.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Skips the activities the caller started before and returns the one it started for requestCode. */
    protected static Intent startedFor(Activity caller, int requestCode) {
        ShadowActivity.IntentForResult next;
        do {
            next = shadowOf(caller).getNextStartedActivityForResult();
            assertNotNull("nothing started for " + requestCode, next);
        } while (next.requestCode != requestCode);
        return next.intent;
    }

    /** Taps the photo list's add tile (its last cell) and answers the picker as PictureSelector does, with n small files. */
    protected static void pickPhotos(Activity activity, RecyclerView photos, int n) throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(laidOut(photos).getLayoutManager().findViewByPosition(photos.getAdapter().getItemCount() - 1));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            File file = File.createTempFile("photo", ".jpg");
            file.deleteOnExit();
            Files.write(file.toPath(), new byte[] {1, 2, 3, (byte) i});
            LocalMedia media = new LocalMedia();
            media.setCompressPath(file.getPath());
            picked.add(media);
        }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
    }

    /** Lays the list out at a phone's size, so its rows exist. */
    protected static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Hands the screen a permission result it did not ask for, as a recreated screen gets one. */
    protected static void unaskedPermissionResult(Activity activity) {
        activity.onRequestPermissionsResult(100, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        return controller.setup().get();
    }
}
