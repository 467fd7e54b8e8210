/*
 * Holds the colors, fonts, bubble styles and dark-mode flags for the conversation screen, split
 * into incoming and outgoing variants. parseAttribute fills fields from named XML attributes,
 * rejecting a non-integer bubble style with XmlPullParserException, and toBundle and fromBundle
 * copy every field to and from a Bundle. The image flags are left to ThemeCache.loadTheme, which
 * sets them from the presence of conversation-portrait.png and conversation-landscape.png.
 */
package com.p1.tornenix.theme;

import android.os.Bundle;

import com.p1.tornenix.activities.themesettings.CustomizeFontInfo;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

public final class ConversationTheme implements ThemeAttributeHandler
{
    public boolean actionBarDarkMode;
    public int actionBarColor;
    /**
     * Records whether action-bar-color was parsed, since any int, 0 included, is a possible
     * actionBarColor.
     */
    public boolean hasActionBarColor = false;
    public boolean sendAreaDarkMode;
    public int incomingBubbleColor;
    public int incomingFontColor;
    /**
     * Hyperlink colors keep 0xff0000ee when the XML omits them; the leading ff is the alpha byte,
     * so the default is fully opaque.
     */
    public int incomingHyperlinkColor = 0xff0000ee;
    public int outgoingBubbleColor;
    public int outgoingFontColor;
    public int outgoingHyperlinkColor = 0xff0000ee;
    public int dateFontColor;
    public int backgroundColor;
    public int countersFontColor;
    public CustomizeFontInfo dateFont;
    public CustomizeFontInfo incomingFont;
    public CustomizeFontInfo outgoingFont;
    public CustomizeFontInfo countersFont;
    /**
     * Bubble styles stay 0 unless the XML gives an integer; parseIntAttribute accepts any int,
     * with no range check here.
     */
    public int incomingBubbleStyle = 0;
    public int outgoingBubbleStyle = 0;
    public boolean hasPortraitImage = false;
    public boolean hasLandscapeImage = false;

    @Override
    @SuppressWarnings("boxing")
    public void parseAttribute(String name, String value, HashMap<String, String> attributes)
    throws XmlPullParserException
    {
        // Names are matched exactly and case-sensitively; unknown names fall through and are
        // ignored, and a repeated name overwrites. Colors read value, fonts read the full
        // attribute map, bubble styles go through parseIntAttribute, and the two dark-mode flags
        // are true only for "true" in any letter case. A null name throws NullPointerException
        // from equals.
        if (name.equals("incoming-bubble-color"))
            incomingBubbleColor = ThemeManager.parseColor(name, value);
        else if (name.equals("incoming-font-color"))
            incomingFontColor = ThemeManager.parseColor(name, value);
        else if (name.equals("incoming-hyperlink-color"))
            incomingHyperlinkColor = ThemeManager.parseColor(name, value);
        else if (name.equals("outgoing-bubble-color"))
            outgoingBubbleColor = ThemeManager.parseColor(name, value);
        else if (name.equals("outgoing-font-color"))
            outgoingFontColor = ThemeManager.parseColor(name, value);
        else if (name.equals("outgoing-hyperlink-color"))
            outgoingHyperlinkColor = ThemeManager.parseColor(name, value);
        else if (name.equals("date-font-color"))
            dateFontColor = ThemeManager.parseColor(name, value);
        else if (name.equals("background-color"))
            backgroundColor = ThemeManager.parseColor(name, value);
        else if (name.equals("counters-font-color"))
            countersFontColor = ThemeManager.parseColor(name, value);
        else if (name.equals("date-font"))
            dateFont = ThemeManager.parseFont(name, attributes);
        else if (name.equals("incoming-font"))
            incomingFont = ThemeManager.parseFont(name, attributes);
        else if (name.equals("outgoing-font"))
            outgoingFont = ThemeManager.parseFont(name, attributes);
        else if (name.equals("counters-font"))
            countersFont = ThemeManager.parseFont(name, attributes);
        else if (name.equals("incoming-bubble-style"))
            incomingBubbleStyle = parseIntAttribute(name, value);
        else if (name.equals("outgoing-bubble-style"))
            outgoingBubbleStyle = parseIntAttribute(name, value);
        else if (name.equals("action-bar-dark-mode"))
            actionBarDarkMode = Boolean.parseBoolean(value);
        else if (name.equals("action-bar-color")) {
            // The color is parsed before the flag is set, so a parse failure leaves
            // hasActionBarColor unchanged.
            actionBarColor = ThemeManager.parseColor(name, value);
            hasActionBarColor = true;
        } else if (name.equals("send-area-dark-mode"))
            sendAreaDarkMode = Boolean.parseBoolean(value);
    }

