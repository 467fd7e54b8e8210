/*
 * Fills a display-only preview of a whole theme. It covers the conversation list screen, the
 * conversation screen and the quick reply popup. The constructor finds every preview view under
 * rootView once, empties the message field and hides the character counter. applyTheme stores the
 * theme and image paths and builds fake action bars for both screens. It then copies the list
 * theme's colours, fonts and background into the list preview and the conversation theme's into
 * the conversation preview. Last, it builds a QuickReplyThemePreview on the quick reply layout.
 * Taps are neutralised throughout: the menu clicks do nothing, the floating button is unclickable,
 * the send button is disabled and the quick reply layout ignores touches.
 */
package com.p1.tornenix.activities.themesettings;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tornenix.ResourceIds;
import com.p1.tornenix.activities.actionbar.FakeActionTitleBar;
import com.p1.tornenix.activities.quickreply.QuickReplyLayout;
import com.p1.tornenix.system.ThemedResources;
import com.p1.tornenix.theme.ConversationListTheme;
import com.p1.tornenix.theme.ConversationTheme;
import com.p1.tornenix.theme.QuickReplyTheme;
import com.p1.tornenix.theme.Theme;
import com.tornenix.util.DrawableHelper;
import com.tornenix.util.Util;
import com.tornenix.util.WallpaperBackground;
import com.p1.tornenix.views.ConversationListPreview;
import com.p1.tornenix.views.ConversationPreview;
import com.p1.tornenix.views.FloatingActionButtonBackground;
import com.p1.tornenix.views.FloatingButton;
import com.p1.tornenix.views.MessageField;
import com.p1.tornenix.views.ScreenPreview;
import com.p1.tornenix.views.SendButton;
import com.p1.tornenix.views.SlidingViewContainer;

public final class ThemePreviewBinder {
    private Activity activity;
    
    /**
     * Kept because applyTheme looks up the floating action button background through it, after
     * construction.
     */
    private final View rootView;
    
    private FrameLayout listActionBarHolder;
    private ScreenPreview listBackgroundPreview;
    private FrameLayout conversationActionBarHolder;
    private ConversationListPreview conversationListPreview;
    private RelativeLayout conversationScreenPreview;
    private ScreenPreview conversationBackgroundPreview;
    private ConversationPreview conversationPreview;
    private ImageView quickReplyBackground;
    private QuickReplyLayout quickReplyLayout;

    private Theme theme;

    private String listPortraitImage;
    private String listLandscapeImage;

    private String portraitImage;

    private String landscapeImage;

    public ThemePreviewBinder(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        
        listActionBarHolder = (FrameLayout) rootView.findViewById(ResourceIds.Id.conversation_list_fake_action_bar_holder);
        listBackgroundPreview = (ScreenPreview)rootView.findViewById(ResourceIds.Id.conversation_list_background_preview);
        conversationActionBarHolder = (FrameLayout) rootView.findViewById(ResourceIds.Id.conversation_fake_action_bar_holder);
        conversationListPreview = (ConversationListPreview) rootView.findViewById(ResourceIds.Id.conversation_list_preview);
        conversationScreenPreview = (RelativeLayout) rootView.findViewById(ResourceIds.Id.conversation_screen_preview);
        conversationBackgroundPreview = (ScreenPreview) rootView.findViewById(ResourceIds.Id.conversation_background_preview);
        conversationPreview = (ConversationPreview) rootView.findViewById(ResourceIds.Id.conversation_preview);
        MessageField messageField = (MessageField) rootView.findViewById(ResourceIds.Id.new_message_field);
        TextView characterCounter = (TextView)rootView.findViewById(ResourceIds.Id.character_counter);
        quickReplyBackground = (ImageView)rootView.findViewById(ResourceIds.Id.quick_reply_background);
        quickReplyLayout = (QuickReplyLayout)rootView.findViewById(ResourceIds.Id.quick_reply_layout);

        // The preview shows an empty compose field with no character counter.
        messageField.setText("");
        characterCounter.setVisibility(View.GONE);
    }
    
