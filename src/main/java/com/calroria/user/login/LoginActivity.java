/*
 * Reads the account and password, checks both are filled, and sends them through UserNetWork while
 * a modal progress dialog shows. The success callback closes the dialog, caches the user,
 * organisation and members in PreferenceManager, and replaces this screen with the main one. The
 * failure callback closes the dialog and shows the message as a toast.
 */
package com.calroria.user.login;

import android.view.View;
import android.widget.EditText;

import com.calroria.middleware.activity.DefaultActivity;
import com.calroria.middleware.cache.PreferenceManager;
import com.calroria.middleware.contract.DefaultPresenter;
import com.calroria.middleware.router.AppRoute;
import com.calroria.pms_lib.utils.LoadingUtils;
import com.calroria.pms_lib.utils.MessageUtils;
import com.calroria.user.R;
import com.calroria.user.core.login.LoginResult;
import com.calroria.user.core.login.User;
import com.calroria.user.core.user.imp.UserNetWork;
import com.calroria.user.i.user.ILoginListener;

/**
 * Sign-in with account and password. On success the server's session cookie is kept, the user,
 * the organisation and its members are cached, and the main screen opens.
 */
public class LoginActivity extends DefaultActivity {
    private EditText account;
    private EditText password;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initContent() {
        account = findViewById(R.id.account_login);
        password = findViewById(R.id.password_login);
        findViewById(R.id.commit_login).setOnClickListener(getOnClickListener());
    }

    @Override
    public DefaultPresenter onCreatePresenter() {
        return new DefaultPresenter();
    }

    @Override
    public void onClick(View v) {
        // Only the commit button starts sign-in.
        if (v.getId() == R.id.commit_login) {
            login();
        }
    }

    private void login() {
        String name = account.getText().toString().trim();
        // The account is trimmed but the password is not, so spaces in the password count.
        String pwd = password.getText().toString();
        // An empty account is reported before the password is checked.
        if (name.isEmpty()) {
            MessageUtils.shortToast(getString(R.string.login_empty_account));
            return;
        }
        if (pwd.isEmpty()) {
            MessageUtils.shortToast(getString(R.string.login_empty_password));
            return;
        }
        // The dialog cannot be cancelled, so both callbacks must dismiss it.
        LoadingUtils.showLoadingDialog(this);
        UserNetWork.getInstance().login(name, pwd, new ILoginListener() {
            @Override
            public void onLoginSuccess(LoginResult result) {
                LoadingUtils.dismissLoadingDialog();
                // Caching runs before the main screen opens, and finish() then drops this screen
                // from the back stack.
                saveSession(result);
                AppRoute.openMainView(LoginActivity.this);
                finish();
            }

            @Override
            public void onFailure(String message) {
                LoadingUtils.dismissLoadingDialog();
                MessageUtils.shortToast(message);
            }
        });
    }

    /**
     * Expects a result with both user and organisation set; if either is missing, this method
     * throws. The session cookie is not handled here, because the shared client's cookie jar
     * stored it when the response arrived.
     */
    private void saveSession(LoginResult result) {
        User user = result.getUser();
        PreferenceManager.UserPreferences prefs = PreferenceManager.getInstance().getUserPreferences();
        prefs.setUserId(user.getId());
        prefs.setNickName(user.getNickname());
        prefs.setUserAvatar(user.getAvatar());
        prefs.setUserOrgId(result.getOrganization().getId());
        prefs.setUserOrgName(result.getOrganization().getName());
        PreferenceManager.getInstance().getMemberPreferences().setMembers(result.getMembers());
    }
}
