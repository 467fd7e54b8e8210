/*
 * Drives a non-interactive quick reply preview inside a QuickReplyLayout, so theme colors and
 * fonts can be seen while they are edited. The constructor looks up the child views once and gives
 * the close button a two-layer background. showExample fills the sliding container with one sample
 * message, a recents curtain and counter text. setTheme copies a QuickReplyTheme into the public
 * style fields and calls applyTheme, which pushes those fields onto the views. applyTheme styles
 * only the messages already in the sliding container, so showExample must run first for the sample
 * message to be themed.
 */
package com.p1.tornenix.activities.themesettings;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tornenix.ChompPrefs;
import com.tornenix.ContactInfo;
import com.tornenix.ResourceIds;
import com.tornenix.util.DrawableHelper;
import com.tornenix.util.SmsSegmentCounter;
import com.tornenix.util.TwoLayerDrawable;
import com.tornenix.util.Util;
import com.p1.tornenix.activities.quickreply.QuickReplyButtonPanel;
import com.p1.tornenix.activities.quickreply.QuickReplyLayout;
import com.p1.tornenix.activities.quickreply.QuickReplyMessage;
import com.p1.tornenix.activities.quickreply.QuickReplyMessageInfo;
import com.p1.tornenix.activities.quickreply.QuickReplyMessageInfoBuilder;
import com.p1.tornenix.activities.quickreply.QuickReplySendButton;
import com.p1.tornenix.theme.QuickReplyTheme;
import com.p1.tornenix.views.RecentMessagesCurtain;
import com.p1.tornenix.views.SlidingViewContainer;

public final class QuickReplyThemePreview {
    QuickReplyLayout layout;
    Context context;
    private ImageView buttonPanelSeparator;
    private Button closeButton;
    private ImageView overflowButton;
    private QuickReplyButtonPanel buttonPanel;
    private final View contentView;
    /**
     * The public color and font fields are the preview's current style. applyTheme reads only
     * these fields, so changing one shows nothing until applyTheme runs again.
     */
    public int backgroundColor;
    public int dividerColor;
    public int bodyColor;
    public int linkColor;
    public int timestampColor;
    public CustomizeFontInfo messageFont;
    public CustomizeFontInfo linkFont;
    public CustomizeFontInfo timestampFont;
    public CustomizeFontInfo buttonFont;
    public int messageTextColor;
    public int buttonColor;
    public int curtainColor;
    /**
     * darkMode picks which of two styles applyTheme layers onto the context theme.
     */
    public boolean darkMode;
    
    private SlidingViewContainer slidingContainer;
    private TextView characterCounter;
    /**
     * Set by the three-argument constructor or created by showExample. applyTheme uses it only
     * when the recents pull-down preference is on.
     */
    private RecentMessagesCurtain recentMessagesCurtain;
    
    /**
     * counterSize is passed as the color argument of Util.setTextColorAndFont for the character
     * counter, and setTheme fills it from characterCounterFontColor.
     */
    public int counterSize;
    public CustomizeFontInfo counterFont;

    /**
     * Use this constructor for a layout that already has a curtain, so that applyTheme can tint
     * its handle without showExample being called.
     */
    public QuickReplyThemePreview(Context context, QuickReplyLayout layout, RecentMessagesCurtain recentMessagesCurtain) {
        this(context, layout);
        this.recentMessagesCurtain = recentMessagesCurtain;
    }
    
    /**
     * applyTheme and showExample use the views looked up here without null checks, so the layout
     * must contain every one of these ids.
     */
    public QuickReplyThemePreview(Context context, QuickReplyLayout layout) {
        this.context = context;
        this.layout = layout;
        
        slidingContainer = (SlidingViewContainer) layout.findViewById(ResourceIds.Id.sliding_view_container);
        characterCounter = (TextView) layout.findViewById(ResourceIds.Id.character_counter);
        buttonPanelSeparator = (ImageView) layout.findViewById(ResourceIds.Id.button_panel_separator);
        buttonPanel = (QuickReplyButtonPanel) layout.findViewById(ResourceIds.Id.buttonPanel);
        closeButton = (Button) layout.findViewById(ResourceIds.Id.close_button);
        overflowButton = (ImageView) layout.findViewById(ResourceIds.Id.overflow_button);
        contentView = layout.findViewById(ResourceIds.Id.quick_reply_content);
        
        // applyTheme later tints this same background with TwoLayerDrawable.setTint.
        // setBackgroundKeepPadding keeps the button's padding when the background is replaced.
        DrawableHelper.setBackgroundKeepPadding(closeButton,
                TwoLayerDrawable.create(context, ResourceIds.Drawable2.quick_reply_close_button_outline,
                        ResourceIds.Drawable2.common_item_background));
    }

