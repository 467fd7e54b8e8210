/*
 * Runs the screen where the user edits a conversation theme against a live ConversationPreview and
 * hands the edited theme back to its caller. On a fresh start, onCreate reads the
 * ConversationTheme from the intent and pushes each value into the previews through the
 * ConversationCustomizer. On recreation it reads the same values back from the keys
 * onSaveInstanceState wrote, so those two methods must stay in step. onDrawerStateChanged resizes
 * the preview around the settings drawer. onHomeSelected copies any chosen background images and
 * packs the preview's current values into a RESULT_OK intent.
 */
package com.p1.tornenix.activities.themesettings;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.tornenix.R;
import com.p1.tornenix.activities.NavigationBar;
import com.p1.tornenix.theme.ConversationTheme;
import com.tornenix.util.ResourceUtil;
import com.tornenix.util.ThemeHelper;
import com.tornenix.util.Util;
import com.p1.tornenix.views.ConversationPreview;

public class CustomizeConversation extends BaseCustomizeDisplayActivity {
    
    /**
     * Live conversation preview. Before Honeycomb, setSendAreaDarkMode replaces it with a newly
     * inflated view, so read this field each time rather than keeping an old reference.
     */
    ConversationPreview preview2;
    /**
     * Parent of preview2; the pre-Honeycomb path in setSendAreaDarkMode inflates the replacement
     * preview into it.
     */
    private FrameLayout previewHolder;
    /**
     * Built in onCreate after super.onCreate and the preview lookups; getController returns null
     * until then.
     */
    private ConversationCustomizer controller;
    
    /** True if the send area is shown in dark mode. */ 
    boolean sendAreaDarkMode = false;
    /**
     * Does nothing when the value is unchanged. On Honeycomb or later it defers to
     * reattachTasksOnStart. On older versions it re-themes the activity and rebuilds preview2, so
     * the new theme reaches the preview, and copies every colour, font and bubble style across so
     * the user's edits survive.
     */
    public final void setSendAreaDarkMode(boolean sendAreaDarkMode) {
        if (this.sendAreaDarkMode != sendAreaDarkMode) {
            this.sendAreaDarkMode = sendAreaDarkMode;

            if (Util.isHoneycombOrLater()) {
                reattachTasksOnStart();
            }
            else {
                // Re-apply the theme, then rebuild the preview in place keeping its current settings.
                ThemeHelper.applyTheme(this, isHelperEnabled());
                if (this.sendAreaDarkMode) {
                    ThemeHelper.applySendAreaDarkMode(this);
                }

                // The old preview is removed before inflating, so the lookup below can only find
                // the new view inside the holder.
                previewHolder.removeView(preview2);
                ConversationPreview oldPreview = preview2;
                // With attachToRoot true, inflate returns previewHolder itself, so findViewById
                // searches the holder for the newly added preview.
                preview2 = (ConversationPreview) getLayoutInflater().inflate(
                        R.layout.customize_conversation_preview, previewHolder, true)
                        .findViewById(R.id.conversation_preview);
                preview2.incomingBubbleColour = oldPreview.incomingBubbleColour;
                preview2.incomingFontColour = oldPreview.incomingFontColour;
                preview2.outgoingBubbleColour = oldPreview.outgoingBubbleColour;
                preview2.outgoingFontColour = oldPreview.outgoingFontColour;
                preview2.dateFontColour = oldPreview.dateFontColour;
                preview2.countersFontColour = oldPreview.countersFontColour;
                preview2.incomingHyperlinkColour = oldPreview.incomingHyperlinkColour;
                preview2.outgoingHyperlinkColour = oldPreview.outgoingHyperlinkColour;
                preview2.dateFont = oldPreview.dateFont;
                preview2.incomingFont = oldPreview.incomingFont;
                preview2.outgoingFont = oldPreview.outgoingFont;
                preview2.countersFont = oldPreview.countersFont;
                preview2.incomingBubbleStyle = oldPreview.incomingBubbleStyle;
                preview2.outgoingBubbleStyle = oldPreview.outgoingBubbleStyle;
                preview2.refresh();
            }
        }
    }

    /** 
     * Also applies the send area dark mode when it is enabled.
     */
    @Override
    protected final void applyDarkMode() {
        super.applyDarkMode();
        if (sendAreaDarkMode) {
            ThemeHelper.applySendAreaDarkMode(this);
        }
    }

