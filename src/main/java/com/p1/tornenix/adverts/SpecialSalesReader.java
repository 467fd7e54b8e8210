/*
 * Copies the child elements of a specialsales element into the SpecialSales object already on the
 * AdvertsConfig, one field per element name. The boolean flags are true only for the text "true"
 * in any case, and unknown elements are read and ignored.
 */
package com.p1.tornenix.adverts;

import com.tornenix.util.XmlElementReader;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final class SpecialSalesReader extends XmlElementReader {
    public static final String SPECIAL_SALES = "specialsales";
    private static final String _IDENTIFIER = "id";
    private static final String INCLUDE_LICENSED = "include-licensed";
    private static final String INCLUDE_UNLICENSED = "include-unlicensed";
    private static final String _SILENT = "silent";
    private static final String _TEXT = "text";
    private static final String TRUE = "true"; 
    private static final String INCLUDE_TRIAL = "include-trial";
    final AdvertsConfig advertsConfig;

    /**
     * AdvertsConfigReader creates specialSales before this reader runs, so the fields below can be
     * set directly.
     */
    SpecialSalesReader(AdvertsConfig advertsConfig) {
        this.advertsConfig = advertsConfig;
    }

    @Override
    protected final void parseElement(String elementName, XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        // Read before the name check, so every child, known or not, is consumed; a child with
        // nested elements makes nextText throw.
        String text = xmlPullParser.nextText();
        if (_IDENTIFIER.equals(elementName)) {
            // The text is not trimmed, so padded or non-numeric text throws NumberFormatException.
            advertsConfig.specialSales.id = Long.parseLong(text);
        } else if (INCLUDE_LICENSED.equals(elementName)) {
            advertsConfig.specialSales.includeLicensed = TRUE.equalsIgnoreCase(text);
        } else if (INCLUDE_UNLICENSED.equals(elementName)) {
            advertsConfig.specialSales.includeUnlicensed = TRUE.equalsIgnoreCase(text);
        } else if (_TEXT.equals(elementName)) {
            advertsConfig.specialSales.text = text;
        } else if (_SILENT.equals(elementName)) {
            advertsConfig.specialSales.silent = TRUE.equalsIgnoreCase(text);
        } else if (INCLUDE_TRIAL.equals(elementName)) {
            advertsConfig.specialSales.includeTrial = TRUE.equalsIgnoreCase(text);
        }
    }
}
