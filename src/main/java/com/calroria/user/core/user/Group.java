package com.calroria.user.core.user;

/** A department of the organisation. */
public class Group {
    private String groupName;

    public String getGroupName() {
        return groupName;
    }
}
