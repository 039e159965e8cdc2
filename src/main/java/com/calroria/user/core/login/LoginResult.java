package com.calroria.user.core.login;

import com.calroria.user.core.org.OrganizationInfo;

import java.util.List;

/**
 * What the server answers to a sign-in: the user, their organisation and its members.
 */
public class LoginResult {
    private User user;
    private OrganizationInfo organization;
    private List<User> members;

    public User getUser() {
        return user;
    }

    public OrganizationInfo getOrganization() {
        return organization;
    }

    public List<User> getMembers() {
        return members;
    }
}
