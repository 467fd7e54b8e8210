/*
 * Only the implicit no-argument constructor exists, so getMessage returns null for this protocol
 * error.
 */
package com.p1.tornenix.mms.transport.error;

public final class MmsTimeoutException extends MmsProtocolException  {
}
