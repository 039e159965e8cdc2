package com.calroria.pms_lib.i.permission;

/**
 * Outcome of a permission request.
 */
public interface PermissionCallBack {
    /** Every permission was already granted. */
    void granted();

    /** The user granted every permission when asked. */
    void grantSuccess();

    /** The user refused; the first refused permission is passed. */
    void grantFail(String deniedPermission);
}