    public void applyTheme(Theme theme, String listPortraitImage, String listLandscapeImage, String portraitImage, String landscapeImage) {
        // Any of the image paths may be null; a null path leaves that orientation's image on the
        // ScreenPreview untouched, even when the theme says it has one.
        this.theme = theme;
        this.listPortraitImage = listPortraitImage;
        this.listLandscapeImage = listLandscapeImage;
        this.portraitImage = portraitImage;
        this.landscapeImage = landscapeImage;
        
        // Conversation List Screen
        if (this.theme != null) {
            // The list screen's bar takes the list theme's dark-mode flag, and the same flag tints
            // both menu icons.
            FakeActionTitleBar fakeActionBar = FakeActionTitleBar.create(this.activity, this.theme.conversationListTheme.actionBarDarkMode, listActionBarHolder, ResourceIds.StringIds.conversations, ResourceIds.Style.ConversationListTheme);
            fakeActionBar.setBackgroundColor(this.theme.conversationListTheme.actionBarColor);
            // The empty listeners make the preview's menu icons inert.
            fakeActionBar.addMenuItemWithTint(ResourceIds.Drawable2.ic_search_api_mtrl, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    return;
                }
            }, this.theme.conversationListTheme.actionBarDarkMode);
            fakeActionBar.addMenuItemWithTint(ResourceIds.Drawable2.preview_theme_overflow_icon_dark, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    return;
                }
            }, this.theme.conversationListTheme.actionBarDarkMode);
        }

        // Conversation Screen
        if (this.theme != null) {
            // The conversation bar is dressed as a chat with a sample contact image, name and
            // phone number. It is coloured and tinted from the conversation theme.
            FakeActionTitleBar fakeActionBar = FakeActionTitleBar.create(this.activity, this.theme.conversationTheme.actionBarDarkMode, conversationActionBarHolder, ResourceIds.StringIds.conversation, ResourceIds.Style.ConversationListTheme);
            fakeActionBar.setAsFakeConversationActionBar(ResourceIds.Drawable2.preview_contact_image_chloe, this.activity.getString(ResourceIds.StringIds.chloe), "+15555550104", -1L);
            fakeActionBar.setBackgroundColor(this.theme.conversationTheme.actionBarColor);
            fakeActionBar.addMenuItemWithTint(ResourceIds.Drawable2.ic_call_icon, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    return;
                }
            }, this.theme.conversationTheme.actionBarDarkMode);
            fakeActionBar.addMenuItemWithTint(ResourceIds.Drawable2.preview_theme_overflow_icon_dark, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    return;
                }
            }, this.theme.conversationTheme.actionBarDarkMode);
        }
        
        ConversationListTheme listTheme = this.theme.conversationListTheme;
        conversationListPreview.setContactFontColour(listTheme.contactFontColor);
        conversationListPreview.setUnreadDotColor(listTheme.unreadDotColor);
        conversationListPreview.setMessageTextFontColour(listTheme.messageTextFontColor);
        conversationListPreview.setDateFontColour(listTheme.dateFontColor);
        conversationListPreview.setDividerColour(listTheme.listDividerColor);
        conversationListPreview.setContactFont(listTheme.contactFont);
        conversationListPreview.setMessageFont(listTheme.messageFont);
        conversationListPreview.setDateFont(listTheme.dateFont);
        // A background image is set only when the theme flags it and a path was supplied.
        if (listTheme.hasLandscapeImage && this.listLandscapeImage != null) {
            listBackgroundPreview.setLandscapeImage(this.listLandscapeImage);
        }
        if (listTheme.hasPortraitImage && this.listPortraitImage != null) {
            listBackgroundPreview.setPortraitImage(this.listPortraitImage);
        }
        listBackgroundPreview.setBackgroundColor(listTheme.backgroundColor);
        // Mode 1 when the theme has neither a portrait nor a landscape image, 2 when it has at
        // least one. For example, portrait true and landscape false gives 2.
        listBackgroundPreview.setMode(!listTheme.hasPortraitImage && !listTheme.hasLandscapeImage ? 1 : 2);
        FloatingActionButtonBackground buttonBackground = (FloatingActionButtonBackground)rootView.findViewById(ResourceIds.Id.floating_action_button_background);
        // The floating button takes the list action bar's colour.
        buttonBackground.setColor(this.theme.conversationListTheme.actionBarColor);
        FloatingButton newConversationButton = (FloatingButton)buttonBackground.findViewById(ResourceIds.Id.new_convo_button);
        newConversationButton.setClickable(false);
        newConversationButton.setImageDrawable(ThemedResources.unwrap(this.activity.getResources()).getDrawable(ResourceIds.Drawable2.conversation_list_new_message_button));
        // The new-message icon is drawn white over a dark-mode action bar and black otherwise,
        // through a SRC_ATOP colour filter.
        newConversationButton.getDrawable().setColorFilter(DrawableHelper.getSrcAtopColorFilter(this.theme.conversationListTheme.actionBarDarkMode ? 0xFFFFFFFF : 0xFF000000));
        conversationListPreview.getShadowDelegate().enabled = true;
        
        ConversationTheme conversationTheme = this.theme.conversationTheme;
        this.conversationPreview.getShadowDelegate().enabled = true;
        Util.init(activity);
        conversationPreview.setIncomingBubbleColour(conversationTheme.incomingBubbleColor);
        conversationPreview.setIncomingFontColour(conversationTheme.incomingFontColor);
        conversationPreview.setIncomingHyperlinkColor(conversationTheme.incomingHyperlinkColor);
        conversationPreview.setOutgoingBubbleColour(conversationTheme.outgoingBubbleColor);
        conversationPreview.setOutgoingFontColour(conversationTheme.outgoingFontColor);
        conversationPreview.setOutgoingHyperlinkColor(conversationTheme.outgoingHyperlinkColor);
        conversationPreview.setDateFontColour(conversationTheme.dateFontColor);
        conversationPreview.setDateFont(conversationTheme.dateFont);
        conversationPreview.setIncomingFont(conversationTheme.incomingFont);
        conversationPreview.setOutgoingFont(conversationTheme.outgoingFont);
        conversationPreview.setCountersFontColour(conversationTheme.countersFontColor);
        conversationPreview.setCountersFont(conversationTheme.countersFont);
        conversationPreview.setIncomingBubbleStyle(conversationTheme.incomingBubbleStyle);
        conversationPreview.setOutgoingBubbleStyle(conversationTheme.outgoingBubbleStyle);
        conversationPreview.setActionBarColor(conversationTheme.actionBarColor);
        conversationPreview.setActionBarDarkMode(conversationTheme.actionBarDarkMode);
        // Same image and mode rules as the list background above, using the conversation theme's
        // flags and paths.
        if (conversationTheme.hasLandscapeImage && this.landscapeImage != null) {
            conversationBackgroundPreview.setLandscapeImage(this.landscapeImage);
        }
        if (conversationTheme.hasPortraitImage && this.portraitImage != null) {
            conversationBackgroundPreview.setPortraitImage(this.portraitImage);
        }
        conversationBackgroundPreview.setBackgroundColor(conversationTheme.backgroundColor);
        conversationBackgroundPreview.setMode(!conversationTheme.hasPortraitImage && !conversationTheme.hasLandscapeImage ? 1 : 2);
        SendButton sendButton = (SendButton)conversationScreenPreview.findViewById(ResourceIds.Id.send_button);
        // The send button is disabled and given a fixed network, so it only shows its look.
        sendButton.getSendButtonDelegate().setEnabled(false);
        sendButton.getSendButtonDelegate().selectNetwork("carrier");
        // The compose field's font is read back from conversationPreview, so this must follow
        // setOutgoingFont.
        Util.applyFont((TextView)conversationScreenPreview.findViewById(ResourceIds.Id.new_message_field), conversationPreview.getOutgoingFont(), activity);
        
        // Quick Reply
        QuickReplyThemePreview themePreview = new QuickReplyThemePreview(this.activity, this.quickReplyLayout);
        QuickReplyTheme quickReplyTheme = this.theme.quickReplyTheme;
        ImageView quickReplyBackground = this.quickReplyBackground;
        // As in QuickReplyCustomizer.restoreState, the example content is shown before the theme
        // is applied to it.
        themePreview.showExample();
        themePreview.setTheme(quickReplyTheme);
        SlidingViewContainer slidingViewContainer = (SlidingViewContainer)themePreview.layout.findViewById(ResourceIds.Id.sliding_view_container);
        // Sliding gestures and touch events are turned off so the quick reply preview cannot be
        // swiped or tapped.
        slidingViewContainer.setIgnoreSlidingGestures(true);
        themePreview.layout.setIgnoreTouchEvents(true);
        quickReplyBackground.setImageDrawable(WallpaperBackground.createBackground(themePreview.context));
    }
}
