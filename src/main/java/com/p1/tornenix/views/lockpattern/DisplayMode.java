package com.p1.tornenix.views.lockpattern;

/**
 * How LockPatternView shows the pattern on it.
 */
public enum DisplayMode {
    /**
     * The pattern being drawn, or one not judged yet, in the normal colour.
     */
    Correct,

    /**
     * A pattern that did not match, in the warning colour. It is shown even in stealth mode.
     */
    Wrong
}
