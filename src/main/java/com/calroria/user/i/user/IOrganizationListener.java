/*
 * Receives the user's organisations and home id, or a failure message.
 */
package com.calroria.user.i.user;

import com.calroria.user.core.org.Organization;

public interface IOrganizationListener {
    void onOrganization(Organization organization);

    void onFailure(String message);
}
