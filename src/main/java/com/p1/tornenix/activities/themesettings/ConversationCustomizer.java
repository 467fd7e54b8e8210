/*
 * Drives the conversation screen's customization drawer: selectMode turns an option number into a
 * sub view (background, font, colour, bubble style, action bar or send area check box), seeds it
 * from the conversation preview's current values, and stores that number in mode. The sub view
 * then calls back setColour, setFont or setBubbleStyle, which switch on the same mode to write the
 * new value to the preview and flag the settings as changed. The mode numbers must stay in step
 * across these switches: selecting 5 opens a colour picker holding the outgoing bubble colour, and
 * the picker's later setColour call lands in case 5. loadBackground starts a DownloadThemeFileTask
 * aimed at the local path built from the static keys.
 */
package com.p1.tornenix.activities.themesettings;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.CompoundButton;

import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds;
import com.tornenix.util.Util;
import com.p1.tornenix.views.ConversationPreview;

public final class ConversationCustomizer extends CustomizeDisplayController {
    /**
     * Both keys come from the "conversation-" prefix, the same prefix that selectMode passes to
     * createBackgroundPicker; loadBackground turns them into file paths with Util.getFilePath.
     */
    public static final String landscapeBackgroundKey = CustomizeBackground.landscapeImagePath("conversation-");
    public static final String portraitBackgroundKey = CustomizeBackground.portraitImagePath("conversation-");
    
    CustomizeConversation conversation;

    public ConversationCustomizer(CustomizeConversation conversation) {
        super(conversation);
        this.conversation = conversation;
    }

    /**
     * Expects mode 4 (outgoing) or 8 (incoming), the two modes that open a bubble style picker;
     * any other mode throws before the settings are flagged as changed.
     */
    public final void setBubbleStyle(int position) {
        switch (mode) {
            case 4:
                conversation.preview2.setOutgoingBubbleStyle(position);
                break;
            case 8:
                conversation.preview2.setIncomingBubbleStyle(position);
                break;
            default:
                throw new UnsupportedOperationException("Mode " + mode + " not supported");
        }
        setSettingsChanged(true);
    }
    
    /**
     * The base class changes the activity's action bar dark mode, and flags a change, only when
     * the value differs; the preview's action bar is then updated in every case.
     */
    @Override
    public final void setDarkMode(boolean isDarkMode) {
        super.setDarkMode(isDarkMode);
        conversation.preview2.setActionBarDarkMode(isDarkMode);
    }

    /**
     * Routes the picked colour by mode: the odd modes 1 to 13 plus 14, 15 and 16 are handled,
     * while even modes 2 to 12 belong to font or bubble style pickers. An unknown mode only logs a
     * warning, yet the settings are still flagged as changed.
     */
    @Override
    public final void setColour(int newColour) {
        switch (mode) {
            case 1:
                conversation.preview.setBackgroundColor(newColour);
                break;
            case 3:
                conversation.preview2.setDateFontColour(newColour);
                break;
            case 5:
                conversation.preview2.setOutgoingBubbleColour(newColour);
                break;
            case 7:
                conversation.preview2.setOutgoingFontColour(newColour);
                break;
            case 9:
                conversation.preview2.setIncomingBubbleColour(newColour);
                break;
            case 11:
                conversation.preview2.setIncomingFontColour(newColour);
                break;
            case 13:
                conversation.preview2.setCountersFontColour(newColour);
                break;
            case 14:
                conversation.preview2.setIncomingHyperlinkColor(newColour);
                break;
            case 15:
                conversation.preview2.setOutgoingHyperlinkColor(newColour);
                break;
            case 16:
                // Mode 16 changes both the activity's own action bar and the one drawn inside the
                // preview.
                conversation.setActionBarColour(newColour);
                conversation.preview2.setActionBarColor(newColour);
                break;
            default:
                Log.w("TorneNix", "mode " + mode + " not supported");
        }
        setSettingsChanged(true);
    }

