/*
 * Lays out a sample conversation made of three message bubbles, a message field with a character
 * counter and a send button, and restyles it whenever a colour, font or style value changes. The
 * constructor reads an optional screenPreview attribute and the saved values. onFinishInflate then
 * finds the child views and builds the sample messages, and this must happen before any setter
 * runs, because refresh uses them. When attached to a window, the view registers with the
 * ScreenPreview named by the attribute. That view's background then decides whether the send
 * area's background gets a translucent tint. Each setter stores its value and calls refresh, which
 * rebuilds all three bubbles and the send controls from the full current state.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.mms.ui.MessageItem;
import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds;
import com.p1.tornenix.activities.themesettings.CustomizeFontInfo;
import com.p1.tornenix.base.BaseLinearLayout;
import com.tornenix.util.SmsSegmentCounter;
import com.tornenix.util.Util;
import com.tornenix.util.ViewUtils;

/**
 * A visual preview of the conversation screen.  This apes the conversation screen.
 */
public class ConversationPreview extends BaseLinearLayout implements ScreenPreview.OnBackgroundChangedListener
{
    // These fields are used by the set methods to apply 
    // our settings to sub-views when refresh is called.
    public int incomingBubbleColour, incomingFontColour;
    public int outgoingBubbleColour, outgoingFontColour;
    public int dateFontColour, countersFontColour;
    public CustomizeFontInfo dateFont, incomingFont, outgoingFont, countersFont;
    /**
     * Set in onFinishInflate to 24 hours before that moment. All three bubble dates are offsets
     * from it.
     */
    private long timeBase;
    /**
     * The sample items are created in onFinishInflate and are passed to the bubbles on every
     * refresh.
     */
    private MessageItem checkedOutItem;
    private MessageItem lookNowItem;
    private MessageItem attachmentItem;
    private SendButton sendButton;
    private TextView characterCounter;
    private MessageField messageField;
    private Context context;
    /**
     * -1 means that either no screenPreview attribute was given or the registration in
     * onAttachedToWindow has already run.
     */
    private int screenPreviewResId = -1;
    public int incomingHyperlinkColour;
    public int outgoingHyperlinkColour;
    
    /**
     * The bubble styles are not read from preferences, so they start at 0 until their setters are
     * called.
     */
    public int incomingBubbleStyle = 0;
    public int outgoingBubbleStyle = 0;
    
    
    private Message outgoingBubble; 
    private Message incomingBubble; 
    /**
     * The bubble that has an image attachment.
     */
    private Message outgoingBubble2;
    /**
     * The container whose background gets the multiply tint when the screen background is an
     * image.
     */
    private FrameLayout sendMessageLayout;

    public ConversationPreview(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        
        TypedArray a = 
            context.obtainStyledAttributes(attrs, ResourceIds.Styleable.ConversationPreview);
        // The loop walks only the attributes actually present in the XML, and only the
        // screenPreview reference is kept.
        for (int i = 0, n = a.length(); i < n; i++)
        {
            int attr = a.getIndex(i);
            switch (attr)
            {
                case ResourceIds.Styleable.ConversationPreview_screenPreview:
                    screenPreviewResId = a.getResourceId(attr, -1);
                    break;
                
                default: break;
            }
        }
        
        // The TypedArray is recycled here, so it must not be read after this line.
        a.recycle();
        
        // The action bar colour, dark mode and bubble styles are not loaded here. They keep their
        // defaults until their setters are called.
        this.incomingBubbleColour = ChompPrefs.getIncomingBubbleColour(context);
        this.incomingFontColour = ChompPrefs.getIncomingFontColour(context);
        this.outgoingBubbleColour = ChompPrefs.getOutgoingBubbleColour(context);
        this.outgoingFontColour = ChompPrefs.getOutgoingFontColour(context);
        this.dateFontColour = ChompPrefs.getDateFontColour(context);
        this.countersFontColour = ChompPrefs.getCountersFontColour(context);
        this.dateFont = ChompPrefs.getConversationDateFont(context);
        this.incomingFont = ChompPrefs.getIncomingBubbleFont(context);
        this.outgoingFont = ChompPrefs.getOutgoingBubbleFont(context);
        this.countersFont = ChompPrefs.getCountersFont(context);
        this.incomingHyperlinkColour = ChompPrefs.getIncomingHyperlinkColour(context);
        this.outgoingHyperlinkColour = ChompPrefs.getOutgoingHyperlinkColour(context);
    }
    
