/*
 * Id and name of one organisation, filled from server JSON by Gson.
 */
package com.calroria.user.core.org;

public class OrganizationInfo {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
