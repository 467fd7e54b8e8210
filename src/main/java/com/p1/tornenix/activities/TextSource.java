/*
 * Supplies a text string on demand to the code that holds it.
 */
package com.p1.tornenix.activities;

public interface TextSource {
    public String getText();
}
