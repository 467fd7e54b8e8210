/*
 * Cursor moves over an XmlPullParser. expectStartTag checks the current or next start tag against
 * a name, while nextStartTag and skipToDepth always advance at least one event before searching,
 * so repeated calls make progress.
 */
package com.tornenix.util;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Small moves of an XmlPullParser that the readers of the app's XML files share.
 */
public final class XmlParserUtils {
    private XmlParserUtils() {
    }

    /**
     * Moves to the next start tag and checks its name. The parser is left on that tag, so
     * getDepth() then gives the element's depth (1 for the root). Throws XmlPullParserException if
     * the document ends first or the tag has another name.
     */
    public static void expectStartTag(XmlPullParser parser, String name) throws XmlPullParserException, IOException {
        // Starts from the current event without advancing, so a parser already on the wanted start
        // tag stays there, and a fresh parser at START_DOCUMENT moves to the root.
        int type = parser.getEventType();
        while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
            type = parser.next();
        }
        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("Expected <" + name + "> but the document ended", parser, null);
        }
        if (!name.equals(parser.getName())) {
            throw new XmlPullParserException("Expected <" + name + "> but found <" + parser.getName() + ">", parser, null);
        }
    }

    /**
     * Advances at least one event, then on to the next start tag or the end of the document,
     * whichever comes first. At the end getName() gives null.
     */
    public static void nextStartTag(XmlPullParser parser) throws XmlPullParserException, IOException {
        int type;
        do {
            // The do-while advances before testing, so a call made on a start tag moves past it
            // instead of returning at once.
            type = parser.next();
        } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT);
    }

    /**
     * Advances at least one event, then on to the next start tag at exactly the given depth, or the
     * end of the document. Elements at other depths (children of the current element, or anything
     * an element left unread) are passed over. Callers loop until getEventType() is END_DOCUMENT.
     */
    public static void skipToDepth(XmlPullParser parser, int depth) throws XmlPullParserException, IOException {
        int type;
        do {
            // For example, with depth 2 under a depth-1 root, a depth-3 grandchild is passed over,
            // and the next depth-2 sibling stops the loop.
            type = parser.next();
        } while (type != XmlPullParser.END_DOCUMENT
                && !(type == XmlPullParser.START_TAG && parser.getDepth() == depth));
    }
}
