/*
 * Edits a quick reply theme on the customize screen by mapping a numeric mode to one field of the
 * QuickReplyThemePreview held in values. selectMode opens the colour picker, font picker or
 * dark-mode checkbox for that field and records the mode. setColour and setFont later write into
 * the field the recorded mode selects, so selectMode must run first. Each edit reapplies the theme
 * to the preview and marks the settings changed. saveState and restoreState carry every value
 * through a Bundle under "qr." keys. The entry and value lists drop mode 2 when the
 * recent-messages pull-down preference is off.
 */
package com.p1.tornenix.activities.themesettings;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds;

public final class QuickReplyCustomizer extends CustomizeDisplayController {
    /**
     * A reference to the same activity passed to super, kept with its concrete CustomizeQuickReply
     * type for createCheckBoxOption.
     */
    private CustomizeQuickReply activity2;

    public QuickReplyCustomizer(CustomizeQuickReply activity) {
        super(activity);
        this.activity2 = activity;
        // The preview is built on the activity's quickReplyLayout; every picker callback writes
        // into it, and applyTheme repaints that layout.
        this.values = new QuickReplyThemePreview(activity, activity.quickReplyLayout);
    }
    
    @Override
    protected int getEntriesResId() {
        return ResourceIds.ArrayRes.customize_quick_reply_entries;
    }

    @Override
    protected int getValuesResId() {
        return ResourceIds.ArrayRes.customize_quick_reply_values;
    }

    @Override
    protected String[] filterEntries(int[] modes, String[] currentEntries) {
        if (ChompPrefs.isQuickReplyRecentMessagesPullDown(activity)) {
            return super.filterEntries(modes, currentEntries);
        } else {
            // Drop the recents pull-down entry (mode 2)
            String[] entries = new String[currentEntries.length - 1];
            int i = 0;
            for (int n = 0; n < currentEntries.length; n++) {
                if (modes[n] != 2) {
                    entries[i++] = currentEntries[n];
                }
            }
            return entries;
        }
    }

    @Override
    protected int[] filterValues(int[] modes) {
        if (ChompPrefs.isQuickReplyRecentMessagesPullDown(activity)) {
            return super.filterValues(modes);
        } else {
            // Removes mode 2 in the same way as filterEntries, so index n of the filtered entries
            // still matches index n of the filtered values.
            int[] newModes = new int[modes.length - 1];
            int i = 0;
            for (int n : modes) {
                if (n != 2) {
                    newModes[i++] = n;
                }
            }
            return newModes;
        }
    }
    
