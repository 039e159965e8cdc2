/*
 * Receives an organisation's member list, or a failure message.
 */
package com.calroria.user.i.user;

import com.calroria.user.core.login.User;

import java.util.List;

public interface IMemberListListener {
    void onMembers(List<User> members);

    void onFailure(String message);
}
