/*
 * Registers WapPushReceiver's handling unchanged under a second receiver class name.
 */
package com.p1.tornenix.mms;

public class GingerbreadWapPushReceiver extends WapPushReceiver
{
}
