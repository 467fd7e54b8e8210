/*
 * Immutable pair used to pass purchase data and its signature into UpgradePurchaseTask.
 */
package com.p1.tornenix.billing2;

public final class StringPair {
    public final String first;
    public final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
