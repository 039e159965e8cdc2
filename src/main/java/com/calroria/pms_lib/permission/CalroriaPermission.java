/*
 * Collects permissions, a request code and a callback through Builder, then checks and requests
 * them while the object is being constructed. Only permissions not yet held go to the system, so
 * the result arrays match that shorter list. The same instance must later receive the activity's
 * result, which it matches by request code.
 */
package com.calroria.pms_lib.permission;

import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.calroria.pms_lib.i.permission.PermissionCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions. build() checks them at once: when all are held the callback's
 * granted() runs, otherwise the activity asks the system and onPermissionResult, fed by the
 * activity's onRequestPermissionsResult, reports grantSuccess or grantFail.
 */
public class CalroriaPermission {
    private final int requestCode;
    private final PermissionCallBack callBack;

    /**
     * The check runs inside the constructor, so granted() can fire before build() returns;
     * requestGrant must be called before build, since callBack is used without a null check.
     */
    private CalroriaPermission(Builder builder) {
        this.requestCode = builder.requestCode;
        this.callBack = builder.callBack;
        List<String> missing = new ArrayList<>();
        for (String permission : builder.permissions) {
            if (ContextCompat.checkSelfPermission(builder.activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callBack.granted();
        } else {
            // Example: if camera and storage are asked for while camera is already held, only
            // storage is requested.
            ActivityCompat.requestPermissions(builder.activity, missing.toArray(new String[0]), requestCode);
        }
    }

    public static Builder with(AppCompatActivity activity) {
        return new Builder(activity);
    }

    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes belong to other requests and are ignored; the code is 0
        // when addPermissionCode was never called.
        if (requestCode != this.requestCode) {
            return;
        }
        if (grantResults.length == 0) {
            // The request was interrupted: nothing was granted.
            callBack.grantFail(permissions.length > 0 ? permissions[0] : null);
            return;
        }
        // Only the first denied permission is reported and the loop then stops, so grantSuccess
        // needs every result to be granted.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                callBack.grantFail(permissions[i]);
                return;
            }
        }
        callBack.grantSuccess();
    }

    public static class Builder {
        private final AppCompatActivity activity;
        private final List<String> permissions = new ArrayList<>();
        private int requestCode;
        private PermissionCallBack callBack;

        Builder(AppCompatActivity activity) {
            this.activity = activity;
        }

        /**
         * Duplicates are kept, and each copy is checked and requested.
         */
        public Builder addPermissions(String... permissions) {
            for (String permission : permissions) {
                this.permissions.add(permission);
            }
            return this;
        }

        public Builder addPermissionCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder requestGrant(PermissionCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public CalroriaPermission build() {
            return new CalroriaPermission(this);
        }
    }
}
