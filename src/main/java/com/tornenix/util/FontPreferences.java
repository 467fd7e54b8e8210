/*
 * Caches the conversation font, bubble, date and hyperlink colour and style settings from
 * ChompPrefs in public fields, so callers read fields instead of querying preferences each time.
 * The constructor registers this object as a preference listener and then loads every field.
 * onSharedPreferenceChanged reloads them all together when a key it recognises changes. The fields
 * are public and non-final, so readers see whatever the latest reload wrote.
 */
package com.tornenix.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tornenix.ChompPrefs;
import com.p1.tornenix.activities.themesettings.CustomizeFontInfo;

/**
 * System to cache the font preferences, so we don't need to continually talk to the SharedPreferences system.
 */
public final class FontPreferences implements SharedPreferences.OnSharedPreferenceChangeListener {

    public int incomingFontColor;
    public int outgoingFontColor;
    public int incomingBubbleColor;
    public int outgoingBubbleColor;
    public int dateFontColor;
    public CustomizeFontInfo dateFontInfo;
    public CustomizeFontInfo incomingFontInfo;
    public CustomizeFontInfo outgoingFontInfo;
    public int incomingBubbleStyle;
    public int outgoingBubbleStyle;
    public int incomingLinkColour;
    public int outgoingLinkColour;

    /**
     * Kept for reloads, because the change callback passes preferences but not a context.
     */
    private Context context;

    public FontPreferences(Context context) {
        this.context = context;
        ChompPrefs.registerPrefsListener(context, this);
        loadSettings(context);
    }

    /**
     * Rereads every cached value in one pass, so a single changed key refreshes all the fields.
     */
    private void loadSettings(Context context) {
        incomingFontColor = ChompPrefs.getIncomingFontColour(context);
        incomingBubbleColor = ChompPrefs.getIncomingBubbleColour(context);
        outgoingFontColor = ChompPrefs.getOutgoingFontColour(context);
        outgoingBubbleColor = ChompPrefs.getOutgoingBubbleColour(context);
        dateFontColor = ChompPrefs.getDateFontColour(context);
        dateFontInfo = ChompPrefs.getConversationDateFont(context);
        incomingFontInfo = ChompPrefs.getIncomingBubbleFont(context);
        outgoingFontInfo = ChompPrefs.getOutgoingBubbleFont(context);
        incomingBubbleStyle = ChompPrefs.getIncomingBubbleStyle(context);
        outgoingBubbleStyle = ChompPrefs.getOutgoingBubbleStyle(context);
        incomingLinkColour = ChompPrefs.getIncomingHyperlinkColour(context);
        outgoingLinkColour = ChompPrefs.getOutgoingHyperlinkColour(context);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Exact keys are mixed with substring tests for the font groups, so any key containing,
        // for example, "IncomingBubbleFont." triggers a reload. The outgoing font test has no
        // trailing dot, so it matches any key containing "OutgoingBubbleFont". A "theme" change
        // also reloads everything.
        if (key.equals("incomingBubbleColour")
                || key.equals("incomingFontColour")
                || key.equals("outgoingBubbleColour")
                || key.equals("outgoingFontColour")
                || key.equals("dateFontColour")
                || key.contains("ConversationDateFont.")
                || key.contains("IncomingBubbleFont.")
                || key.contains("OutgoingBubbleFont")
                || key.equals("incomingBubbleStyle")
                || key.equals("outgoingBubbleStyle")
                || key.equals("theme")
                || key.equals("incomingHyperlinkColor")
                || key.equals("outgoingHyperlinkColor")) {
            loadSettings(context);
        }
    }
}
