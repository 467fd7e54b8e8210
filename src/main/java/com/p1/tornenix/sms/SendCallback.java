/*
 * Outcome of an asynchronous request: onSuccess carries no data, onError carries a message string.
 */
package com.p1.tornenix.sms;

public interface SendCallback
{
    void onSuccess();
    void onError(String message);
}
