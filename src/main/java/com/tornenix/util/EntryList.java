/*
 * Collects state-set and colour pairs in the order they are added. The order matters for a
 * ColorStateList, where the first entry whose states match a view's state supplies the colour.
 */
package com.tornenix.util;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of (state set, colour) pairs, the entries of a ColorStateList being built.
 */
public final class EntryList {
    public final List<IntArrayEntry> entries = new ArrayList<IntArrayEntry>();

    /**
     * One state set and the colour used when a view's state matches it.
     */
    public static final class IntArrayEntry {
        public final int[] states;
        public final int color;

        public IntArrayEntry(int[] states, int color) {
            this.states = states;
            this.color = color;
        }
    }
}
