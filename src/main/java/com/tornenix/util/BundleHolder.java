/*
 * Wraps a Bundle created with the holder, so code can fill it in place while the reference stays
 * fixed.
 */
package com.tornenix.util;

import android.os.Bundle;

/**
 * Holds a new, empty {@link Bundle} to be filled through the field.
 */
public final class BundleHolder {
    public final Bundle bundle = new Bundle();
}