    @Override
    protected void onFinishInflate()
    {
        // These lookups require the inflated layout to contain every one of these IDs with the
        // matching view types, or the casts and later calls fail.
        this.outgoingBubble = (Message)this.findViewById(ResourceIds.Id.outgoing_bubble);
        this.incomingBubble = (Message)this.findViewById(ResourceIds.Id.incoming_bubble);
        this.outgoingBubble2 = (Message)this.findViewById(ResourceIds.Id.outgoing_bubble_2);
        this.characterCounter = (TextView)this.findViewById(ResourceIds.Id.character_counter);
        this.messageField = (MessageField)this.findViewById(ResourceIds.Id.new_message_field);
        this.sendButton = (SendButton)this.findViewById(ResourceIds.Id.send_button);
        this.sendMessageLayout = (FrameLayout)this.findViewById(ResourceIds.Id.send_message_layout);
        
        // 1000*60*60*24 is 86,400,000 ms, which still fits in an int before it is widened for the
        // subtraction.
        timeBase = System.currentTimeMillis() - (1000*60*60*24);
        this.checkedOutItem = 
            MessageItem.createSmsDraft(
                    this.context.getString(
                            ResourceIds.StringIds.have_you_checked_out_the_customizations_in_chomp2));
        this.lookNowItem = 
            MessageItem.createSmsWithBody(
                context.getString(ResourceIds.StringIds.ill_have_a_look_now2));
        this.attachmentItem = 
            MessageItem.createThumbnailItem(this.context, ResourceIds.Drawable2.mms_attachment_1);
        
        // This view should show the count of characters on the message field.
        this.messageField.setText("\n");
        // The counter is worked out once, from the newline placed in the field just above, and is
        // not recomputed later.
        String counterText = new SmsSegmentCounter(this.getContext().getApplicationContext())
                .formatSegments(this.messageField.getMessageText());
        // A null result keeps whatever text the layout gave the counter, but the counter is still
        // made visible.
        if (counterText != null) {
        	this.characterCounter.setText(counterText);
        }
        this.characterCounter.setVisibility(View.VISIBLE);

        // Show the send button in preview mode
        this.sendButton.setPreviewMode(true);
    	this.sendButton.getSendButtonDelegate().setEnabled(true);
        // The field cannot take focus, so the sample text cannot be edited.
        this.messageField.setFocusable(false);
    }
    
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Register with the screen preview only once.
        if (this.screenPreviewResId != -1)
        {
            // The ScreenPreview is looked up from the root view, so it must sit in the same window
            // hierarchy as this view.
            ScreenPreview spv = (ScreenPreview)getRootView().findViewById(screenPreviewResId);
            spv.setOnScreenPreviewBackgroundChangedListener(this);
            // Clearing the ID means that a later detach and re-attach neither registers the
            // listener again nor applies the tint a second time.
            this.screenPreviewResId = -1;

            boolean hasImage = false;
            // The orientation decides which image path counts. Any non-null path means the
            // background is an image.
            if (spv.isLandscape())
            {
                if (spv.getLandscapeImagePath() != null)
                    hasImage = true;
            }
            else
            {
                if (spv.getPortraitImagePath() != null)
                    hasImage = true;
            }
            
            if (hasImage)
            {
                // Tint the send message area when an image background is used
                PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(Color.argb(0x90, 255, 255, 255), PorterDuff.Mode.MULTIPLY);
                Drawable d = this.sendMessageLayout.getBackground();
                d.setColorFilter(colorFilter);
            }
            
        }
    }

    @Override
    public final void onBackgroundChanged(Drawable d)
    {
        // The incoming drawable is only used for this type test. d is then reassigned to the send
        // area's own background, which gets the tint. A colour background leaves the current
        // filter as it is.
        if (d != null && !(d instanceof ColorDrawable))
        {
            // Tint the send message area when an image background is used
            PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(Color.argb(0x90, 255, 255, 255), PorterDuff.Mode.MULTIPLY);
            d = this.sendMessageLayout.getBackground();
            d.setColorFilter(colorFilter);
        }
    }

    /**
     * Every setter stores its value and calls refresh at once. refresh uses views found in
     * onFinishInflate, so these setters need inflation to have finished.
     */
    public void setIncomingBubbleColour(int incomingBubbleColour)
    {
        this.incomingBubbleColour = incomingBubbleColour;
        this.refresh();
    }
    
    public void setIncomingFontColour(int incomingFontColour) 
    {
        this.incomingFontColour = incomingFontColour;
        this.refresh();
    }
    
    public void setOutgoingBubbleColour(int outgoingBubbleColour) 
    {
        this.outgoingBubbleColour = outgoingBubbleColour;
        this.refresh();
    }
    
    public void setOutgoingFontColour(int outgoingFontColour)
    {
        this.outgoingFontColour = outgoingFontColour;
        this.refresh();
    }
    
    public void setDateFontColour(int dateFontColour)
    {
        this.dateFontColour = dateFontColour;
        this.refresh();
    }
    
    public void setDateFont(CustomizeFontInfo dateFont)
    {
        this.dateFont = dateFont;
        this.refresh();
    }
    
    public void setIncomingFont(CustomizeFontInfo incomingFont)
    {
        this.incomingFont = incomingFont;
        this.refresh();
    }
    
    public void setOutgoingFont(CustomizeFontInfo outgoingFont)
    {
        this.outgoingFont = outgoingFont;
        this.refresh();
    }
    
    public void setCountersFontColour(int countersFontColour)
    {
        this.countersFontColour = countersFontColour;
        this.refresh();
    }
    
    public void setCountersFont(CustomizeFontInfo countersFont) 
    {
        this.countersFont = countersFont;
        this.refresh();
    }
    
    public void setIncomingBubbleStyle(int incomingBubbleStyle) 
    {
    	this.incomingBubbleStyle = incomingBubbleStyle;
    	this.refresh();
    }
    public void setOutgoingBubbleStyle(int outgoingBubbleStyle) 
    {
    	this.outgoingBubbleStyle = outgoingBubbleStyle;
    	this.refresh();
    }
    
    
    
    public int getIncomingBubbleColour() 
    {
    	return this.incomingBubbleColour;
    }
    
    public int getIncomingFontColour() 
    {
    	return this.incomingFontColour;
    }
    
    public int getOutgoingBubbleColour() 
    {
    	return this.outgoingBubbleColour;
    }
    
    public int getOutgoingFontColour() 
    {
    	return this.outgoingFontColour;
    }
    
    public int getDateFontColour() 
    {
    	return this.dateFontColour;
    }
    
    public int getCountersFontColour() 
    {
    	return this.countersFontColour;
    }
    
    public CustomizeFontInfo getDateFont() 
    {
    	return this.dateFont;
    }
    
    public CustomizeFontInfo getIncomingFont() 
    {
    	return this.incomingFont;
    }
    
    public CustomizeFontInfo getOutgoingFont() 
    {
    	return this.outgoingFont;
    }
    
    public CustomizeFontInfo getCountersFont()
    {
    	return this.countersFont;
    }
    
    public int getIncomingBubbleStyle() 
    {
    	return this.incomingBubbleStyle;
    }
    
    public int getOutgoingBubbleStyle() 
    {
    	return this.outgoingBubbleStyle;
    }
    
    public int getIncomingHyperlinkColor()
    {
        return this.incomingHyperlinkColour;
    }

    public int getOutgoingHyperlinkColor()
    {
        return this.outgoingHyperlinkColour;
    }
    
    public void setIncomingHyperlinkColor(int c)
    {
        this.incomingHyperlinkColour = c;
        this.refresh();
    }
    
    public void setOutgoingHyperlinkColor(int c)
    {
        this.outgoingHyperlinkColour = c;
        this.refresh();
    }
    
    /**
     * Stays 0 until setActionBarColor is called. refresh passes it to the send button as its
     * background colour.
     */
    private int actionBarColour;
    
    public void setActionBarColor(int actionBarColor)
    {
        this.actionBarColour = actionBarColor;
        this.refresh();
    }
        
    /**
     * Defaults to false, which gives a black send icon. true switches the icon to white.
     */
    private boolean actionBarDarkMode;
    
    public void setActionBarDarkMode(boolean showInDarkMode)
    {
        this.actionBarDarkMode = showInDarkMode;
        this.refresh();
        
    }
    
    /**
     * Refreshes the preview so that we have the new style applied.
     */
    public final void refresh()
    {
        // The bubbles are dated at timeBase, timeBase + 65 ms, and timeBase + 54,000,000 ms (15
        // hours). The last one is therefore 9 hours before the moment onFinishInflate ran.
        updateBubble(outgoingBubble, this.checkedOutItem, true, this.timeBase);
        updateBubble(incomingBubble, this.lookNowItem, false, this.timeBase + (65));
        updateBubble(outgoingBubble2, this.attachmentItem, true, this.timeBase + (15 * 60 * 60 * 1000));
        // The counter is restyled here, separately from the bubbles, with the counters colour and
        // font.
        Util.setTextColorAndFont(this.characterCounter, this.countersFontColour, this.countersFont, this.getContext());
        this.sendButton.setSendButtonBackgroundColor(this.actionBarColour);
        this.sendButton.setSendButtonIconColor(this.actionBarDarkMode ? Color.WHITE : Color.BLACK);
    }

    /**
     * Passes the full current set of colours, fonts and styles to setPreviewMessage, then resets the
     * preview-only state, on every refresh.
     */
    private void updateBubble(Message bubble, MessageItem msg, boolean leftAlign, long date)
    {
        // setPreviewMessage gets both the incoming and the outgoing values on every call. The
        // check box, enabled, date and date-visibility calls run after it, so they override
        // whatever it set.
        bubble.setPreviewMessage(
                msg, 
                this.incomingBubbleColour, 
                this.incomingFontColour, 
                this.outgoingBubbleColour, 
                this.outgoingFontColour, 
                this.dateFontColour, 
                true, 
                this.dateFont, 
                this.incomingFont, 
                this.outgoingFont, 
                null, 
                false, 
                this.incomingBubbleStyle, 
                this.outgoingBubbleStyle, 
                this.incomingHyperlinkColour, 
                this.outgoingHyperlinkColour
                );
        // Always hide the check box and disable the body text.
        ViewUtils.setVisible(bubble.checkBox, false);
        bubble.bodyText.setEnabled(false);
        // leftAlign only decides whether the date shows. It is true for the outgoingBubble and
        // outgoingBubble2 calls and false for incomingBubble.
        bubble.setDate(date);
        bubble.setDateVisible(leftAlign);
    }
}
