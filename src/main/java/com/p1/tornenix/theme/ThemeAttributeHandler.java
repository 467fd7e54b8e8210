/*
 * Contract for theme sections that take one named attribute at a time, rejecting bad input with
 * XmlPullParserException.
 */
package com.p1.tornenix.theme;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

public interface ThemeAttributeHandler
{
    public void parseAttribute(String name, String value, HashMap<String, String> attributes)
    throws XmlPullParserException;
}