    /**
     * Integer.parseInt does not trim, so "2" gives 2 but " 2", "2.0", "abc" or a null value raise
     * NumberFormatException, rethrown as e.g. XmlPullParserException("incoming-bubble-style isn't
     * an integer: abc").
     */
    private static int parseIntAttribute(String attributeName, String valueStr)
    throws XmlPullParserException
    {
        int value;
        try {
            value = Integer.parseInt(valueStr);
        } catch (NumberFormatException e) {
            throw new XmlPullParserException(attributeName + " isn't an integer: " + valueStr);
        }
        return value;
    }

    /**
     * Writes every field into the given bundle and returns it for chaining. Most keys share the
     * "theme.conversation." prefix, but the two bubble styles use "theme.incomingBubbleStyle" and
     * "theme.outgoingBubbleStyle"; fromBundle reads those same keys, so a rename must touch both
     * methods.
     */
    public Bundle toBundle(Bundle bundle)
    {
        bundle.putBoolean("theme.conversation.actionBarDarkMode", actionBarDarkMode);
        bundle.putInt("theme.conversation.actionBarColor", actionBarColor);
        bundle.putBoolean("theme.conversation.hasActionBarColor", hasActionBarColor);
        bundle.putBoolean("theme.conversation.sendAreaDarkMode", sendAreaDarkMode);
        bundle.putInt("theme.conversation.incomingBubbleColor", incomingBubbleColor);
        bundle.putInt("theme.conversation.incomingFontColor", incomingFontColor);
        bundle.putInt("theme.conversation.incomingHyperlinkColor", incomingHyperlinkColor);
        bundle.putInt("theme.conversation.outgoingBubbleColor", outgoingBubbleColor);
        bundle.putInt("theme.conversation.outgoingFontColor", outgoingFontColor);
        bundle.putInt("theme.conversation.outgoingHyperlinkColor", outgoingHyperlinkColor);
        bundle.putInt("theme.conversation.dateFontColor", dateFontColor);
        bundle.putInt("theme.conversation.backgroundColor", backgroundColor);
        bundle.putInt("theme.conversation.countersFontColor", countersFontColor);
        bundle.putParcelable("theme.conversation.dateFont", dateFont);
        bundle.putParcelable("theme.conversation.incomingFont", incomingFont);
        bundle.putParcelable("theme.conversation.outgoingFont", outgoingFont);
        bundle.putParcelable("theme.conversation.countersFont", countersFont);
        bundle.putBoolean("theme.conversation.hasLandscapeImage", hasLandscapeImage);
        bundle.putBoolean("theme.conversation.hasPortraitImage", hasPortraitImage);
        bundle.putInt("theme.incomingBubbleStyle", incomingBubbleStyle);
        bundle.putInt("theme.outgoingBubbleStyle", outgoingBubbleStyle);

        return bundle;
    }