    @Override
    protected final CustomizeDisplayController getController() {
        return controller;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the saved value is already in place during base setup,
        // including any call to applyDarkMode, which reads this field. The containsKey check
        // leaves the default false when the key is absent.
        if (savedInstanceState != null && savedInstanceState.containsKey("sendAreaDarkMode")) {
            sendAreaDarkMode = savedInstanceState.getBoolean("sendAreaDarkMode");
        }
        super.onCreate(savedInstanceState);

        previewHolder = (FrameLayout)findViewById(R.id.conversation_preview_holder);
        preview2 = (ConversationPreview) findViewById(R.id.conversation_preview);
        // Created after both lookups because the code below reaches preview2 back through
        // controller.conversation.
        controller = new ConversationCustomizer(this);
        preview2.refresh();
        
        if (savedInstanceState == null) {
            // Customizing a theme. Set the theme from our incoming attributes.
            Intent intent = getIntent();
            ConversationTheme theme = ConversationTheme.fromBundle(intent.getBundleExtra("conversationTheme"));
            controller.activity.setActionBarDarkMode(theme.actionBarDarkMode);
            controller.activity.setActionBarColour(theme.actionBarColor);
            // Goes through setSendAreaDarkMode, so a true value can rebuild preview2. The setters
            // below read preview2 afresh through the controller, so they reach any rebuilt view.
            controller.conversation.setSendAreaDarkMode(theme.sendAreaDarkMode);
            controller.conversation.preview2.setIncomingBubbleColour(theme.incomingBubbleColor);
            controller.conversation.preview2.setIncomingFontColour(theme.incomingFontColor);
            controller.conversation.preview2.setOutgoingBubbleColour(theme.outgoingBubbleColor);
            controller.conversation.preview2.setOutgoingFontColour(theme.outgoingFontColor);
            controller.conversation.preview2.setDateFontColour(theme.dateFontColor);
            controller.conversation.preview2.setDateFont(theme.dateFont);
            controller.conversation.preview2.setIncomingFont(theme.incomingFont);
            controller.conversation.preview2.setOutgoingFont(theme.outgoingFont);
            controller.conversation.preview2.setCountersFontColour(theme.countersFontColor);
            controller.conversation.preview2.setCountersFont(theme.countersFont);
            controller.conversation.preview2.setIncomingBubbleStyle(theme.incomingBubbleStyle);
            controller.conversation.preview2.setOutgoingBubbleStyle(theme.outgoingBubbleStyle);
            controller.conversation.preview2.setIncomingHyperlinkColor(theme.incomingHyperlinkColor);
            controller.conversation.preview2.setOutgoingHyperlinkColor(theme.outgoingHyperlinkColor);
            controller.conversation.preview2.setActionBarColor(theme.actionBarColor);
            controller.conversation.preview2.setActionBarDarkMode(theme.actionBarDarkMode);
            controller.activity.preview.setMode(1);
            // Background images are loaded by the themeName extra, one call per orientation the
            // theme says it has.
            if (theme.hasPortraitImage) {
                controller.loadBackground(intent.getStringExtra("themeName"), true);
            }
            if (theme.hasLandscapeImage) {
                controller.loadBackground(intent.getStringExtra("themeName"), false);
            }
            controller.activity.preview.setBackgroundColor(theme.backgroundColor);
            // Mode 1 is chosen when the theme has no images and mode 2 when it has either.
            // Example: portrait true and landscape false gives !false && !true = false, so mode 2.
            // This call overrides the setMode(1) made earlier.
            controller.activity.preview.setMode(!theme.hasLandscapeImage && !theme.hasPortraitImage ? 1 : 2);
            
            // Open the settings drawer
            drawer.open();
        }
        else {
            // Reads the keys written in onSaveInstanceState. The fields are assigned directly and
            // painted once by the refresh call.
            preview.restoreState(savedInstanceState);
            preview2.incomingBubbleColour = savedInstanceState.getInt("incomingBubbleColour");
            preview2.incomingFontColour = savedInstanceState.getInt("incomingFontColour");
            preview2.outgoingBubbleColour = savedInstanceState.getInt("outgoingBubbleColour");
            preview2.outgoingFontColour = savedInstanceState.getInt("outgoingFontColour");
            preview2.dateFontColour = savedInstanceState.getInt("dateFontColour");
            preview2.dateFont = (CustomizeFontInfo) savedInstanceState.getParcelable("dateFont");
            preview2.incomingFont = (CustomizeFontInfo) savedInstanceState.getParcelable("incomingFont");
            preview2.outgoingFont = (CustomizeFontInfo) savedInstanceState.getParcelable("outgoingFont");
            preview2.countersFontColour = savedInstanceState.getInt("countersFontColour");
            preview2.countersFont = (CustomizeFontInfo) savedInstanceState.getParcelable("countersFont");
            preview2.incomingBubbleStyle = savedInstanceState.getInt("incomingBubbleStyle");
            preview2.outgoingBubbleStyle = savedInstanceState.getInt("outgoingBubbleStyle");
            preview2.incomingHyperlinkColour = savedInstanceState.getInt("incomingHyperlinkColor");
            preview2.outgoingHyperlinkColour = savedInstanceState.getInt("outgoingHyperlinkColor");
            preview2.refresh();
            // A missing key counts as closed.
            if (savedInstanceState.getBoolean("drawerOpened", false)) {
                drawer.open();
            }
            else {
                drawer.close();
            }
            // Controller state comes from the keys that controller.saveState wrote.
            controller.restoreState(savedInstanceState);
            controller.waitForLayout();

            setActionBarColour(savedInstanceState.getInt("actionBarColor"));
        }
    }

