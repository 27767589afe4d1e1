/*
 * Builder that collects an activity, a request code and permission names, and then passes them to
 * ActivityCompat.requestPermissions in request(). with() makes a new builder each time, so no
 * settings carry over from one request to the next.
 */
package com.sh.androidptsdk.common.permissiongen;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Asks for runtime permissions: with(activity).addRequestCode(n).permissions(...).request(). The
 * answer reaches the activity's onRequestPermissionsResult with that request code.
 */
public class PermissionGen {
    private final Activity activity;
    private int requestCode;
    private String[] permissions;

    private PermissionGen(Activity activity) {
        this.activity = activity;
    }

    public static PermissionGen with(Activity activity) {
        return new PermissionGen(activity);
    }

    public PermissionGen addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionGen permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * The request code is 0 when addRequestCode was not called.
     */
    public void request() {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
