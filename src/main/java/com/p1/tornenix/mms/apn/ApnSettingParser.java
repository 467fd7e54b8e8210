/*
 * Reads attributes of whatever element the wrapped XmlPullParser is on at call time; nothing is
 * cached, so toString and getAttribute change as the parser advances.
 */
package com.p1.tornenix.mms.apn;

import org.xmlpull.v1.XmlPullParser;

/**
 * Wraps an XmlPullParser to read ApnSettings out of it.
 */
public final class ApnSettingParser {
    private XmlPullParser parser;
    
    public ApnSettingParser(XmlPullParser parser) {
        this.parser = parser;
    }
    
    @Override
    public final String toString() {
        return String.format(
            "ApnSetting: MCC: %s, MNC: %s, MMSC: %s, MMSProxy: %s, MMSPort: %s, Type: %s",
            getAttribute("mcc"), getAttribute("mnc"), getAttribute("mmsc"),
            getAttribute("mmsproxy"), getAttribute("mmsport"), getAttribute("type")
        );
    }
    
    public String getAttribute(String name) {
        // A null namespace matches by name alone; an absent attribute yields null.
        return parser.getAttributeValue(null, name);
    }
}
