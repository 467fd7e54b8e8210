package com.tornenix.util;

import android.content.pm.PackageManager;

public final class PermissionResults {
    /**
     * Determines if the specified permission was granted in the results of the request.
     * 
     * @return true if permission is granted, false otherwise
     */
    public static boolean isPermissionGranted(String permission, String[] permissions,
            int[] grantResults) {
        // A negative index means the permission was not among the results.
        int permissionIndex = Util.containsString(permission, permissions);

        // The result is false when the permission is missing, when grantResults is null, or when
        // grantResults is too short to hold its index.
        return permissionIndex >= 0 && grantResults != null && grantResults.length > permissionIndex && grantResults[permissionIndex] == PackageManager.PERMISSION_GRANTED;
    }
}
