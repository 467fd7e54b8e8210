/*
 * One unit of cleanup work whose run may throw; CleanUpReceiver logs any exception.
 */
package com.p1.tornenix.system.cleanup;

public interface Cleanable {
    void run() throws Exception;
}
