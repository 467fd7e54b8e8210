/*
 * One message card in the quick reply screen. It shows the sender name, message text, received
 * time and contact photo from a QuickReplyMessageInfo, and in mode 1 it also shows a reply field.
 * setMessageDetails must run before refresh, setMode or a photo callback, because all of them read
 * messageInfo. In mode 1 the global layout listener splits the height the soft keyboard leaves
 * between the message scroller and up to seven reply lines. Contact photos arrive from the shared
 * cache, and tapping the photo opens a call dialog.
 */
package com.p1.tornenix.activities.quickreply;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tornenix.TorneNix;
import com.tornenix.ContactInfo;
import com.tornenix.ContactPhotoLoader;
import com.tornenix.ContactsCache;
import com.tornenix.PhoneNumberContext;
import com.tornenix.ResourceIds;
import com.p1.tornenix.activities.conversationlist.ContactPhotoFactory;
import com.tornenix.util.BitmapUtil;
import com.tornenix.util.DateFormatter;
import com.tornenix.util.ImageSize;
import com.tornenix.util.PermissionRequester;
import com.tornenix.util.PhoneNumbers;
import com.tornenix.util.TextHelper;
import com.tornenix.util.Util;
import com.tornenix.util.ViewUtils;
import com.tornenix.util.VoiceTextHelper;
import com.p1.tornenix.views.DelayFinishable;
import com.p1.tornenix.views.MessageField;
import com.p1.tornenix.views.SignatureSpan;
import com.p1.tornenix.views.SlidingViewContainer;

import java.util.Date;

public class QuickReplyMessage extends FrameLayout implements ContactPhotoLoader.PhotoLoadListener, SlidingViewContainer.ChildDrawingCacheListener
{
    private QuickReplyMessageInfo messageInfo;
    /**
     * 1 shows the reply area and turns on the keyboard-driven resizing; any other value shows the
     * message alone.
     */
    private int mode;
    /**
     * Lets setMode restore INVISIBLE rather than VISIBLE for a hidden contact.
     */
    private boolean photoVisible = true;
    private ScrollView messageScroller;
    /**
     * Last line count applied to replyText, so setLines runs only when the count changes.
     */
    private int lineCount = 0;
    public TextView contactName;
    public TextView messageText;
    public TextView replyText;
    public ImageView photo;
    public TextView dateReceived;
    Context context; 
    private VoiceTextHelper textFormatter;
    private PermissionRequester activityHelper;
    DelayFinishable delayedSendingBar;
    public ImageView replyTopLine;
    public View replyContainer;
    GlobalLayoutListener layoutListener;
    
    public QuickReplyMessage(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        this.context = context;
        textFormatter = new VoiceTextHelper(context);
        // The cast requires inflation with an Activity context; any other context throws
        // ClassCastException here.
        activityHelper = new PermissionRequester((Activity) context);
        layoutListener = new GlobalLayoutListener();
        
        // Lets onPhotoLoaded swap in a picture that arrives after setMessageDetails.
        TorneNix.getInstance().smsIndex.addPhotoListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        
    }
    
    public final void refresh()
    {
        // Clears the hide flags before updating, so entering reply mode reveals the real name,
        // text and photo.
        messageInfo.clearHidden();
        updateContactName();
        updateMessageText();
        updatePhoto();
    }
    
    public final boolean isDelayedSending()
    {
        return delayedSendingBar.isDelayFinished();
    }
    
    public QuickReplyMessageField getReplyField()
    {
        // The cast requires the reply_text view to be a QuickReplyMessageField.
        return (QuickReplyMessageField)replyText;
    }

    public TextView getMessageText()
    {
        return messageText;
    }
    
    public CharSequence getReplyText()
    {
        // A MessageField reports its message through getMessageText; any other TextView returns
        // its raw text.
        return replyText instanceof MessageField ? ((MessageField)replyText).getMessageText() : replyText.getText();
    }
    
