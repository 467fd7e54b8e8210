/*
 * Runs the screen for editing a conversation list theme against a live ConversationListPreview and
 * returns the edited ConversationListTheme to its caller. onCreate either loads each value from
 * the intent's theme bundle through the ConversationListCustomizer or, on recreation, reads back
 * the keys onSaveInstanceState wrote. onDrawerStateChanged widens or narrows the preview in
 * landscape as the settings drawer opens and closes. onHomeSelected copies any chosen background
 * images and packs the preview's values into the result intent.
 */
package com.p1.tornenix.activities.themesettings;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.tornenix.R;
import com.p1.tornenix.theme.ConversationListTheme;
import com.tornenix.util.Util;
import com.p1.tornenix.views.ConversationListPreview;

public class CustomizeConversationList extends BaseCustomizeDisplayActivity {
    
    /**
     * Looked up in onCreate before the controller is built; the code below reaches it back through
     * controller.conversationList.
     */
    ConversationListPreview preview3;

    /**
     * Set in onCreate; getController returns null before then.
     */
    private ConversationListCustomizer controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preview3 = (ConversationListPreview) findViewById(R.id.conversation_list_preview);
        controller = new ConversationListCustomizer(this);
        
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // The bundle key "conversationListTheme" is also read in onHomeSelected and used for
            // the result extra.
            ConversationListTheme theme = ConversationListTheme.fromBundle(intent.getBundleExtra("conversationListTheme"));
            controller.activity.setActionBarDarkMode(theme.actionBarDarkMode);
            controller.activity.setActionBarColour(theme.actionBarColor);
            controller.conversationList.preview3.setContactFontColour(theme.contactFontColor);
            controller.conversationList.preview3.setMessageTextFontColour(theme.messageTextFontColor);
            controller.conversationList.preview3.setDateFontColour(theme.dateFontColor);
            controller.conversationList.preview3.setDividerColour(theme.listDividerColor);
            controller.conversationList.preview3.setContactFont(theme.contactFont);
            controller.conversationList.preview3.setMessageFont(theme.messageFont);
            controller.conversationList.preview3.setDateFont(theme.dateFont);
            controller.conversationList.preview3.setUnreadDotColor(theme.unreadDotColor);
            // Each orientation's image is loaded by the themeName extra, and only if the theme
            // says it has one.
            if (theme.hasPortraitImage) {
                controller.loadBackground(intent.getStringExtra("themeName"), true);
            }
            if (theme.hasLandscapeImage) {
                controller.loadBackground(intent.getStringExtra("themeName"), false);
            }
            controller.activity.preview.setBackgroundColor(theme.backgroundColor);
            // Mode 1 when the theme has no images, mode 2 when it has either. Example: landscape
            // only gives !true && !false = false, so mode 2.
            controller.activity.preview.setMode(!theme.hasLandscapeImage && !theme.hasPortraitImage ? 1 : 2);
            drawer.open();
        }
        else {
            // Mirrors onSaveInstanceState. Colours and fonts are assigned as fields, the unread
            // dot goes through its setter, and refreshRows repaints the rows once.
            preview.restoreState(savedInstanceState);
            preview3.dateFontColour = savedInstanceState.getInt("dateFontColour");
            preview3.messageTextFontColour = savedInstanceState.getInt("messageTextFontColour");
            preview3.contactFontColour = savedInstanceState.getInt("contactFontColour");
            preview3.dividerColour = savedInstanceState.getInt("dividerColour");
            preview3.contactFont = (CustomizeFontInfo) savedInstanceState.getParcelable("contactFont");
            preview3.messageFont = (CustomizeFontInfo) savedInstanceState.getParcelable("messageFont");
            preview3.dateFont = (CustomizeFontInfo) savedInstanceState.getParcelable("dateFont");
            preview3.setUnreadDotColor(savedInstanceState.getInt("unreadDotColor"));
            preview3.refreshRows();
            controller.restoreState(savedInstanceState);
            // A missing key counts as closed.
            if (savedInstanceState.getBoolean("drawerOpened", false)) {
                drawer.open();
            }
            else {
                drawer.close();
            }
            
            setActionBarColour(savedInstanceState.getInt("actionBarColor"));
            
            controller.waitForLayout();
        }
    }

    @Override
    protected final void initViews() {
        // The layout must contain conversation_list_preview, which onCreate casts without a null
        // check.
        setContentView(R.layout.customize_conversation_list);
    }

    /**
     * Changes the preview width only in landscape; in portrait the preview is left as it is. The
     * extra 50 px is added in both drawer states.
     */
    @Override
    final void onDrawerStateChanged() {
        if (drawer.isOpened()) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                int width;
                // A drawer that has not been laid out yet reports width 0, so the fallback
                // applies.
                if (drawer.getWidth() > 0) {
                    width = drawer.getWidth();
                }
                else {
                    // Fall back to a default width when the drawer reports none
                    width = 300;
                }
                
                // Example: display 1280 and drawer 500 give 1280 - 500 + 50 = 830. With the 300
                // fallback the result is 1030.
                int previewWidth = getWindowManager().getDefaultDisplay().getWidth() - width + 50;
                preview3.getLayoutParams().width = previewWidth;
                preview3.setLayoutParams(preview3.getLayoutParams());
            }
        }
        else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Unspecified specs let the handle report its natural width. Example: handle 40 on
                // a 1280 display gives 1280 - 40 + 50 = 1290.
                drawerHandle.measure(0, 0);
                int previewWidth = getWindowManager().getDefaultDisplay().getWidth() - drawerHandle.getMeasuredWidth() + 50;
                preview3.getLayoutParams().width = previewWidth;
                preview3.setLayoutParams(preview3.getLayoutParams());
            }
        }
    }

    
    @Override
    protected final CustomizeDisplayController getController() {
        return controller;
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each key here is read back in onCreate under the same name, so the two must change
        // together.
        preview.saveState(outState);
        outState.putInt("dateFontColour", preview3.getDateFontColour());
        outState.putInt("messageTextFontColour", preview3.getMessageTextFontColour());
        outState.putInt("contactFontColour", preview3.getContactFontColour());
        outState.putInt("dividerColour", preview3.dividerColour);
        outState.putParcelable("contactFont", preview3.contactFont);
        outState.putParcelable("messageFont", preview3.messageFont);
        outState.putParcelable("dateFont", preview3.dateFont);
        outState.putInt("unreadDotColor", preview3.getUnreadDotColor());
        outState.putBoolean("drawerOpened", drawer.isOpened());
        outState.putInt("actionBarColor", getActionBarColour());
        controller.saveState(outState);
    }
    
    /**
     * Builds the RESULT_OK intent: the incoming list theme overwritten with the preview's current
     * values, returned under the same key, plus a "changed" flag from the controller.
     */
    @Override
    protected final void onHomeSelected() {
        Intent result = new Intent();
        Bundle theme = new Bundle();
        // Starts from the incoming theme, so the has-colour flags it set are kept.
        ConversationListTheme listTheme = ConversationListTheme.fromBundle(getIntent().getBundleExtra("conversationListTheme"));
        String landscapeImagePath;
        String portraitImagePath;
        // Images are copied only in mode 2, and only for orientations that have a path. The file
        // names differ from the conversation screen's, so the two themes keep separate copies.
        if (controller.activity.preview.getMode() == 2) {
            if (controller.activity.preview.getLandscapeImagePath() != null) {
                landscapeImagePath = Util.getFilePath(controller.activity, "conversation_list_landscape_image.png");
                Util.copyFile(controller.activity.preview.getLandscapeImagePath(), landscapeImagePath);
            }
            else {
                landscapeImagePath = null;
            }
            if (controller.activity.preview.getPortraitImagePath() != null) {
                portraitImagePath = Util.getFilePath(controller.activity, "conversation_list_portrait_image.png");
                Util.copyFile(controller.activity.preview.getPortraitImagePath(), portraitImagePath);
            }
            else {
                portraitImagePath = null;
            }
        }
        else {
            portraitImagePath = null;
            landscapeImagePath = null;
        }
        listTheme.contactFontColor = controller.conversationList.preview3.getContactFontColour();
        listTheme.messageTextFontColor = controller.conversationList.preview3.getMessageTextFontColour();
        listTheme.dateFontColor = controller.conversationList.preview3.getDateFontColour();
        listTheme.listDividerColor = controller.conversationList.preview3.getDividerColour();
        listTheme.backgroundColor = controller.activity.preview.getBackgroundColor();
        listTheme.hasPortraitImage = portraitImagePath != null;
        listTheme.hasLandscapeImage = landscapeImagePath != null;
        listTheme.contactFont = controller.conversationList.preview3.getContactFont();
        listTheme.messageFont = controller.conversationList.preview3.getMessageFont();
        listTheme.dateFont = controller.conversationList.preview3.getDateFont();
        listTheme.actionBarDarkMode = controller.activity.isHelperEnabled();
        listTheme.actionBarColor = controller.activity.getActionBarColour();
        listTheme.unreadDotColor = controller.conversationList.preview3.getUnreadDotColor();
        // Whatever toBundle returns is attached as the result extra.
        result.putExtra("conversationListTheme", listTheme.toBundle(theme));
        result.putExtra("changed", controller.isSettingsChanged());
        setResult(RESULT_OK, result);
    }
}
