/*
 * Holds the version name, version code and debug flag as compile-time constants.
 */
package com.tornenix;

/**
 * Build version constants.
 */
public final class BuildInfo
{
    public static final String VERSION_NAME = "8.4";
    public static final int VERSION_CODE = 9080401;
    public static final boolean DEBUG_ENABLED = false;
}