    @Override
    protected final void initViews() {
        // The layout must contain conversation_preview_holder, conversation_preview and
        // navigation_bar, which onCreate and onDrawerStateChanged look up and cast without null
        // checks.
        setContentView(R.layout.customize_conversation);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Each key here is read back in onCreate under the same name. The hyperlink keys use the
        // "Color" spelling on both sides, so renaming one side alone loses the value.
        super.onSaveInstanceState(outState);
        preview.saveState(outState);
        outState.putInt("incomingBubbleColour", preview2.incomingBubbleColour);
        outState.putInt("incomingFontColour", preview2.incomingFontColour);
        outState.putInt("outgoingBubbleColour", preview2.outgoingBubbleColour);
        outState.putInt("outgoingFontColour", preview2.outgoingFontColour);
        outState.putInt("dateFontColour", preview2.dateFontColour);
        outState.putParcelable("dateFont", preview2.dateFont);
        outState.putParcelable("incomingFont", preview2.incomingFont);
        outState.putParcelable("outgoingFont", preview2.outgoingFont);
        outState.putInt("countersFontColour", preview2.countersFontColour);
        outState.putParcelable("countersFont", preview2.countersFont);
        outState.putInt("incomingBubbleStyle", preview2.incomingBubbleStyle);
        outState.putInt("outgoingBubbleStyle", preview2.outgoingBubbleStyle);
        outState.putInt("incomingHyperlinkColor", preview2.incomingHyperlinkColour);
        outState.putInt("outgoingHyperlinkColor", preview2.outgoingHyperlinkColour);
        outState.putBoolean("drawerOpened", drawer.isOpened());
        outState.putBoolean("sendAreaDarkMode", sendAreaDarkMode);
        outState.putInt("actionBarColor", getActionBarColour());
        controller.saveState(outState);
    }

