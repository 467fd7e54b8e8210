/*
 * Base class for reading an element child by child with XmlPullParser. parseChildren drives the
 * loop and calls the subclass's parseElement once per direct child start tag, using parser depth
 * to tell children apart from their nested content.
 */
package com.tornenix.util;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Reads the child elements of one XML element: subclasses handle each child by name in
 * {@link #parseElement}.
 */
public abstract class XmlElementReader {

    /**
     * Called with the parser on the child's start tag. It may read the child (for example with
     * nextText(), or a nested reader's parseChildren) or leave it; an unread child is skipped.
     */
    protected abstract void parseElement(String elementName, XmlPullParser xmlPullParser) throws IOException, XmlPullParserException;

    /**
     * Call with the parser on the parent's start tag. Each direct child is passed to parseElement
     * in document order; returns with the parser on the parent's end tag (or at the end of the
     * document if it is cut short).
     */
    public final void parseChildren(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        // This is the depth of the parent's start tag: its children start one level deeper, and
        // its own end tag reports this same depth.
        int parentDepth = xmlPullParser.getDepth();
        int type;
        while ((type = xmlPullParser.next()) != XmlPullParser.END_DOCUMENT) {
            if (type == XmlPullParser.END_TAG && xmlPullParser.getDepth() == parentDepth) {
                break;
            }
            // Tags more than one level deeper are ignored, which is how an unread child's content
            // gets skipped.
            if (type == XmlPullParser.START_TAG && xmlPullParser.getDepth() == parentDepth + 1) {
                parseElement(xmlPullParser.getName(), xmlPullParser);
            }
        }
    }
}
