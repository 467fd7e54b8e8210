/*
 * Declares a single query reporting whether an implementer is in its checked state.
 */
package com.p1.tornenix.adapter;

public interface Checkable2 {
    boolean isChecked();
}
