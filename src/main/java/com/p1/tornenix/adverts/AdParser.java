/*
 * Contract for reading one XML element into a ParseState, an empty base that implementations
 * extend.
 */
package com.p1.tornenix.adverts;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public interface AdParser {
    abstract class ParseState {
    }

    ParseState parse(XmlPullParser xpp) throws XmlPullParserException, IOException;

}
