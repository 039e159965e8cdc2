/*
 * Receives the sign-in result, or a message when it fails.
 */
package com.calroria.user.i.user;

import com.calroria.user.core.login.LoginResult;

public interface ILoginListener {
    void onLoginSuccess(LoginResult result);

    void onFailure(String message);
}