    /**
     * Works in two parts. The chrome (background, dividers, buttons, counter, curtain, style) is
     * styled only when layout is non-null; then every message in the sliding container is styled.
     * Colors use MULTIPLY filters, so a white drawable ends up exactly the given color and darker
     * drawables come out darker.
     */
    public final void applyTheme() {
        if (layout != null) {
            layout.findViewById(ResourceIds.Id.quick_reply_content).getBackground().setColorFilter(backgroundColor, PorterDuff.Mode.MULTIPLY);
            buttonPanelSeparator.setColorFilter(dividerColor, PorterDuff.Mode.MULTIPLY);

            Util.setTextColorAndFont(characterCounter, counterSize, counterFont,
                    context);
            
            buttonPanel.getDividerDrawable().setColorFilter(dividerColor, PorterDuff.Mode.MULTIPLY);
    
            // Send buttons take the font and a default send color through their own API. Other
            // Button children get color and font through applyTextColor. Children that are not
            // buttons are left untouched.
            for (int i = 0, max = buttonPanel.getChildCount(); i < max; i++) {
                View view = buttonPanel.getChildAt(i);
                if (view instanceof QuickReplySendButton) {
                    QuickReplySendButton sendButton = (QuickReplySendButton) view;

                    Util.applyFont(sendButton, buttonFont, context);
                    sendButton.setDefaultSendColor(buttonColor);
                } else if (view instanceof Button) {
                    Button button = (Button) view;
                    Util.applyTextColor(button, buttonColor, buttonFont, context);
                }
            }
            // Invalidate so that the divider drawable's new color filter gets redrawn.
            buttonPanel.invalidate();
            
            TwoLayerDrawable.setTint(closeButton.getBackground(), dividerColor);
    
            overflowButton.getDrawable().setColorFilter(buttonColor, PorterDuff.Mode.MULTIPLY);
            Util.applyTextColor(closeButton, buttonColor, buttonFont, context);
            
            // Same preference check that showExample uses before attaching the curtain, so the
            // handle is tinted only while the curtain is in use.
            if (ChompPrefs.isQuickReplyRecentMessagesPullDown(context)) {
                recentMessagesCurtain.getRecentMessagesHandle().setColor(curtainColor);
            }
            
            // applyStyle with force set to true overrides matching attributes on the context
            // theme, so whichever style was applied last wins.
            if (darkMode) {
                context.getTheme().applyStyle(ResourceIds.Style.PlusPanelDarkMode, true);
            } else {
                context.getTheme().applyStyle(ResourceIds.Style.QuickDialogTheme, true);
            }
        }

        // Every child is cast to QuickReplyMessage, so the container must hold only message views.
        // The contact name uses messageFont. The message and reply bodies use linkFont with
        // bodyColor, and the link color is set separately on both.
        for (int i = 0, max = slidingContainer.getChildCount(); i < max; i++) {
            QuickReplyMessage message = (QuickReplyMessage) slidingContainer.getChildAt(i);
            
            message.replyTopLine.setColorFilter(dividerColor, PorterDuff.Mode.MULTIPLY);
            
            Util.setTextColorAndFont(message.contactName, messageTextColor, messageFont, context);
            
            message.messageText.setLinkTextColor(linkColor);
            message.replyText.setLinkTextColor(linkColor);

            Util.setTextColorAndFont(message.messageText, bodyColor, linkFont, context);
            Util.setTextColorAndFont(message.replyText, bodyColor, linkFont, context);
            
            Util.setTextColorAndFont(message.dateReceived, timestampColor, timestampFont, context);
    
        }
    }
    
