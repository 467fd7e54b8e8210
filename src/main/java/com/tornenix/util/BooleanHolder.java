/*
 * A single public flag that a callee sets, so its caller can read it afterwards.
 */
package com.tornenix.util;

/**
 * A mutable boolean, so a method can hand a flag back through a parameter.
 */
public final class BooleanHolder {
    public boolean value;
}
