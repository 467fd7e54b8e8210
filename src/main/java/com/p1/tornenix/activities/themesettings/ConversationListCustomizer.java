/*
 * Follows the same pattern as the conversation customizer, for the conversation list screen.
 * selectMode maps an option number from 1 to 10 onto a background, font, colour or action bar sub
 * view seeded from the list preview, and stores that number in mode. setColour and setFont then
 * switch on the stored mode to write the picked value back to the preview and flag the settings as
 * changed. loadBackground runs a DownloadThemeFileTask for the list's own portrait or landscape
 * image path.
 */
package com.p1.tornenix.activities.themesettings;

import android.util.Log;

import com.tornenix.ResourceIds;
import com.tornenix.util.Util;

public final class ConversationListCustomizer extends CustomizeDisplayController {
    /**
     * Built from the "conversationList-" prefix, which selectMode also gives to the background
     * picker.
     */
    public static final String landscapeBackgroundKey = CustomizeBackground.landscapeImagePath("conversationList-");
    public static final String portraitBackgroundKey = CustomizeBackground.portraitImagePath("conversationList-");
    
    CustomizeConversationList conversationList;

    public ConversationListCustomizer(CustomizeConversationList conversationList) {
        super(conversationList);
        this.conversationList = conversationList;
    }

    /**
     * Called from the base constructor before conversationList is assigned, so they return
     * constants only.
     */
    @Override
    protected final int getValuesResId() {
        return ResourceIds.ArrayRes.customize_conversation_list_values;
    }

    @Override
    protected final int getEntriesResId() {
        return ResourceIds.ArrayRes.customize_conversation_list_entries;
    }

    /**
     * Font modes 2, 4 and 6 store the mode before their picker is built; every other listed case
     * stores it after the switch, and an unknown number returns with mode unchanged.
     */
    @Override
    public final void selectMode(int mode, boolean drawerWasOpen) {
        switch (mode) {
        case 1:
            CustomizeBackground background = createBackgroundPicker(conversationList, "conversationList-");
            currentView = background;
            // Unlike the other sub views, the background picker animates on drawerWasOpen alone.
            showSubView(background, background.getTitle(), drawerWasOpen);
            break;
        case 2:
            this.mode = mode;
            showFontPicker(conversationList.preview3.getContactFont(), ResourceIds.StringIds.contact_font, drawerWasOpen);
            break;
        case 3:
            showColourPicker(conversationList.preview3.getContactFontColour(), ResourceIds.StringIds.contact_font_color, drawerWasOpen);
            break;
        case 4:
            this.mode = mode;
            showFontPicker(conversationList.preview3.getMessageFont(), ResourceIds.StringIds.message_text_font, drawerWasOpen);
            break;
        case 5:
            showColourPicker(conversationList.preview3.getMessageTextFontColour(), ResourceIds.StringIds.message_text_font_color, drawerWasOpen);
            break;
        case 6:
            this.mode = mode;
            showFontPicker(conversationList.preview3.getDateFont(), ResourceIds.StringIds.date_font, drawerWasOpen);
            break;
        case 7:
            showColourPicker(conversationList.preview3.getDateFontColour(), ResourceIds.StringIds.date_font_color, drawerWasOpen);
            break;
        case 8:
            showColourPicker(conversationList.preview3.getDividerColour(), ResourceIds.StringIds.divider_color, drawerWasOpen);
            break;
        case 9:
            showActionBarOption(conversationList, drawerWasOpen);
            break;
        case 10:
            showColourPicker(conversationList.preview3.getUnreadDotColor(), ResourceIds.StringIds.unread_dot_color, drawerWasOpen);
            break;
        default:
            return;
        }
        this.mode = mode;
    }

    /**
     * The odd modes 1 to 7 plus 8, 9 and 10 take a colour; font modes fall into the warning
     * branch, and the settings are still flagged as changed.
     */
    @Override
    public final void setColour(int newColour) {
        switch (mode) {
        case 1:
            conversationList.preview.setBackgroundColor(newColour);
            break;
        case 3:
            conversationList.preview3.setContactFontColour(newColour);
            break;
        case 5:
            conversationList.preview3.setMessageTextFontColour(newColour);
            break;
        case 7:
            conversationList.preview3.setDateFontColour(newColour);
            break;
        case 8:
            conversationList.preview3.setDividerColour(newColour);
            break;
        case 9:
            // Mode 9 updates only the activity's action bar, not the list preview.
            conversationList.setActionBarColour(newColour);
            break;
        case 10:
            conversationList.preview3.setUnreadDotColor(newColour);
            break;
        default:
            Log.w("TorneNix", "mode " + mode + " not supported");
        }
        setSettingsChanged(true);
    }
    
    /**
     * Applies the font picked while mode is 2, 4 or 6.
     */
    @Override
    public final void setFont(CustomizeFontInfo fontInfo) {
        switch (mode) {
        case 2:
            conversationList.preview3.setContactFont(fontInfo);
            break;
        case 4:
            conversationList.preview3.setMessageFont(fontInfo);
            break;
        case 6:
            conversationList.preview3.setDateFont(fontInfo);
            break;
        default:
            Log.w("TorneNix", "mode " + mode + " not supported");
            break;
        }
        setSettingsChanged(true);
    }

    /**
     * Same flow as the conversation version, with file names and keys specific to the list.
     */
    void loadBackground(String name, boolean portrait) {
        DownloadThemeFileTask task = new DownloadThemeFileTask(conversationList, name, 
                portrait ? "conversation-list-portrait.png" : "conversation-list-landscape.png", 
                Util.getFilePath(conversationList, portrait ? portraitBackgroundKey : landscapeBackgroundKey), portrait);
        conversationList.onResult(task);
        task.execute(new Void[0]);
    }
}
