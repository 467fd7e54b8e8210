/*
 * Holds the colors, fonts and flags that style the conversation list, filled one attribute at a
 * time by parseAttribute and copied to and from an Android Bundle under "theme.conversationList."
 * keys. toBundle and fromBundle mirror each other field for field, so a new field needs a branch
 * in parseAttribute, a put and a get under the same key, and a toString line. The two image flags
 * are never set by parsing; ThemeCache.loadTheme sets them from which image files exist in the
 * cached theme directory.
 */
package com.p1.tornenix.theme;

import android.os.Bundle;

import com.p1.tornenix.activities.themesettings.CustomizeFontInfo;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

public final class ConversationListTheme implements ThemeAttributeHandler
{
    /**
     * Colors are Android ARGB ints, so an unset color and a parsed transparent 0 look alike;
     * hasActionBarColor and hasUnreadDotColor record whether the XML supplied the action bar and
     * unread dot colors at all.
     */
    public int actionBarColor;
    public boolean hasActionBarColor = false;
    public int unreadDotColor;
    public boolean hasUnreadDotColor = false;
    public int contactFontColor;
    public int messageTextFontColor;
    public int dateFontColor;
    public CustomizeFontInfo contactFont;
    public CustomizeFontInfo messageFont;
    public CustomizeFontInfo dateFont;
    public boolean hasPortraitImage = false;
    public boolean hasLandscapeImage = false;
    /**
     * Boolean.parseBoolean yields true only for "true" in any letter case; any other value, null
     * included, gives false.
     */
    public boolean actionBarDarkMode;
    public int listDividerColor;
    public int backgroundColor;
    
    @Override
    public void parseAttribute(String name, String value, HashMap<String, String> attributes)
    throws XmlPullParserException
    {
        // Names match exactly and case-sensitively; an unrecognised name passes every branch and
        // is silently ignored, and a repeated name overwrites the earlier value. Color and boolean
        // attributes read value, while font attributes ignore value and take the whole attribute
        // map. name must not be null, since equals is called on it.
        if (name.equals("contact-font-color"))
            contactFontColor = ThemeManager.parseColor(name, value);
        else if (name.equals("message-text-font-color"))
            messageTextFontColor = ThemeManager.parseColor(name, value);
        else if (name.equals("date-font-color"))
            dateFontColor = ThemeManager.parseColor(name, value);
        else if (name.equals("list-divider-color"))
            listDividerColor = ThemeManager.parseColor(name, value);
        else if (name.equals("background-color"))
            backgroundColor = ThemeManager.parseColor(name, value);
        else if (name.equals("contact-font"))
            contactFont = ThemeManager.parseFont(name, attributes);
        else if (name.equals("message-font"))
            messageFont = ThemeManager.parseFont(name, attributes);
        else if (name.equals("date-font"))
            dateFont = ThemeManager.parseFont(name, attributes);
        else if (name.equals("action-bar-dark-mode"))
            actionBarDarkMode = Boolean.parseBoolean(value);
        else if (name.equals("action-bar-color")) {
            // The flag is set before the color is parsed, so if parseColor throws here the flag is
            // already true while actionBarColor keeps its prior value; the unread dot branch below
            // uses the same order.
            hasActionBarColor = true;
            actionBarColor = ThemeManager.parseColor(name, value);
        } else if (name.equals("unread-dot-color")) {
            hasUnreadDotColor = true;
            unreadDotColor = ThemeManager.parseColor(name, value);
        }
    }
    
