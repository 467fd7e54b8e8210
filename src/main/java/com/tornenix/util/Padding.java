/*
 * Holds four pixel values, set once by the constructor in left, top, right, bottom order, that
 * callers then read and overwrite directly.
 */
package com.tornenix.util;

/**
 * The four padding values of a view, in pixels. The fields are public and mutable, so a caller can
 * read a view's padding, adjust it and apply it again.
 */
public final class Padding {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public Padding(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
