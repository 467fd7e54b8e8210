/*
 * Pairs a theme name with a label; equals, hashCode and compareTo all look at name only, so two
 * entries differing only in label are equal.
 */
package com.p1.tornenix.theme;

public final class ThemeName implements Comparable
{
    public String name;
    public String label;
    
    public ThemeName(String name, String label)
    {
        this.name = name;
        this.label = label;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ThemeName themeName = (ThemeName)o;

        if (name != null ? !name.equals(themeName.name) : themeName.name != null) return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        return name != null ? name.hashCode() : 0;
    }

    @Override
    public int compareTo(Object another)
    {
        // A null name here throws NullPointerException, though equals treats two null names as
        // equal.
        ThemeName otherThemeName = (ThemeName)another;
        return name.compareTo(otherThemeName.name);
    }
}
