/*
 * Holds an image rotation in degrees, with checks for upright and quarter-turn cases.
 */
package com.tornenix.util;

public final class Rotation {
    public static final Rotation NONE = new Rotation(0);
    public int degrees;

    public Rotation(int rot) {
        degrees = rot;
    }

    public final boolean isSideways() {
        // -90 and 270 are both sideways; 180 is neither sideways nor upright.
        return degrees == 90 || degrees == -90 || degrees == 270;
    }

    public final boolean isUpright() {
        return degrees == 0;
    }

    @Override
    public final String toString() {
        return String.valueOf(getClass()) + " [degrees=" + degrees + "]";
    }
}
