/*
 * Runs a callback once a runtime permission is held, prompting the user through ActivityCompat
 * when it is not yet granted. The pending permission and both callbacks sit in fields until the
 * activity forwards the result, which reaches this object because the constructor registers it
 * with the activity. Only one request can be pending at a time.
 */
package com.tornenix.util;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.tornenix.TorneNix;
import com.p1.tornenix.activities.PermissionResultDispatcher;

public final class PermissionRequester implements PermissionResultDispatcher.PermissionResultListener {
    private Activity activity;
    private GrantedCallback grantedCallback;
    private DeniedCallback deniedCallback;
    private String pendingPermission;
    
    public PermissionRequester(Activity activity) {
        this.activity = activity;
        ((PermissionResultDispatcher.ListenerAction) activity).apply(this);
    }

    /**
     * Checks to see if we need to prompt the user to grant permission, and prompts if necessary.
     * Otherwise it just calls {@link GrantedCallback#onGranted()}.
     */
    public final void requestPermission(String permission, GrantedCallback grant, DeniedCallback deny) {
        if (TorneNix.getInstance().hasPermission(permission)) {
            grant.onGranted();
        } else {
            // A second request before the result arrives replaces these fields, so the first
            // request's callbacks never run.
            this.grantedCallback = grant;
            this.pendingPermission = permission;
            this.deniedCallback = deny;
            ActivityCompat.requestPermissions(activity, new String[] { permission }, 4947);
        }
    }

    public interface GrantedCallback {
        /**
         * Called when we have permission.
         */
        void onGranted();

    }

    public interface DeniedCallback {
        /**
         * Called when we don't have permission.
         */
        void onDenied();
    }

    @Override
    
    public final void onRequestPermissionsResult2(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // Results with another request code, or with nothing pending, are ignored; the fields are
        // cleared afterwards so a repeated result does nothing.
        if (this.pendingPermission != null && this.grantedCallback != null
                && requestCode == 4947) {
            if (PermissionResults.isPermissionGranted(this.pendingPermission, permissions,
                    grantResults)) {
                this.grantedCallback.onGranted();
            } else if (this.deniedCallback != null) {
                this.deniedCallback.onDenied();
            }
            this.grantedCallback = null;
            this.pendingPermission = null;
            this.deniedCallback = null;
        }
    }
}