    /**
     * Sizes preview2 to the space the drawer leaves. In landscape it sets the preview width; in
     * portrait it sets the height through setPreviewHeight. The navigation bar's size counts only
     * while the title bar is visible.
     */
    @Override
    final void onDrawerStateChanged() {
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();

        NavigationBar navBar = (NavigationBar)findViewById(R.id.navigation_bar);
        // measure(0, 0) uses unspecified specs, so the bar reports its natural size even before
        // layout.
        navBar.measure(0, 0);
        int offset = 0;
        int navBarWidth = 0;
        // The navigation bar only reduces the space while the title bar is visible; otherwise
        // offset and navBarWidth stay 0.
        if (drawerHandle.isTitleBarVisible()) {
            offset = navBar.getMeasuredHeight(); // offset for the navigation bar
            navBarWidth = navBar.getMeasuredWidth();
        }
        // In landscape the handle is measured with the navigation bar's height taken off the
        // display height.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            drawerHandle.measure(width, height-offset);
        }
        else {
            drawerHandle.measure(width, height);
        }
        if (drawer.isOpened()) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Example: display 1280 wide, drawer 500, handle 40 and nav bar 0 give 1280 - 500
                // + 40 - 0 = 820 px.
                preview2.getLayoutParams().width = width - drawer.getWidth() + drawerHandle.getWidth() - navBarWidth;
                preview2.setLayoutParams(preview2.getLayoutParams());
            }
            else {
                // The open drawer's height in dp is converted to pixels, and the handle height is
                // subtracted to form the top offset. Example: if dpToPx gives 600 and the handle
                // is 60, topOffset is 540.
                setPreviewHeight(Util.dpToPx(CONVERSATION_PREVIEW_VISIBLE_DP) - drawerHandle.getMeasuredHeight(), offset); 
            }
        }
        else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                // When closed, the handle's measured width replaces the drawer width in the same
                // formula.
                preview2.getLayoutParams().width = width - drawerHandle.getMeasuredWidth() + drawerHandle.getWidth() - navBarWidth;
                preview2.setLayoutParams(preview2.getLayoutParams());
            }
            else {
                // With the drawer closed in portrait, only the navigation bar offset is taken from
                // the height.
                setPreviewHeight(0, offset);
            }
        }
    }
    
    /**
     * Height in dp that the open drawer takes from the portrait preview; converted to pixels in
     * onDrawerStateChanged.
     */
    private static final int CONVERSATION_PREVIEW_VISIBLE_DP = 300;

    /**
     * Builds the result for the caller: the incoming theme overwritten with the preview's current
     * values, placed under the same key onCreate read, plus a "changed" flag, set with RESULT_OK.
     */
    @Override
    protected final void onHomeSelected() {
        Intent result = new Intent();
        Bundle theme = new Bundle();
        // Starts from the incoming theme, so the has-colour flag it set is kept.
        ConversationTheme conversationTheme = ConversationTheme.fromBundle(getIntent().getBundleExtra("conversationTheme"));
        String landscapeImagePath;
        String portraitImagePath;
        // Images are copied only in mode 2, and only for orientations that have a path. In any
        // other mode both paths stay null.
        if (controller.activity.preview.getMode() == 2) {
            if (controller.activity.preview.getLandscapeImagePath() != null) {
                landscapeImagePath = Util.getFilePath(controller.activity, "landscape_image.png");
                Util.copyFile(controller.activity.preview.getLandscapeImagePath(), landscapeImagePath);
            }
            else {
                landscapeImagePath = null;
            }
            if (controller.activity.preview.getPortraitImagePath() != null) {
                portraitImagePath = Util.getFilePath(controller.activity, "portrait_image.png");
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
        conversationTheme.incomingBubbleColor = controller.conversation.preview2.getIncomingBubbleColour();
        conversationTheme.incomingFontColor = controller.conversation.preview2.getIncomingFontColour();
        conversationTheme.outgoingBubbleColor = controller.conversation.preview2.getOutgoingBubbleColour();
        conversationTheme.outgoingFontColor = controller.conversation.preview2.getOutgoingFontColour();
        conversationTheme.dateFontColor = controller.conversation.preview2.getDateFontColour();
        conversationTheme.backgroundColor = controller.activity.preview.getBackgroundColor();
        // The has-image flags follow whether a copy was made here, not what the incoming theme
        // said.
        conversationTheme.hasLandscapeImage = landscapeImagePath != null;
        conversationTheme.hasPortraitImage = portraitImagePath != null;
        conversationTheme.dateFont = controller.conversation.preview2.getDateFont();
        conversationTheme.incomingFont = controller.conversation.preview2.getIncomingFont();
        conversationTheme.outgoingFont = controller.conversation.preview2.getOutgoingFont();
        conversationTheme.countersFontColor = controller.conversation.preview2.getCountersFontColour();
        conversationTheme.countersFont = controller.conversation.preview2.getCountersFont();
        conversationTheme.incomingBubbleStyle = controller.conversation.preview2.getIncomingBubbleStyle();
        conversationTheme.outgoingBubbleStyle = controller.conversation.preview2.getOutgoingBubbleStyle();
        conversationTheme.incomingHyperlinkColor = controller.conversation.preview2.getIncomingHyperlinkColor();
        conversationTheme.outgoingHyperlinkColor = controller.conversation.preview2.getOutgoingHyperlinkColor();
        conversationTheme.actionBarDarkMode = controller.activity.isHelperEnabled();
        conversationTheme.actionBarColor = controller.activity.getActionBarColour();
        conversationTheme.sendAreaDarkMode = controller.conversation.sendAreaDarkMode;
        // toBundle fills the bundle passed in, which is then attached to the result.
        conversationTheme.toBundle(theme);
        result.putExtra("conversationTheme", theme);
        // Tells the caller whether the controller recorded any edit.
        result.putExtra("changed", controller.isSettingsChanged());
        setResult(RESULT_OK, result);
    }
    
    /**
     * Height is the root's measured height, minus the themed initialActionbarHeight before
     * Honeycomb, minus topOffset and offset, and never below 150 px. Example: root 1000 on
     * Honeycomb with topOffset 540 and offset 80 gives 380. With topOffset 900 the result would be
     * -20, so it is raised to 150.
     */
    private void setPreviewHeight(int topOffset, int offset) {
        int availableHeight = root.getMeasuredHeight() - ((Util.isHoneycombOrLater())?(0):( (int)ResourceUtil.getThemeDimension(this, R.attr.initialActionbarHeight))) -topOffset - offset;
        
        final int MIN_PREVIEW_SIZE = 150;
        
        int height = Math.max(availableHeight, MIN_PREVIEW_SIZE);
        preview2.getLayoutParams().height = height;
        preview2.setLayoutParams(preview2.getLayoutParams());
    }
}
