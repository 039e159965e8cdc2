/*
 * Drives the login screen through AppTest's helpers against the test server. One test signs in
 * with a seeded account and checks the session cookie and the cached user and member preferences.
 * The other submits the form empty, then without a password, then with a password the server
 * rejects, and checks each toast and that no session is kept.
 */
package com.calroria.pmp;

import com.calroria.middleware.cache.PreferenceManager;
import com.calroria.pms_lib.session.CookieProvider;
import com.calroria.testing.AppTest;
import com.calroria.user.R;
import com.calroria.user.core.login.User;
import com.calroria.user.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sign-in against the server. */
public class SignInTest extends AppTest {

    @Test
    public void signInSavesTheSessionAndTheUser() {
        // signIn types the account with its fixed password and returns only once the login screen
        // finishes, so the preferences below are already written.
        signIn("zhangsan");
        assertTrue(CookieProvider.getInstance().isLogin());
        PreferenceManager.UserPreferences prefs = PreferenceManager.getInstance().getUserPreferences();
        assertEquals("user-1", prefs.getUserId());
        assertEquals("org-1", prefs.getUserOrgId());
        assertEquals("张三", prefs.getNickName());
        List<User> members = PreferenceManager.getInstance().getMemberPreferences().getMembers(User.class);
        assertEquals(4, members.size());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() {
        // Built here rather than through signIn, so the form starts empty and each click below
        // fills in one more field.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.commit_login));
        waitForToast("请输入账号");
        type(login, R.id.account_login, "lisi");
        click(login.findViewById(R.id.commit_login));
        waitForToast("请输入密码");
        // This password differs from the one signIn types, so the server refuses it, the screen
        // stays open and no session cookie is stored.
        type(login, R.id.password_login, "654321");
        click(login.findViewById(R.id.commit_login));
        waitForToast("账号或密码错误");
        assertFalse(login.isFinishing());
        assertFalse(CookieProvider.getInstance().isLogin());
    }
}
