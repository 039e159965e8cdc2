package com.calroria.user.core.user;

/** A role the user holds. */
public class Role {
    private String roleName;

    public String getRoleName() {
        return roleName;
    }
}