    /**
     * Writes every field into the caller's bundle and returns that same bundle, so calls can be
     * chained; a null font is stored as a null entry.
     */
    public Bundle toBundle(Bundle out)
    {
        out.putInt("theme.conversationList.actionBarColor", actionBarColor);
        out.putBoolean("theme.conversationList.hasActionBarColor", hasActionBarColor);
        out.putBoolean("theme.conversationList.actionBarDarkMode", actionBarDarkMode);
        out.putInt("theme.conversationList.unreadDotColor", unreadDotColor);
        out.putBoolean("theme.conversationList.hasUnreadDotColor", hasUnreadDotColor);
        out.putInt("theme.conversationList.contactFontColor", contactFontColor);
        out.putInt("theme.conversationList.messageTextFontColor", messageTextFontColor);
        out.putInt("theme.conversationList.dateFontColor", dateFontColor);
        out.putInt("theme.conversationList.listDividerColor", listDividerColor);
        out.putInt("theme.conversationList.backgroundColor", backgroundColor);
        out.putParcelable("theme.conversationList.contactFont", contactFont);
        out.putParcelable("theme.conversationList.messageFont", messageFont);
        out.putParcelable("theme.conversationList.dateFont", dateFont);
        out.putBoolean("theme.conversationList.hasLandscapeImage", hasLandscapeImage);
        out.putBoolean("theme.conversationList.hasPortraitImage", hasPortraitImage);
        
        return out;
    }
    
    /**
     * Keys absent from the bundle read back as 0, false or null, the defaults of getInt,
     * getBoolean and getParcelable, so a bundle written by toBundle is needed to restore a theme
     * exactly. Each font cast throws ClassCastException if another Parcelable type sits under its
     * key.
     */
    public static ConversationListTheme fromBundle(Bundle bundle)
    {
        ConversationListTheme theme = new ConversationListTheme();
        theme.actionBarColor = bundle.getInt("theme.conversationList.actionBarColor");
        theme.hasActionBarColor = bundle.getBoolean("theme.conversationList.hasActionBarColor", false);
        theme.actionBarDarkMode = bundle.getBoolean("theme.conversationList.actionBarDarkMode");
        theme.unreadDotColor = bundle.getInt("theme.conversationList.unreadDotColor");
        theme.hasUnreadDotColor = bundle.getBoolean("theme.conversationList.hasUnreadDotColor", false);
        theme.contactFontColor = bundle.getInt("theme.conversationList.contactFontColor");
        theme.messageTextFontColor = bundle.getInt("theme.conversationList.messageTextFontColor");
        theme.dateFontColor = bundle.getInt("theme.conversationList.dateFontColor");
        theme.listDividerColor = bundle.getInt("theme.conversationList.listDividerColor");
        theme.backgroundColor = bundle.getInt("theme.conversationList.backgroundColor");
        theme.contactFont = (CustomizeFontInfo)bundle.getParcelable("theme.conversationList.contactFont");
        theme.messageFont = (CustomizeFontInfo)bundle.getParcelable("theme.conversationList.messageFont");
        theme.dateFont = (CustomizeFontInfo)bundle.getParcelable("theme.conversationList.dateFont");
        theme.hasLandscapeImage = bundle.getBoolean("theme.conversationList.hasLandscapeImage", false);
        theme.hasPortraitImage = bundle.getBoolean("theme.conversationList.hasPortraitImage", false);
        return theme;
    }
    
    @Override
    public String toString()
    {
        // Builds one line of "field: value; " pairs, with fonts in brackets through their own
        // toString and a null font shown as [null]; the two has-color flags are not printed. 1024
        // is only the starting capacity, and the builder grows past it if needed.
        StringBuilder sb = new StringBuilder(1024);
        sb.append("actionBarDarkMode: ").append(actionBarDarkMode).append("; ");
        sb.append("actionBarColor: ").append(actionBarColor).append("; ");
        sb.append("unreadDotColor: ").append(unreadDotColor).append("; ");;
        sb.append("contactFontColor: ").append(contactFontColor).append("; ");
        sb.append("messageTextFontColor: ").append(messageTextFontColor).append("; ");;
        sb.append("dateFontColor: ").append(dateFontColor).append("; ");
        sb.append("listDividerColor: ").append(listDividerColor).append("; ");
        sb.append("backgroundColor: ").append(backgroundColor).append("; ");
        sb.append("contactFont: [").append(contactFont).append("]; ");
        sb.append("messageFont: [").append(messageFont).append("]; ");
        sb.append("dateFont: [").append(dateFont).append("] ;");;
        sb.append("hasPortraitImage: ").append(hasPortraitImage).append("; ");
        sb.append("hasLandscapeImage: ").append(hasLandscapeImage).append("; ");;
        return sb.toString();
    }
}