    public void setReplyText(CharSequence text)
    {
        // Both branches pass the text through TextHelper.removeSuffix with this signature, then
        // add the signature once at the end.
        String signatureText = MessageField.buildSignatureText(getContext());

        if (replyText instanceof MessageField)
        {
            MessageField field = ((MessageField) replyText);
            field.clearText();
            field.appendText(TextHelper.removeSuffix((CharSequence) text.toString(), (CharSequence) signatureText));
            field.insertSignature();
            field.placeCursorAtSignature();
        }
        else
        {
            // Without a MessageField, the signature is appended by hand and covered by a
            // SignatureSpan. SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the
            // span.
            SpannableStringBuilder builder = new SpannableStringBuilder(TextHelper.removeSuffix((CharSequence) text.toString(), (CharSequence) signatureText));
            SignatureSpan signatureSpan = new SignatureSpan(getContext());
            int start = builder.length();
            builder.append(signatureText);
            builder.setSpan(signatureSpan, start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            replyText.setText(builder);
        }
    }

    public void setMode(int mode)
    {
        this.mode = mode;
        if(mode == 1)
        {
            refresh();
            replyTopLine.setVisibility(View.VISIBLE);
            replyContainer.setVisibility(View.VISIBLE);
            // On a portrait mdpi screen the photo is removed entirely to leave room for the reply
            // area.
            if(Util.isDensityMdpi(context) && Util.isPortrait(getContext()))
                photo.setVisibility(View.GONE);
            else
                setPhotoVisibility(photoVisible ? View.VISIBLE : View.INVISIBLE);
        }
        else
        {       
            // Lets the scroller fill its parent again, undoing any fixed height the layout
            // listener set.
            ViewGroup.LayoutParams p = messageScroller.getLayoutParams();
            p.height = ViewGroup.LayoutParams.MATCH_PARENT;
            messageScroller.setLayoutParams(p);
            setPhotoVisibility(photoVisible ? View.VISIBLE : View.INVISIBLE);
            replyTopLine.setVisibility(View.GONE);
            replyContainer.setVisibility(View.GONE);
            // The layout listener may have hidden the date while the keyboard was up.
            dateReceived.setVisibility(View.VISIBLE);
        }
    }
    
    public void setPhotoVisibility(int visibility)
    {
        photo.setVisibility(visibility);
    }
    
    public void setMessageDetails(QuickReplyMessageInfo info)
    {
        messageInfo = info;
        dateReceived.setText(DateFormatter.formatTime(new Date(info.timestamp), getContext()));
        updateContactName();
        updateMessageText();
        updatePhoto();
    }
    
    @Override
    protected void onFinishInflate()
    {
        contactName = (TextView)findViewById(ResourceIds.Id.contact_name);
        messageText = (TextView)findViewById(ResourceIds.Id.message_text);
        replyText = (TextView)findViewById(ResourceIds.Id.reply_text);
        photo = (ImageView)findViewById(ResourceIds.Id.photo);
        dateReceived = (TextView)findViewById(ResourceIds.Id.date_received);
        messageScroller = (ScrollView)findViewById(ResourceIds.Id.message_text_scroller);
        delayedSendingBar = (DelayFinishable)findViewById(ResourceIds.Id.delayed_sending_bar);
        replyTopLine = (ImageView)findViewById(ResourceIds.Id.quickreply_reply_topline);
        replyContainer = findViewById(ResourceIds.Id.reply_container);
        // Installs LinkMovementMethod unless it is already set, so links in the message can be
        // tapped.
        if(messageText.getMovementMethod() == null || !(messageText.getMovementMethod() instanceof LinkMovementMethod))
        {
            messageText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        replyText.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if(getContext() instanceof QuickReply)
                    ((QuickReply)context).dismissMessageEditor();
                // Returning false lets the field still take focus and place the cursor.
                return false;
            }
        });
    }
    
    final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
    {
        @Override
        public final void onGlobalLayout()
        {
            Context context = getContext();
            if(mode == 1 && context instanceof QuickReply)
            {
                QuickReply quickReply = QuickReply.fromContext(context);
                int decorViewHeight = quickReply.getWindow().getDecorView().getHeight();
                int screenHeight = quickReply.getResources().getDisplayMetrics().heightPixels;
                // The keyboard counts as shown when the reply field has focus and at least one of
                // these holds: the decor view is under 90% of the screen height, the device is not
                // in portrait, or Util.isHardwareKeyboardAbsent returns true.
                boolean keyboardShown = replyText.isFocused() && (!(decorViewHeight >= screenHeight * 0.90) || !Util.isPortrait(context) || Util.isHardwareKeyboardAbsent(context));
                if(keyboardShown)
                {
                    int heightWithKeyboard = getRootView().findViewById(ResourceIds.Id.quick_reply_content).getHeight();
                    // Space outside the content plus the current scroller and reply heights is
                    // what those two may share. E.g. a 1000 px decor view, 700 px content, 200 px
                    // scroller and 100 px reply field give 600 px.
                    int usableHeight = decorViewHeight - heightWithKeyboard + messageScroller.getHeight() + replyText.getHeight();
                    // With too little room for three message lines and two reply lines, the date
                    // is hidden; setMode(0) shows it again.
                    if(usableHeight <= messageText.getLineHeight() * 3 + replyText.getLineHeight() * 2 && dateReceived.getVisibility() == View.VISIBLE)
                    {
                        dateReceived.setVisibility(View.GONE);
                    }

                    // Full content height of the scroller including padding, the most the scroller
                    // ever needs.
                    int totalH = messageScroller.getChildAt(0).getMeasuredHeight() + messageScroller.getPaddingBottom() + messageScroller.getPaddingTop();
                    int usedParentHeight = 0;
                    int numLines = 0;
                    int msgLineHeight = messageText.getLineHeight();
                    int replyLineHeight = replyText.getLineHeight();
                    int oldMsgH = messageScroller.getHeight();

                    // Share the usable height between message lines and up to 7 reply lines
                    while(usableHeight != 0 && !(numLines == 7 && usedParentHeight >= totalH) && !(usableHeight < replyLineHeight && usedParentHeight >= totalH))
                    {
                        // Each pass gives the message at most one line without passing totalH,
                        // then adds a reply line if one fits and fewer than 7 exist. E.g. with 300
                        // px usable, 20 px message lines, 25 px reply lines and totalH 50: three
                        // passes give the message 20, 20 and 10 px, and seven passes add reply
                        // lines. The loop stops with a 50 px scroller, 7 lines and 75 px unused.
                        int excessHeight = Util.minOfInts(new int[]{usableHeight, msgLineHeight, totalH - usedParentHeight});
                        if(usedParentHeight + excessHeight <= totalH)
                        {
                            usedParentHeight += excessHeight;
                            usableHeight -= excessHeight;
                        }
                        if(usableHeight >= replyLineHeight && numLines < 7)
                        {
                            numLines++;
                            usableHeight -= replyLineHeight;
                        }
                    }


                    // Both the height and setLines are applied only on change, because each
                    // requests a new layout, which fires this listener again.
                    if(oldMsgH != usedParentHeight)
                    {
                        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams)messageScroller.getLayoutParams();
                        p.height = usedParentHeight;
                        messageScroller.setLayoutParams(p);
                    }
                    if(lineCount != numLines)
                    {
                        replyText.setLines(numLines);
                        lineCount = numLines;
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Always returns true, so touches on the card are consumed and never reach the views
        // behind it.
        super.onTouchEvent(event);
        return true;
    }

    @Override
    public final void onPhotoLoaded(String phoneNumber, ContactInfo contactInfo, Bitmap photo)
    {
        // Applies the photo only for this message's address and only while the photo view is
        // visible.
        if(PhoneNumbers.isSameNumber(phoneNumber, messageInfo.address, photoTag) && ViewUtils.isVisible(this.photo))
            setPhoto(photo);
    }


    private void updateContactName()
    {
        contactName.setText(chooseText(ResourceIds.StringIds.someone, messageInfo.getDisplayName(), messageInfo.hideContact));
    }


    private CharSequence chooseText(int defaultTextId, CharSequence text, boolean hide)
    {
        // Hidden content is replaced by the given string resource.
        return hide ? context.getString(defaultTextId) : text;
    }


    private void updateMessageText()
    {   
        messageText.setText(chooseText(ResourceIds.StringIds.new_message_notification_text, QuickReply.formatMessageText(messageInfo, context, messageText, textFormatter), messageInfo.hideMessage));
    }


    private void updatePhoto()
    {   
        if (messageInfo.contact != null)
        {
            if(messageInfo.hideContact)
            {
                setPhotoVisibility(View.INVISIBLE);
                photoVisible = false;
            }
            else
            {
                // In mode 1, visibility is left to setMode, which may remove the photo.
                if(mode == 0)
                    setPhotoVisibility(View.VISIBLE);
                ContactsCache index = ((TorneNix)context.getApplicationContext()).smsIndex;
                int targetWidth = Util.dpToPx(44.0F);
                int targetHeight = Util.dpToPx(44.0F);
                // A photoId other than -1 is loaded as a bitmap limited to 44 dp square; otherwise
                // the photo comes from the contacts cache.
                Bitmap photo = messageInfo.photoId != -1 ? BitmapUtil.readBitmapWithADimensionLimit(context, messageInfo.photoId, new ImageSize(targetWidth, targetHeight)) : index.loadPhoto(messageInfo.contact, true);
                photoVisible = true;
                setPhoto(photo);
                this.photo.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if(context instanceof QuickReply)
                        {
                            ((QuickReply)context).suspendAutoLock();
                            Util.showCallDialog(activityHelper, context, messageInfo.getDisplayName(), messageInfo.address);
                        }
                    }
                });
            }
        }
    }
    
    private void setPhoto(Bitmap photo)
    {
        // Needs messageInfo set, since the drawable takes its display name and thread id.
        this.photo.setImageDrawable(new ContactPhotoFactory().createDrawable(photo, messageInfo.getDisplayName().toString(), context, 1, messageInfo.threadId));
    }

    private static final PhoneNumberContext photoTag = new PhoneNumberContext();

    @Override
    public void setChildrenDrawingCacheEnabled(boolean enabled)
    {
        super.setChildrenDrawingCacheEnabled(enabled);
    }
    
    @Override
    public void setChildrenDrawnWithCacheEnabled(boolean enabled)
    {
        super.setChildrenDrawnWithCacheEnabled(enabled);
    }
}
