/*
 * Stand-in for android-viewpagerextensions' TabsAdapter (obfuscated c_2): makes the tab view for
 * each page.
 */
package com.astuetz.viewpager.extensions;

import android.view.View;
import android.view.ViewGroup;

public interface c_2 {
    /** The tab for page position, to be added to container. */
    View a(int position, ViewGroup container);
}
