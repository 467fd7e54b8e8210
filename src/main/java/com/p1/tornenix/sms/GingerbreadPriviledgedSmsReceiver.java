/*
 * Adds nothing to PriviledgedSmsReceiver, so it handles SMS broadcasts in exactly the same way.
 */
package com.p1.tornenix.sms;

public class GingerbreadPriviledgedSmsReceiver extends PriviledgedSmsReceiver {
}
