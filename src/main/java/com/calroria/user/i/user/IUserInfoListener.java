/*
 * Receives one user's details, or a message when loading fails.
 */
package com.calroria.user.i.user;

import com.calroria.user.core.login.User;

public interface IUserInfoListener {
    void onUserInfo(User user);

    void onFailure(String message);
}
