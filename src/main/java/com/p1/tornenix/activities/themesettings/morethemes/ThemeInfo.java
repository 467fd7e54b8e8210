package com.p1.tornenix.activities.themesettings.morethemes;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One downloadable theme of the theme catalogue: the theme package to install from the store, the
 * colours its preview takes (the conversation list's action bar) and the addresses of its three
 * screenshots.
 */
public final class ThemeInfo
{
    public String name;
    public String packageName;
    public int actionBarColor;
    public boolean actionBarDarkMode;
    public String screenshotConversationList;
    public String screenshotConversation;
    public String screenshotQuickReply;

    /**
     * Reads one catalogue entry, e.g. {"name": "Night", "packageName": "com.example.theme.night",
     * "actionBarColor": "#ff112233", "actionBarDarkMode": true, "screenshotConversationList": "...",
     * "screenshotConversation": "...", "screenshotQuickReply": "..."}.
     *
     * @throws JSONException when the name, package or a screenshot is missing or the colour is not
     *         a colour
     */
    public static ThemeInfo fromJson(JSONObject json) throws JSONException
    {
        ThemeInfo info = new ThemeInfo();
        info.name = json.getString("name");
        info.packageName = json.getString("packageName");
        try
        {
            info.actionBarColor = android.graphics.Color.parseColor(json.getString("actionBarColor"));
        }
        catch (IllegalArgumentException e)
        {
            throw new JSONException("actionBarColor isn't a colour: " + json.getString("actionBarColor"));
        }
        info.actionBarDarkMode = json.optBoolean("actionBarDarkMode", false);
        info.screenshotConversationList = json.getString("screenshotConversationList");
        info.screenshotConversation = json.getString("screenshotConversation");
        info.screenshotQuickReply = json.getString("screenshotQuickReply");
        return info;
    }

    @Override
    public String toString()
    {
        return name;
    }
}
