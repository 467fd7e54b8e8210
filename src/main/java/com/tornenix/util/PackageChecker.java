/*
 * Tests whether a package is installed by asking PackageManager for its info.
 */
package com.tornenix.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PackageChecker {
	/**
	 * Returns true if the given package is installed.
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			// Only a missing package is caught; any other exception propagates to the caller.
			return false;
		}
	}
}
