package com.p1.tornenix.adverts;

import android.content.Context;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class AdvertsConfig {
    /**
     * Stays null unless an included-in-gdpr element is read.
     */
    Boolean includedInGdpr;
    SpecialSales specialSales;

    static final class SpecialSales {
        long id;
        boolean includeUnlicensed;
        boolean includeLicensed;
        public boolean includeTrial;
        boolean silent;
        String text;
    }

    /**
     * Reads the children of the config element the parser stands on into this config; returns
     * with the parser on that element's end tag.
     */
    void parse(XmlPullParser parser, Context context) throws XmlPullParserException, IOException {
        new AdvertsConfigReader(this, context).parseChildren(parser);
    }
}
