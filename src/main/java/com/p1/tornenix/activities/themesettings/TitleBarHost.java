/*
 * Lets a drawer sub view show or hide its own title bar and set its title, with or without
 * animation.
 */
package com.p1.tornenix.activities.themesettings;

public interface TitleBarHost {
    public void setTitleBarVisible(boolean visible);
    public void setTitle(CharSequence title, boolean useAnimations);
}
