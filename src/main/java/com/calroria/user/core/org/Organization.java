package com.calroria.user.core.org;

import java.util.List;

/**
 * The organisations the user belongs to, and which of them is the home one.
 */
public class Organization {
    private List<OrganizationInfo> orgList;
    private String homeOrgId;

    public List<OrganizationInfo> getOrgList() {
        return orgList;
    }

    public String getHomeOrgId() {
        return homeOrgId;
    }
}
