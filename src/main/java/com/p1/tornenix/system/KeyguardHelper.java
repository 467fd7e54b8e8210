/*
 * Holds at most one KeyguardLock across calls, made only while the keyguard is showing, and gives
 * it back on reenable.
 */
package com.p1.tornenix.system;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;

public final class KeyguardHelper
{
    private static KeyguardManager.KeyguardLock keyguardLock;

    public static synchronized void disableKeyguard(Context context)
    {
        // On Ice Cream Sandwich and later this returns without touching the keyguard.
        if (isLockSupported())
        {
            return;
        }

        if (getKeyguardManager(context).inKeyguardRestrictedInputMode())
        {
            // The null check keeps repeated calls from stacking locks; reenableKeyguard clears the
            // field so the next call can create a new one.
            if (keyguardLock == null)
            {
                keyguardLock = getKeyguardManager(context).newKeyguardLock("TorneNix");
                keyguardLock.disableKeyguard();
            }
        }
    }

    public static synchronized void reenableKeyguard()
    {
        if (keyguardLock != null)
        {
            keyguardLock.reenableKeyguard();
            keyguardLock = null;
        }
    }

    public static boolean isLockSupported()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static synchronized void exitKeyguardSecurely(Context context, KeyguardManager.OnKeyguardExitResult callback)
    {
        getKeyguardManager(context).exitKeyguardSecurely(callback);
    }

    public static KeyguardManager getKeyguardManager(Context context)
    {
        return (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }
}
