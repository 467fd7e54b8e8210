/*
 * Shared XML reading for ad components. A static registry maps config names to classes, which are
 * instantiated by reflection. parse walks the children of the current element and hands each
 * child's name and text to the subclass's handleElement, along with a state object from
 * createState. Static helpers turn element text into checked strings and numbers, reporting bad
 * input as XmlPullParserException.
 */
package com.p1.tornenix.adverts;

import android.text.TextUtils;

import com.p1.tornenix.adverts.banner.AmazonBannerAdvert;
import com.p1.tornenix.adverts.nativeads.FacebookAdItem;
import com.p1.tornenix.adverts.nativeads.FlurryAdItem;
import com.p1.tornenix.adverts.nativeads.InMobiAdItem;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class ElementParser implements AdParser {
    private final static HashMap<String, Class> parserClasses;
    static {
        parserClasses = new HashMap<String, Class>();
        parserClasses.put("inmobiChatListOnList", InMobiAdItem.class);
        parserClasses.put("fan", FacebookAdItem.class);
        parserClasses.put("flurryNative", FlurryAdItem.class);
        parserClasses.put("fanParallel", FacebookAdvertProvider.class);
        parserClasses.put("amazonBannerAds", AmazonBannerAdvert.class);
    }

    /**
     * Unknown names return null. A known class needs an accessible no-argument constructor, and
     * any failure creating it is rethrown as a RuntimeException.
     */
    public static <T extends ElementParser> T createParser(String className) {
        if (parserClasses.containsKey(className)) {
            Class elementParserClass = parserClasses.get(className);
            try {
                @SuppressWarnings("unchecked")
                T e = (T) elementParserClass.newInstance();
                return e;
            } catch (Throwable e) {
                throw new RuntimeException(e);
            }
        } else {
            return null;
        }
    }

    public static String requireText(String name, String value) throws XmlPullParserException {
        // Both null and the empty string are rejected.
        if (TextUtils.isEmpty(value)) {
            throw new XmlPullParserException("'" + name + "' is empty!");
        }
        return value;
    }

    public static int parseInt(String name, String value) throws XmlPullParserException {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new XmlPullParserException("Failed to parse int '" + value
                    + "' for element '" + name + "'");
        }
    }

    public static long parseLong(String name, String value) throws XmlPullParserException {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new XmlPullParserException("Failed to parse int '" + value
                    + "' for element '" + name + "'");
        }
    }

    protected abstract ParseState createState();

    @Override
    public final ParseState parse(XmlPullParser xpp) throws XmlPullParserException, IOException {
        ParseState state = createState();

        final String parentName = xpp.getName();
        int eventType;
        while ((eventType = xpp.next()) != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.END_TAG && xpp.getName().equals(parentName)) {
                break;
            } else if (eventType == XmlPullParser.START_TAG) {
                String name = xpp.getName();
                String value = null;
                // nextText expects text-only content and leaves the parser on the child's end tag.
                // When shouldSkipText returns true, handleElement gets a null value and can read
                // the child's content from xpp itself.
                if (!shouldSkipText(name)) {
                    value = xpp.nextText();
                }
                handleElement(name, value, state, xpp);
            }
        }

        return state;
    }

    protected abstract void handleElement(String name, String value, ParseState state,
            XmlPullParser xpp) throws XmlPullParserException, IOException;

    protected boolean shouldSkipText(String element) {
        return false;
    }
}