    /**
     * Builds the sample state. It enables drawing, refreshes button visibility and labels, puts
     * the send button into preview mode, inflates a disabled recents curtain, and adds one
     * filled-in message along with its segment count.
     */
    public final void showExample() {
        layout.setDraw(true);

        QuickReplyButtonPanel buttonPanel = (QuickReplyButtonPanel) layout.findViewById(ResourceIds.Id.buttonPanel);
        buttonPanel.updateButtonVisibility();
        buttonPanel.updateButtonLabels();
        
        QuickReplySendButton sendButton = ((QuickReplySendButton) layout.findViewById(ResourceIds.Id.send_button));
        sendButton.setVisibility(View.VISIBLE);
        sendButton.setPreviewMode(true);
        // Selects a fixed network label for the preview send button.
        sendButton.getSendButtonDelegate().selectNetwork("carrier");
        
        recentMessagesCurtain = RecentMessagesCurtain.inflateInto(context, layout);
        recentMessagesCurtain.setEnabled(false);
        
        // 12 dp converted to pixels. The same buffer is used when attaching the curtain and when
        // positioning the content at the end, so the two line up.
        int bufferSize = Util.dpToPx(12.0F);
        if (ChompPrefs.isQuickReplyRecentMessagesPullDown(context)) {
            recentMessagesCurtain.attachTo(layout, contentView, bufferSize);
        }
        
        // The sample info is built from string resources and a bundled contact photo.
        // hideContact(false) and hideMessage(false) keep both the contact and the message visible.
        QuickReplyMessageInfoBuilder builder = new QuickReplyMessageInfoBuilder();
        builder.info.title = context.getString(ResourceIds.StringIds.customize_quick_reply_example_message);
        builder.info.contact = new ContactInfo(-1L, context.getString(ResourceIds.StringIds.mel), "+112345678", "+112345678", "-1", null, false);
        builder.info.timestamp = System.currentTimeMillis();
        builder.info.body = context.getString(ResourceIds.StringIds.customize_quick_reply_example_reply);
        builder.info.photoId = ResourceIds.Drawable2.preview_contact_image_mel;
        QuickReplyMessageInfo info = builder.hideContact(false)
                .hideMessage(false).info;
        
        QuickReplyMessage message = (QuickReplyMessage) LayoutInflater.from(context).
                inflate(ResourceIds.LayoutResources.quick_reply_message, null, false);
        message.setMessageDetails(info);
        message.setMode(1);
        
        // replyText gets the body and is fixed to exactly three lines, so the preview keeps the
        // same height whatever the body length.
        message
                .replyText
                .setText(info.body.toString());
        message
                .replyText
                .setLines(3);

        // The reply field is disabled so the preview cannot be typed into.
        message.getReplyField().setEnabled(false);
        slidingContainer.addView(message);

        // The counter shows the segment count for the sample reply body, as formatted by
        // SmsSegmentCounter.
        SmsSegmentCounter counter = new SmsSegmentCounter(context);
        characterCounter
                .setText(counter.formatSegments(info.body.toString()));

        // After the message has been added, the container refreshes its scroll position, child
        // visibility and indicators, then requests a layout pass for the new child.
        slidingContainer.resetScrollPosition();
        slidingContainer.updateChildVisibility();
        slidingContainer.updateIndicators();
        slidingContainer.requestLayout();

        layout.positionContent(bufferSize);
    }

    /**
     * Maps QuickReplyTheme fields onto the preview fields, then applies them all at once. The
     * names shift on the way: contactFont and contactFontColor go to messageFont and
     * messageTextColor, messageFont goes to linkFont, and separatorColor drives every divider
     * tint.
     */
    public final void setTheme(QuickReplyTheme theme) {
        this.backgroundColor = theme.backgroundColor;
        this.curtainColor = theme.recentsHandleColor;
        this.messageTextColor = theme.contactFontColor;
        this.messageFont = theme.contactFont;
        this.dividerColor = theme.separatorColor;
        this.bodyColor = theme.messageFontColor;
        this.linkFont = theme.messageFont;
        this.linkColor = theme.messageHyperlinkColor;
        this.timestampColor = theme.dateFontColor;
        this.timestampFont = theme.dateFont;
        this.buttonColor = theme.buttonFontColor;
        this.buttonFont = theme.buttonFont;
        this.counterSize = theme.characterCounterFontColor;
        this.counterFont = theme.characterCounterFont;
        this.darkMode = theme.plusPanelDarkMode;
        
        applyTheme();
    }
}
