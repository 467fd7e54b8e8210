/*
 * Fills an AdvertsConfig and app preferences from the child elements of an adverts config element,
 * as XmlElementReader hands each one to parseElement. A specialsales element gets a fresh
 * SpecialSales object, which a nested SpecialSalesReader then fills. The refresh interval text
 * becomes clamped milliseconds, is stored, and a refresh is scheduled. The row number is clamped
 * to 1..6 and stored.
 */
package com.p1.tornenix.adverts;

import android.content.Context;

import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;
import com.tornenix.util.Util;
import com.tornenix.util.XmlElementReader;

import java.io.IOException;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final class AdvertsConfigReader extends XmlElementReader {
    final Context context;
    final AdvertsConfig advertsConfig;

    AdvertsConfigReader(AdvertsConfig advertsConfig, Context context) {
        this.advertsConfig = advertsConfig;
        this.context = context;
    }

    @Override
    protected final void parseElement(String elementName, XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        if (SpecialSalesReader.SPECIAL_SALES.equals(elementName)) {
            // Replaces any earlier SpecialSales, so a second specialsales element discards the
            // first one's values.
            advertsConfig.specialSales = new AdvertsConfig.SpecialSales();
            new SpecialSalesReader(advertsConfig).parseChildren(xmlPullParser);
        }
        if ("config-refresh-interval".equals(elementName)) {
            String text = xmlPullParser.nextText().trim();
            // The last character picks the unit, in either case: d, h or m; anything else, a digit
            // or an s included, counts as seconds. Empty text makes substring throw.
            char lastChar = text.substring(text.length() - 1).toLowerCase(Locale.US).charAt(0);
            // Seconds per unit of the suffix
            int multiplier; 
            switch (lastChar) {
            case 'd':
                multiplier = 24 * 60 * 60;
                break;
            case 'h':
                multiplier = 60 * 60;
                break;
            case 'm':
                multiplier = 60;
                break;
            default:
                multiplier = 1;
                break;
            }
            // A trailing non-digit is stripped before parsing; e.g. "2h" gives multiplier 3600 and
            // text "2", so 2 * 3600 * 1000 = 7,200,000 ms, while "90" keeps its last digit and
            // gives 90,000 ms.
            if (!Character.isDigit(lastChar)) {
                text = text.substring(0, text.length() - 1);
            }
            long interval = multiplier * Integer.parseInt(text) * 1000L;
            // The bounds passed are 60,000 ms in debug builds or 600,000 ms otherwise, and
            // 86,400,000 ms (one day) above; e.g. "5m" = 300,000 ms is below the release lower
            // bound.
            interval = Util.clampDuration(interval, 
                    TorneNix.debugBuild ? 60 * 1000 : 10 * 60 * 1000, 24 * 60 * 60 * 1000);
            ChompPrefs.setRefreshInterval(context, interval);
            TorneNix.getInstance().advertsConfigDelegate.scheduleRefresh(context);
        }
        if ("included-in-gdpr".equals(elementName)) {
            // parseBoolean gives true only for "true" in any case and does not trim, so " true"
            // stores false.
            advertsConfig.includedInGdpr = Boolean.parseBoolean(xmlPullParser.nextText());
        }
        if ("row-number".equals(elementName)) {
            // Non-numeric text throws NumberFormatException; numbers are passed to clampInt with
            // the bounds 1 and 6.
            ChompPrefs.setRowCount(context, Util.clampInt(Integer.parseInt(xmlPullParser.nextText()), 1, 6));
        }
    }
}