    /**
     * Cases 1 to 17 build a sub view and then store the mode after the switch; any other number
     * returns with mode unchanged and nothing shown.
     */
    @Override
    public final void selectMode(final int mode, boolean drawerWasOpen) {
        ConversationPreview preview = conversation.preview2;
        
        switch (mode) {
            case 1:
                // The background picker animates whenever drawerWasOpen is set, without the check
                // on the drawer's current state that the other pickers make.
                CustomizeBackground background = createBackgroundPicker(conversation, "conversation-");
                currentView = background;
                showSubView(background, background.getTitle(), drawerWasOpen);
                break;
            case 2:
                // Font modes are stored before the picker is built, so mode already holds the font
                // target while showFontPicker runs; the assignment after the switch writes the
                // same value again.
                this.mode = mode;
                showFontPicker(preview.getDateFont(), ResourceIds.StringIds.date_font, drawerWasOpen);
                break;
            case 3:
                showColourPicker(preview.getDateFontColour(), ResourceIds.StringIds.date_color, drawerWasOpen);
                break;
            case 4:
                // Along with the current style, the picker gets the current outgoing bubble colour
                // and the outgoing selector and shine resource arrays.
                showBubbleStylePicker(preview.getOutgoingBubbleStyle(), ResourceIds.StringIds.outgoing_bubble_style, preview.getOutgoingBubbleColour(),
                        ChompPrefs.outgoingBubbleSelectors, drawerWasOpen, ChompPrefs.outgoingBubbleShines);
                break;
            case 5:
                showColourPicker(preview.getOutgoingBubbleColour(), ResourceIds.StringIds.outgoing_bubble_color, drawerWasOpen);
                break;
            case 6:
                this.mode = mode;
                showFontPicker(preview.getOutgoingFont(), ResourceIds.StringIds.outgoing_font, drawerWasOpen);
                break;
            case 7:
                showColourPicker(preview.getOutgoingFontColour(), ResourceIds.StringIds.outgoing_font_color, drawerWasOpen);
                break;
            case 8:
                showBubbleStylePicker(preview.getIncomingBubbleStyle(), ResourceIds.StringIds.incoming_bubble_style, preview.getIncomingBubbleColour(),
                        ChompPrefs.incomingBubbleSelectors, drawerWasOpen, ChompPrefs.incomingBubbleShines);
                break;
            case 9:
                showColourPicker(preview.getIncomingBubbleColour(), ResourceIds.StringIds.incoming_bubble_color, drawerWasOpen);
                break;
            case 10:
                this.mode = mode;
                showFontPicker(preview.getIncomingFont(), ResourceIds.StringIds.incoming_font, drawerWasOpen);
                break;
            case 11:
                showColourPicker(preview.getIncomingFontColour(), ResourceIds.StringIds.incoming_font_color, drawerWasOpen);
                break;
            case 12:
                this.mode = mode;
                showFontPicker(preview.getCountersFont(), ResourceIds.StringIds.counters_font, drawerWasOpen);
                break;
            case 13:
                showColourPicker(preview.getCountersFontColour(), ResourceIds.StringIds.counters_font_color, drawerWasOpen);
                break;
            case 14:
                showColourPicker(preview.getIncomingHyperlinkColor(), ResourceIds.StringIds.incoming_hyperlink_color, drawerWasOpen);
                break;
            case 15:
                showColourPicker(preview.getOutgoingHyperlinkColor(), ResourceIds.StringIds.outgoing_hyperlink_color, drawerWasOpen);
                break;
            case 16:
                showActionBarOption(conversation, drawerWasOpen);
                break;
            case 17:
                CustomizeCheckBoxOption option = CustomizeDisplayController.createCheckBoxOption(conversation);
                option.setCheckBoxLabel(ResourceIds.StringIds.send_area_dark_mode);
                // The listener compares against the activity's current value, so the setChecked
                // call below, which passes that same value, does not flag a change.
                option.setOnCheckChangedListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (conversation.sendAreaDarkMode != isChecked) {
                            conversation.setSendAreaDarkMode(isChecked);
                            settingsChanged = true;
                        }
                    }
                });
                // The option is attached to this controller and recorded as currentView before it
                // is shown, so closeSubView can later remove it.
                option.setController(this);
                currentView = option;
                option.setChecked(conversation.sendAreaDarkMode);
                // Animates only if the drawer was open when the mode was chosen and is still open
                // now.
                showSubView(option, ResourceIds.StringIds.send_area, drawerWasOpen && this.activity.drawer.isOpened());
                break;
            default:
                return;
        }
        this.mode = mode;
    }

    /**
     * Only modes 2, 6, 10 and 12, the ones selectMode opens font pickers for, are applied; any
     * other mode logs a warning but still flags the settings as changed.
     */
    @Override
    public final void setFont(CustomizeFontInfo fontInfo) {
        switch (mode) {
            case 2:
                conversation.preview2.setDateFont(fontInfo);
                break;
            case 6:
                conversation.preview2.setOutgoingFont(fontInfo);
                break;
            case 10:
                conversation.preview2.setIncomingFont(fontInfo);
                break;
            case 12:
                conversation.preview2.setCountersFont(fontInfo);
                break;
            default:
                Log.w("TorneNix", "mode " + mode + " not supported");
                break;
        }
        setSettingsChanged(true);
    }

    /**
     * These run inside the base constructor, before the conversation field is assigned, and return
     * constants.
     */
    @Override
    protected final int getValuesResId() {
        return ResourceIds.ArrayRes.customize_conversation_values;
    }
    
    @Override
    protected final int getEntriesResId() {
        return ResourceIds.ArrayRes.customize_conversation_entries;
    }
    
    /**
     * Follows the same steps as the base class's colour and font pickers: inflate, attach this
     * controller, set the initial choice, record currentView, then show the picker under the title
     * titleId.
     */
    private void showBubbleStylePicker(int initialSelection, int titleId, int colour, int[] imageResources, 
            boolean drawerWasOpen, int[] shineResources) {
        LayoutInflater inflater = (LayoutInflater) conversation.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        CustomizeBubbleStylePicker bubbleStylePicker = (CustomizeBubbleStylePicker)inflater.inflate(ResourceIds.LayoutResources.customize_bubble_style_picker, null, false);
        bubbleStylePicker.setController(this);
        bubbleStylePicker.setImagesAndValues(colour, imageResources, shineResources);
        bubbleStylePicker.setImage(initialSelection);
        currentView = bubbleStylePicker;
        showSubView(bubbleStylePicker, titleId, drawerWasOpen && activity.drawer.isOpened());
    }

    /**
     * Chooses the portrait or landscape file name and local path from the flag, hands the task to
     * the activity with onResult before starting it, and runs it with no parameters.
     */
    void loadBackground(String name, boolean portrait) {
        DownloadThemeFileTask task = new DownloadThemeFileTask(conversation, name, portrait ? "conversation-portrait.png" : "conversation-landscape.png", 
                Util.getFilePath(conversation, portrait ? portraitBackgroundKey : landscapeBackgroundKey), portrait);
        conversation.onResult(task);
        task.execute(new Void[0]);
    }
}
