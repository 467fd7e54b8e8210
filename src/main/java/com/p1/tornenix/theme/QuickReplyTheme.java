/*
 * Holds fonts and colors for contact, message, date, button and character-counter text, plus
 * background, separator and recents-handle colors and a plus-panel dark-mode flag. Unlike the two
 * conversation sections, every field starts from a concrete default set in the constructor, so XML
 * fed through parseAttribute only needs to override what differs. toBundle and fromBundle copy all
 * fifteen fields under "theme.quickreply." keys, and isFontAvailable checks a font against a
 * Context.
 */
package com.p1.tornenix.theme;

import android.content.Context;
import android.os.Bundle;

import com.tornenix.ChompPrefs;
import com.p1.tornenix.activities.themesettings.CustomizeFontInfo;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

public final class QuickReplyTheme implements ThemeAttributeHandler
{
    public CustomizeFontInfo contactFont;
    public int contactFontColor;
    public int backgroundColor;
    public int recentsHandleColor;
    public int separatorColor;
    public CustomizeFontInfo messageFont;
    public int messageFontColor;
    public int messageHyperlinkColor;
    public CustomizeFontInfo dateFont;
    public int dateFontColor;
    public CustomizeFontInfo buttonFont;
    public int buttonFontColor;
    public CustomizeFontInfo characterCounterFont;
    public int characterCounterFontColor;
    public boolean plusPanelDarkMode;

    /**
     * Font defaults come from ChompPrefs, and each color literal is an ARGB int whose alpha byte
     * is ff, so every default color is fully opaque.
     */
    public QuickReplyTheme()
    {
        this.contactFont = ChompPrefs.defaultContactFont();
        this.contactFontColor = 0xff504f4f;
        this.backgroundColor = 0xffe3e3e3;
        this.recentsHandleColor = 0xffffffff;
        this.separatorColor = 0xffb5bbbd;
        this.messageFont = ChompPrefs.defaultMessageFont();
        this.messageFontColor = 0xff000000;
        this.messageHyperlinkColor = 0xff0000ee;
        this.dateFont = ChompPrefs.defaultDateFont();
        this.dateFontColor = 0xff676767;
        this.buttonFont = ChompPrefs.defaultButtonFont();
        this.buttonFontColor = 0xff000000;
        this.characterCounterFont = ChompPrefs.defaultCharacterCounterFont();
        this.characterCounterFontColor = 0xff504f4f;
        this.plusPanelDarkMode = false;
    }

    /**
     * Starts from the constructor defaults but overwrites every field, so a key missing from the
     * bundle yields 0, false or null instead of the default; only a bundle holding all fifteen
     * keys, as toBundle writes, restores the theme as it was.
     */
    public static QuickReplyTheme fromBundle(Bundle bundle)
    {
        QuickReplyTheme theme = new QuickReplyTheme();
        theme.backgroundColor = bundle.getInt("theme.quickreply.backgroundColor");
        theme.recentsHandleColor = bundle.getInt("theme.quickreply.recentsHandleColor");
        theme.contactFontColor = bundle.getInt("theme.quickreply.contactFontColor");
        theme.contactFont = bundle.getParcelable("theme.quickreply.contactFont");
        theme.separatorColor = bundle.getInt("theme.quickreply.separatorColor");
        theme.messageFontColor = bundle.getInt("theme.quickreply.messageFontColor");
        theme.messageFont = bundle.getParcelable("theme.quickreply.messageFont");
        theme.messageHyperlinkColor = bundle.getInt("theme.quickreply.messageHyperlinkColor");
        theme.dateFontColor = bundle.getInt("theme.quickreply.dateFontColor");
        theme.dateFont = bundle.getParcelable("theme.quickreply.dateFont");
        theme.buttonFontColor = bundle.getInt("theme.quickreply.buttonFontColor");
        theme.buttonFont = bundle.getParcelable("theme.quickreply.buttonFont");
        theme.characterCounterFontColor = bundle.getInt("theme.quickreply.characterCounterFontColor");
        theme.characterCounterFont = bundle.getParcelable("theme.quickreply.characterCounterFont");
        theme.plusPanelDarkMode = bundle.getBoolean("theme.quickreply.plusPanelDarkMode");
        return theme;
    }

