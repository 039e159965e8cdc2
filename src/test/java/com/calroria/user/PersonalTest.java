/*
 * Drives the mine tab and the settings screen through Robolectric against the server that AppTest
 * exposes, checking that the page, the preferences cache and the stored user row agree. openMine
 * switches tabs, looks the fragment up by tag and waits for the signed-in user's data, so every
 * test signs in before calling it. Nickname changes go through editNickname's dialog, and avatar
 * changes go through the image picker's activity result. Each change is then read back from the
 * cache, from the users row user-1 that stored() reads, and from the view after a resume refills
 * it from a cleared state.
 */
package com.calroria.user;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calroria.middleware.cache.PreferenceManager;
import com.calroria.middleware.weight.AvatarView;
import com.calroria.pmp.framework.MainActivity;
import com.calroria.pmp.setting.SettingActivity;
import com.calroria.server.Store;
import com.calroria.testing.AppTest;
import com.calroria.user.personal.MineFragment;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal page (mine tab) and the settings screen. */
public class PersonalTest extends AppTest {
    /**
     * Image bytes written as the cropped avatar file; the server's stored upload is later compared
     * to them byte for byte.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGOQy78JRwzEcQA6YhZh+03JZQAAAABJRU5ErkJggg==");

    /**
     * Checking the radio button makes the activity show the page, which is found under tag "page"
     * plus the tab id. The wait ends only once the company text matches the fixture value and the
     * account is non-empty, so callers can read the page at once.
     */
    private static MineFragment openMine(MainActivity main) {
        ((RadioGroup) main.findViewById(com.calroria.pmp.R.id.tab_main)).check(com.calroria.pmp.R.id.tab_mine);
        MineFragment mine = (MineFragment) main.getSupportFragmentManager()
                .findFragmentByTag("page" + com.calroria.pmp.R.id.tab_mine);
        waitFor("user and company", () -> "华建集团第三工程公司".equals(text(mine, R.id.company_personal))
                && !text(mine, R.id.account_personal).isEmpty());
        return mine;
    }

    private static TextView view(MineFragment mine, int id) {
        return mine.requireView().findViewById(id);
    }

    private static String text(MineFragment mine, int id) {
        return view(mine, id).getText().toString();
    }

    private static String stored(String field) {
        // Every nickname and avatar check reads the users row with id user-1, the row the
        // signed-in account maps to.
        return Store.str(server().store().find("users", "user-1"), field);
    }

    private static void editNickname(MineFragment mine, String name) {
        click(mine.requireView().findViewById(R.id.nickname_lay));
        // The newest dialog is assumed to be the one the nickname row just opened, so no other
        // dialog may appear in between.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_name_disk_file_dialog)).setText(name);
        click(dialog.findViewById(R.id.ok_dialog));
    }

    @Test
    public void minePageShowsAndChangesTheUser() throws Exception {
        MainActivity main = signIn("zhangsan");
        MineFragment mine = openMine(main);
        assertEquals("张三", text(mine, R.id.user_name_person));
        assertEquals("zhangsan", text(mine, R.id.account_personal));
        assertEquals("13800000001", text(mine, R.id.phone_personal));
        assertEquals("工程部", text(mine, R.id.department_personal));
        assertEquals("项目经理", text(mine, R.id.org_role_personal));

        // The padded input checks trimming: the cache and the store both expect the name without
        // its spaces.
        editNickname(mine, " 张三丰 ");
        waitFor("nickname saved", () -> "张三丰".equals(PreferenceManager.getInstance().getUserPreferences().getNickName()));
        assertEquals("张三丰", stored("nickname"));
        // Blanking the view before resume proves that resume writes the name back, rather than the
        // old text lingering.
        view(mine, R.id.account_nickname).setText("");
        resume(mine);
        waitFor("nickname shown", () -> "张三丰".equals(text(mine, R.id.account_nickname)));
        assertEquals("张三丰", text(mine, R.id.user_name_person));

        // With both permissions granted, the avatar tap starts the picker directly instead of
        // asking first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(mine.requireView().findViewById(R.id.chanage_avatar));
        assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().contains("PictureSelector"));
        // The picker crops: the cut file, not the original, becomes the avatar.
        File original = new File(main.getCacheDir(), "original.png");
        Files.write(original.toPath(), new byte[] {1, 2, 3});
        File png = new File(main.getCacheDir(), "avatar.png");
        Files.write(png.toPath(), PNG);
        LocalMedia media = new LocalMedia();
        media.setPath(original.getPath());
        media.setRealPath(original.getPath());
        media.setCut(true);
        media.setCutPath(png.getPath());
        // The fragment is handed the picker result under request code 101, as a list holding only
        // the cropped media.
        mine.onActivityResult(101, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
        waitFor("avatar saved", () -> PreferenceManager.getInstance().getUserPreferences().getUserAvatar() != null);
        String url = stored("avatar");
        // The stored name is the last path segment of the URL. Its bytes must equal PNG, which
        // shows that the cut file was uploaded and not the three-byte original.
        assertArrayEquals(PNG, server().store().file(url.substring(url.lastIndexOf('/') + 1)));
        assertEquals(url, PreferenceManager.getInstance().getUserPreferences().getUserAvatar());
        AvatarView avatar = mine.requireView().findViewById(R.id.user_icon_person);
        avatar.setImageDrawable(null);
        resume(mine);
        // AvatarView's image field is read by reflection; it becomes non-null again only when
        // resume reloads the avatar after the drawable was cleared.
        waitFor("avatar shown", () -> ReflectionHelpers.getField(avatar, "image") != null);
        assertEquals(url, stored("avatar"));

        click(mine.requireView().findViewById(R.id.setting_lay));
        // The settings intent is taken from the application's queue of started activities, then
        // started by hand to test its back button.
        Intent setting = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), setting.getComponent().getClassName());
        SettingActivity screen = start(SettingActivity.class, setting);
        click(screen.findViewById(com.calroria.pmp.R.id.back_setting));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyNicknameIsRefused() {
        // A name of only spaces is refused with a toast, and both the stored nickname and the
        // shown nickname keep the old value.
        MineFragment mine = openMine(signIn("zhangsan"));
        editNickname(mine, "   ");
        waitForToast("昵称为必填项！！");
        assertEquals("张三", stored("nickname"));
        assertEquals("张三", text(mine, R.id.account_nickname));
    }
}
