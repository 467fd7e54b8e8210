/*
 * Process-wide set of recipient strings used as pending markers. The set is static and both
 * methods synchronize on the single INSTANCE, so concurrent callers see one consistent set.
 */
package com.p1.tornenix.sms;

import java.util.HashSet;

public final class PendingSmsRegistry
{
    /**
     * Entries currently registered as pending.
     */
    private static final HashSet<String> pendingNumbers = new HashSet<String>();

    public static final PendingSmsRegistry INSTANCE = new PendingSmsRegistry();

    private PendingSmsRegistry()
    {
        // Use the instance.
    }

    /**
     * Returns false when the recipient is already pending, letting a caller detect a duplicate
     * before starting another send.
     */
    public synchronized boolean register(String recipient)
    {
        String number = recipient;
        return pendingNumbers.add(number);
    }

    public synchronized void unregister(String recipient)
    {
        String number = recipient;
        pendingNumbers.remove(number);
    }

}