    /**
     * Each value is read back under the key toBundle used. getInt without a default returns 0 for
     * a missing key, so a bundle lacking the hyperlink keys yields 0 rather than the 0xff0000ee
     * field default; the bubble styles and has-flags pass explicit defaults of 0 and false.
     */
    public static ConversationTheme fromBundle(Bundle bundle)
    {
        ConversationTheme theme = new ConversationTheme();
        theme.actionBarDarkMode = bundle.getBoolean("theme.conversation.actionBarDarkMode");
        theme.actionBarColor = bundle.getInt("theme.conversation.actionBarColor");
        theme.hasActionBarColor = bundle.getBoolean("theme.conversation.hasActionBarColor", false);
        theme.sendAreaDarkMode = bundle.getBoolean("theme.conversation.sendAreaDarkMode");
        theme.incomingBubbleColor = bundle.getInt("theme.conversation.incomingBubbleColor");
        theme.incomingFontColor = bundle.getInt("theme.conversation.incomingFontColor");
        theme.incomingHyperlinkColor = bundle.getInt("theme.conversation.incomingHyperlinkColor");
        theme.outgoingBubbleColor = bundle.getInt("theme.conversation.outgoingBubbleColor");
        theme.outgoingFontColor = bundle.getInt("theme.conversation.outgoingFontColor");
        theme.outgoingHyperlinkColor = bundle.getInt("theme.conversation.outgoingHyperlinkColor");
        theme.dateFontColor = bundle.getInt("theme.conversation.dateFontColor");
        theme.backgroundColor = bundle.getInt("theme.conversation.backgroundColor");
        theme.countersFontColor = bundle.getInt("theme.conversation.countersFontColor");
        // getParcelable's generic return type is inferred as CustomizeFontInfo here, so a
        // different Parcelable under the key fails with ClassCastException at this assignment.
        theme.dateFont = bundle.getParcelable("theme.conversation.dateFont");
        theme.incomingFont = bundle.getParcelable("theme.conversation.incomingFont");
        theme.outgoingFont = bundle.getParcelable("theme.conversation.outgoingFont");
        theme.countersFont = bundle.getParcelable("theme.conversation.countersFont");
        theme.hasLandscapeImage = bundle.getBoolean("theme.conversation.hasLandscapeImage", false);
        theme.hasPortraitImage = bundle.getBoolean("theme.conversation.hasPortraitImage", false);
        theme.incomingBubbleStyle = bundle.getInt("theme.incomingBubbleStyle", 0);
        theme.outgoingBubbleStyle = bundle.getInt("theme.outgoingBubbleStyle", 0);
        return theme;
    }

    @Override
    public String toString()
    {
        // Emits one line of "field: value; " pairs, fonts in brackets with null as [null];
        // hasActionBarColor and the two hyperlink colors are not printed.
        StringBuilder sb = new StringBuilder(1024);

        sb.append("actionBarDarkMode: ").append(actionBarDarkMode).append("; ");
        sb.append("actionBarColor: ").append(actionBarColor).append("; ");
        sb.append("sendAreaDarkMode: ").append(sendAreaDarkMode).append("; ");
        sb.append("incomingBubbleColor: ").append(incomingBubbleColor).append("; ");;
        sb.append("incomingFontColor: ").append(incomingFontColor).append("; ");
        sb.append("outgoingBubbleColor: ").append(outgoingBubbleColor).append("; ");;
        sb.append("outgoingFontColor: ").append(outgoingFontColor).append("; ");
        sb.append("dateFontColor: ").append(dateFontColor).append("; ");
        sb.append("backgroundColor: ").append(backgroundColor).append("; ");
        sb.append("countersFontColor: ").append(countersFontColor).append("; ");
        sb.append("dateFont: [").append(dateFont).append("]; ");
        sb.append("incomingFont: [").append(incomingFont).append("]; ");
        sb.append("outgoingFont: [").append(outgoingFont).append("]; ");
        sb.append("countersFont: [").append(countersFont).append("]; ");
        sb.append("hasPortraitImage: ").append(hasPortraitImage).append("; ");
        sb.append("hasLandscapeImage: ").append(hasLandscapeImage).append("; ");;
        sb.append("incomingBubbleStyle: ").append(incomingBubbleStyle).append("; ");
        sb.append("outgoingBubbleStyle: ").append(outgoingBubbleStyle).append("; ");

        return sb.toString();
    }
}