    @Override
    public void selectMode(int mode, boolean animate) {
        if (mode == 1) {
           showColourPicker(values.backgroundColor,  ResourceIds.StringIds.quick_reply_background_color, animate);
        }
        else if (mode == 2) {
            showColourPicker(values.curtainColor,  ResourceIds.StringIds.quick_reply_recents_pulldown_color, animate);
        }
        else if (mode == 4) {
            showColourPicker(values.messageTextColor, ResourceIds.StringIds.quick_reply_contact_font_color, animate);
        }
        else if (mode == 3) {
            showFontPicker(values.messageFont, ResourceIds.StringIds.quick_reply_contact_font, animate);
        }
        else if (mode == 5) {
            showColourPicker(values.dividerColor, ResourceIds.StringIds.quick_reply_separators_color, animate);
        }
        else if (mode == 7) {
            showColourPicker(values.bodyColor, ResourceIds.StringIds.quick_reply_message_font_color, animate);
        }
        else if (mode == 6) {
            showFontPicker(values.linkFont, ResourceIds.StringIds.quick_reply_message_font, animate);
        }
        else if (mode == 8) {
            showColourPicker(values.linkColor, ResourceIds.StringIds.quick_reply_message_hyperlink_color, animate);
        }
        else if (mode == 10) {
            showColourPicker(values.timestampColor, ResourceIds.StringIds.quick_reply_date_font_color, animate);
        }
        else if (mode == 9) {
            showFontPicker(values.timestampFont, ResourceIds.StringIds.quick_reply_date_font, animate);
        }
        else if (mode == 12) {
            showColourPicker(values.buttonColor, ResourceIds.StringIds.quick_reply_buttons_font_color, animate);
        }
        else if (mode == 11) {
            showFontPicker(values.buttonFont, ResourceIds.StringIds.quick_reply_buttons_font, animate);
        }
        else if (mode == 14) {
            // counterSize holds the character counter's font colour: it goes to the colour picker
            // here and is saved under qr.characterCounterFontColor.
            showColourPicker(values.counterSize, ResourceIds.StringIds.quick_reply_character_counter_font_color, animate);
        }
        else if (mode == 13) {
            showFontPicker(values.counterFont, ResourceIds.StringIds.quick_reply_character_counter_font, animate);
        }
        else if (mode == 15) {
            boolean darkMode = values.darkMode;
            int titleResource = ResourceIds.StringIds.quick_reply_emoji_panel_dark_mode;
            // Mode 15 edits a boolean, so it builds a checkbox view rather than a picker. The
            // listener writes darkMode straight into values and marks the settings changed.
            CustomizeCheckBoxOption checkBox = createCheckBoxOption(this.activity2);
            checkBox.setCheckBoxLabel(titleResource);
            checkBox.setOnCheckChangedListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    values.darkMode = isChecked;
                    setSettingsChanged(true);
                }
            });
            checkBox.setController(this);
            currentView = checkBox;
            checkBox.setChecked(darkMode);
            // The checkbox slides in from the right only when animating and the drawer is already
            // open.
            boolean slideFromRight = animate && activity.drawer.isOpened();
            showSubView(checkBox, titleResource, slideFromRight);
        }
        else {
            return;
        }
        
        // Reached only for handled modes; this is the value setColour and setFont dispatch on.
        this.mode = mode;
    }
    
    @Override
    public void setColour(int colour) {
        if (mode == 1) {
            values.backgroundColor = colour;
        }
        else if (mode == 2) {
            values.curtainColor = colour;
        }
        else if (mode == 4) {
            values.messageTextColor = colour;
        }
        else if (mode == 5) {
            values.dividerColor = colour;
        }
        else if (mode == 7) {
            values.bodyColor = colour;
        }
        else if (mode == 8) {
            values.linkColor = colour;
        }
        else if (mode == 10) {
            values.timestampColor = colour;
        }
        else if (mode == 12) {
            values.buttonColor = colour;
        }
        else if (mode == 14) {
            values.counterSize = colour;
        }
        
        values.applyTheme();
        setSettingsChanged(true);
    }
    
    @Override
    public void setFont(CustomizeFontInfo fontInfo) {
        if (mode == 3) {
            values.messageFont = fontInfo;
        }
        else if (mode == 6) {
            values.linkFont = fontInfo;
        }
        else if (mode == 9) {
            values.timestampFont = fontInfo;
        }
        else if (mode == 11) {
            values.buttonFont = fontInfo;
        }
        else if (mode == 13) {
            values.counterFont = fontInfo;
        }
        
        values.applyTheme();
        setSettingsChanged(true);
    }
    
    @Override
    public void saveState(Bundle bundle) {
        super.saveState(bundle);
        
        QuickReplyThemePreview values = this.values;
        // Key names don't always match field names, for example curtainColor is stored as
        // qr.recentsHandleColor. restoreState must read the same keys, so renaming one on only one
        // side loses that value.
        bundle.putInt("qr.backgroundColor", values.backgroundColor);
        bundle.putInt("qr.recentsHandleColor", values.curtainColor);
        bundle.putInt("qr.contactFontColor", values.messageTextColor);
        bundle.putParcelable("qr.contactFont", values.messageFont);
        bundle.putInt("qr.separatorColor", values.dividerColor);
        bundle.putInt("qr.messageFontColor", values.bodyColor);
        bundle.putInt("qr.messageHyperlinkColor", values.linkColor);
        bundle.putParcelable("qr.messageFont", values.linkFont);
        bundle.putInt("qr.dateFontColor", values.timestampColor);
        bundle.putParcelable("qr.dateFont", values.timestampFont);
        bundle.putInt("qr.buttonFontColor", values.buttonColor);
        bundle.putParcelable("qr.buttonFont", values.buttonFont);
        bundle.putInt("qr.characterCounterFontColor", values.counterSize);
        bundle.putParcelable("qr.characterCounterFont", values.counterFont);
        bundle.putBoolean("qr.plusPanelDarkMode", values.darkMode);
    }
    
    @Override
    public void restoreState(Bundle bundle) {
        super.restoreState(bundle);
        
        QuickReplyThemePreview values = this.values;
        // A missing key reads back as 0 for the ints, false for the boolean and null for the
        // fonts, following Bundle's defaults.
        values.backgroundColor = bundle.getInt("qr.backgroundColor");
        values.curtainColor = bundle.getInt("qr.recentsHandleColor");
        values.messageTextColor = bundle.getInt("qr.contactFontColor");
        values.messageFont = (CustomizeFontInfo)bundle.getParcelable("qr.contactFont");
        values.dividerColor = bundle.getInt("qr.separatorColor");
        values.bodyColor = bundle.getInt("qr.messageFontColor");
        values.linkColor = bundle.getInt("qr.messageHyperlinkColor");
        values.linkFont = (CustomizeFontInfo)bundle.getParcelable("qr.messageFont");
        values.timestampColor = bundle.getInt("qr.dateFontColor");
        values.timestampFont = (CustomizeFontInfo)bundle.getParcelable("qr.dateFont");
        values.buttonColor = bundle.getInt("qr.buttonFontColor");
        values.buttonFont = (CustomizeFontInfo)bundle.getParcelable("qr.buttonFont");
        values.counterSize = bundle.getInt("qr.characterCounterFontColor");
        values.counterFont = (CustomizeFontInfo)bundle.getParcelable("qr.characterCounterFont");
        values.darkMode = bundle.getBoolean("qr.plusPanelDarkMode");
        
        // The example content is shown first and the restored values are then painted onto it.
        values.showExample();
        values.applyTheme();
    }
    
    /**
     * The currently previewed values for the quick reply theme.
     */
    QuickReplyThemePreview values;
}
