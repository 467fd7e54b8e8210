/*
 * Declares a final class with no fields or methods, so its instances carry no state.
 */
package com.tornenix.util;

public final class EmptyHolder {
}
