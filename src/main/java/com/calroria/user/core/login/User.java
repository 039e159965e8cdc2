package com.calroria.user.core.login;

import com.calroria.user.core.user.Group;
import com.calroria.user.core.user.Role;

import java.util.List;

/**
 * A member of the organisation as the server sends it.
 */
public class User {
    private String id;
    private String username;
    private String nickname;
    private String avatar;
    private String phone;
    private boolean proManager;
    private List<Group> groupList;
    private List<Role> roleList;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }

    /** Whether the user is a project manager, who may create projects. */
    public boolean getProManager() {
        return proManager;
    }

    public List<Group> getGroupList() {
        return groupList;
    }

    public List<Role> getRoleList() {
        return roleList;
    }
}