    /**
     * Writes all fifteen fields into the given bundle and returns it for chaining, with a null
     * font stored as a null entry.
     */
    public Bundle toBundle(Bundle bundle)
    {
        bundle.putInt("theme.quickreply.backgroundColor", backgroundColor);
        bundle.putInt("theme.quickreply.recentsHandleColor", recentsHandleColor);
        bundle.putInt("theme.quickreply.contactFontColor", contactFontColor);
        bundle.putParcelable("theme.quickreply.contactFont", contactFont);
        bundle.putInt("theme.quickreply.separatorColor", separatorColor);
        bundle.putInt("theme.quickreply.messageFontColor", messageFontColor);
        bundle.putParcelable("theme.quickreply.messageFont", messageFont);
        bundle.putInt("theme.quickreply.messageHyperlinkColor", messageHyperlinkColor);
        bundle.putInt("theme.quickreply.dateFontColor", dateFontColor);
        bundle.putParcelable("theme.quickreply.dateFont", dateFont);
        bundle.putInt("theme.quickreply.buttonFontColor", buttonFontColor);
        bundle.putParcelable("theme.quickreply.buttonFont", buttonFont);
        bundle.putInt("theme.quickreply.characterCounterFontColor", characterCounterFontColor);
        bundle.putParcelable("theme.quickreply.characterCounterFont", characterCounterFont);
        bundle.putBoolean("theme.quickreply.plusPanelDarkMode", plusPanelDarkMode);
        return bundle;
    }

    @Override
    public void parseAttribute(String name, String value, HashMap<String, String> attributes)
    throws XmlPullParserException
    {
        // Constant-first equals means a null name matches no branch and is ignored, as is any
        // unknown name; matching is exact and case-sensitive. Colors read value, fonts read the
        // full attribute map, and plus-panel-dark-mode is true only for "true" in any letter case.
        if ("background-color".equals(name))
            backgroundColor = ThemeManager.parseColor(name, value);
        else if ("recents-handle-color".equals(name))
            recentsHandleColor = ThemeManager.parseColor(name, value);
        else if ("contact-font-color".equals(name))
            contactFontColor = ThemeManager.parseColor(name, value);
        else if ("contact-font".equals(name))
            contactFont = ThemeManager.parseFont(name, attributes);
        else if ("separator-color".equals(name))
            separatorColor = ThemeManager.parseColor(name, value);
        else if ("message-font-color".equals(name))
            messageFontColor = ThemeManager.parseColor(name, value);
        else if ("message-font".equals(name))
            messageFont = ThemeManager.parseFont(name, attributes);
        else if ("message-hyperlink-color".equals(name))
            messageHyperlinkColor = ThemeManager.parseColor(name, value);
        else if ("date-font-color".equals(name)) 
            dateFontColor = ThemeManager.parseColor(name, value);
        else if ("date-font".equals(name))
            dateFont = ThemeManager.parseFont(name, attributes);
        else if ("button-font-color".equals(name))
            buttonFontColor = ThemeManager.parseColor(name, value);
        else if ("button-font".equals(name))
            buttonFont = ThemeManager.parseFont(name, attributes);
        else if ("character-counter-font-color".equals(name))
            characterCounterFontColor = ThemeManager.parseColor(name, value);
        else if ("character-counter-font".equals(name))
            characterCounterFont = ThemeManager.parseFont(name, attributes);
        else if ("plus-panel-dark-mode".equals(name))
            plusPanelDarkMode = Boolean.parseBoolean(value);
    }

    /**
     * Returns whether the given font is available in the current environment.
     * 
     * @param fontInfo The font to check, can be <code>null</code>.
     * @return true if the given font is available, false otherwise.
     */
    static boolean isFontAvailable(CustomizeFontInfo fontInfo, Context context)
    {
        // A null font counts as available, so a theme that sets no font here passes; only a
        // non-null font is checked against the given context.
        return (fontInfo == null || fontInfo.isAvailable(context));
    }
}
