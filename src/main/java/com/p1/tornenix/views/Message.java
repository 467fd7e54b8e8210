/*
 * Draws one conversation message row from a MessageItem. After inflation the row caches its child
 * views. bind, setMessage or setPreviewMessage then store colours, typefaces, sizes and bubble
 * styles in fields and call populate, which draws the current item only from those fields, so the
 * adapter can call populate again later with the same look. bind takes ready-made typefaces and
 * sizes, while the two setters convert CustomizeFontInfo values through typeface and fontSize.
 * populate chooses the incoming or outgoing set by the item's type, and onClick opens either the
 * sender's contact or the media gallery.
 */
package com.p1.tornenix.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.mms.ui.MessageItem;
import com.google.android.mms.pdu.PduHeaders;
import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds;
import com.p1.tornenix.activities.conversation.partgallery.PartGallery;
import com.p1.tornenix.activities.conversationlist.QuickContactTask;
import com.p1.tornenix.activities.themesettings.CustomizeFontInfo;
import com.p1.tornenix.adapter.MessageAdapter;
import com.tornenix.util.DateFormatter;
import com.tornenix.util.DeliveryIndicator;
import com.tornenix.util.DrawableHelper;
import com.tornenix.util.TextHelper;
import com.tornenix.util.Util;
import com.tornenix.util.ViewUtils;

import java.util.Date;

/**
 * The row of one message in a conversation: an optional date line, a selection check box and the
 * bubble, on the left for received messages and on the right for the others, with the sender's
 * or the user's picture beside it. The bubble holds the text (or an MMS picture) and the lock,
 * SIM, sending, failure, schedule and delivery indicators.
 */
public class Message extends RelativeLayout implements View.OnClickListener
{
    /**
     * Told when a message shown by a row has been deleted, so what is cached for it can go.
     */
    public interface MessageDeleteListener
    {
        void onMessageDeleted(Uri uri);
    }

    /**
     * The conversation's bubble colours, fonts and styles from the preferences, read once when
     * the row is made.
     */
    public static final class BubbleTheme
    {
        /**
         * Colours are the int values stored in preferences. A font size is 0 when no font info is
         * stored, and applyFont reads 0 as keep the layout's size.
         */
        public final int incomingBubble;
        public final int incomingText;
        public final int incomingLink;
        public final int outgoingBubble;
        public final int outgoingText;
        public final int outgoingLink;
        public final Typeface incomingFont;
        public final int incomingFontSize;
        public final Typeface outgoingFont;
        public final int outgoingFontSize;
        public final Typeface dateFont;
        public final int dateFontSize;
        public final int dateColour;
        /**
         * populate uses each style as an index into both the ChompPrefs selector array and the
         * shine array, so it must be in range for both.
         */
        public final int incomingBubbleStyle;
        public final int outgoingBubbleStyle;

        public BubbleTheme(Context context)
        {
            incomingBubble = ChompPrefs.getIncomingBubbleColour(context);
            incomingText = ChompPrefs.getIncomingFontColour(context);
            incomingLink = ChompPrefs.getIncomingHyperlinkColour(context);
            outgoingBubble = ChompPrefs.getOutgoingBubbleColour(context);
            outgoingText = ChompPrefs.getOutgoingFontColour(context);
            outgoingLink = ChompPrefs.getOutgoingHyperlinkColour(context);
            CustomizeFontInfo incoming = ChompPrefs.getIncomingBubbleFont(context);
            // typeface returns null when no font info is stored, and fontSize then gives 0, so the
            // layout's own font stays.
            incomingFont = typeface(incoming, context);
            incomingFontSize = fontSize(incoming);
            CustomizeFontInfo outgoing = ChompPrefs.getOutgoingBubbleFont(context);
            outgoingFont = typeface(outgoing, context);
            outgoingFontSize = fontSize(outgoing);
            CustomizeFontInfo date = ChompPrefs.getConversationDateFont(context);
            dateFont = typeface(date, context);
            dateFontSize = fontSize(date);
            dateColour = ChompPrefs.getDateFontColour(context);
            incomingBubbleStyle = ChompPrefs.getIncomingBubbleStyle(context);
            outgoingBubbleStyle = ChompPrefs.getOutgoingBubbleStyle(context);
        }
    }

    /**
     * Read once in the constructor. bind uses only its date colour and bubble styles and takes
     * everything else as arguments.
     */
    public final BubbleTheme theme;

    /** The message shown; populate draws it. */
    public MessageItem item;
    /** Group mode: each bubble names its sender. */
    public boolean multiLineMode;
    /** Read-only rows (previews, search results) make no links clickable. */
    public boolean readOnly;
    /** Whether the message is locked, which shows the lock beside its bubble. */
    public boolean showLocks;
    /** Whether the message waits to be sent at a scheduled time. */
    public boolean showScheduled;
    /** The adapter's address and uri when it shows the messages of one address only. */
    public String address;
    public Uri uri;

    public TextView bodyText;
    public View messageViewWrapper;
    /** The selection check box; checkBox and selectedCheckBox are the same view. */
    public CheckBox checkBox;
    public CheckBox selectedCheckBox;

    private TextView dateLabel;
    private TextView senderName;
    private LinearLayoutWithOverlay bubble;
    private ImageView incomingPic;
    private ImageView outgoingPic;
    private View incomingLock;
    private View outgoingLock;
    private ImageView deliveryReport;
    private View progressIndicator;
    private View errorIndicator;
    private View scheduledIndicator;
    private View downloadProgressIndicator;
    private ViewStub mmsStub;
    private View mmsView;

    private PicCache contactPicsCache;
    private boolean isCdma;

    /**
     * The look last given to bind, setMessage or setPreviewMessage. populate reads only these
     * fields, so a later populate redraws with the same look.
     */
    private int incomingBubbleColour;
    private int incomingTextColour;
    private int incomingLinkColour;
    private int outgoingBubbleColour;
    private int outgoingTextColour;
    private int outgoingLinkColour;
    private int dateColour;
    private Typeface incomingFont;
    private int incomingFontSize;
    private Typeface outgoingFont;
    private int outgoingFontSize;
    private Typeface dateFont;
    private int dateFontSize;
    private int incomingBubbleStyle;
    private int outgoingBubbleStyle;

    public Message(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Preferences are read here only once, so a preference changed later reaches this row's
        // date colour and bubble styles only when a new row is made.
        theme = new BubbleTheme(context);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Each id must exist in the inflated layout, and each cast assumes that view's type. For
        // example, message_view must be a LinearLayoutWithOverlay.
        dateLabel = (TextView)findViewById(ResourceIds.Id.message_date_label);
        checkBox = (CheckBox)findViewById(ResourceIds.Id.checkbox);
        selectedCheckBox = checkBox;
        messageViewWrapper = findViewById(ResourceIds.Id.message_view_wrapper);
        incomingPic = (ImageView)findViewById(ResourceIds.Id.incoming_contact_pic);
        outgoingPic = (ImageView)findViewById(ResourceIds.Id.outgoing_contact_pic);
        incomingLock = findViewById(ResourceIds.Id.incoming_lock);
        outgoingLock = findViewById(ResourceIds.Id.outgoing_lock);
        bubble = (LinearLayoutWithOverlay)findViewById(ResourceIds.Id.message_view);
        senderName = (TextView)findViewById(ResourceIds.Id.sender_name);
        bodyText = (TextView)findViewById(ResourceIds.Id.message_field);
        // The MMS layout stays a stub until populate first needs a thumbnail. From then on mmsView
        // holds the inflated view.
        mmsStub = (ViewStub)findViewById(ResourceIds.Id.mms_layout_view_stub);
        deliveryReport = (ImageView)findViewById(ResourceIds.Id.sms_delivery_report);
        progressIndicator = findViewById(ResourceIds.Id.progress_indicator);
        errorIndicator = findViewById(ResourceIds.Id.error_indicator);
        scheduledIndicator = findViewById(ResourceIds.Id.scheduled_indicator);
        downloadProgressIndicator = findViewById(ResourceIds.Id.download_progress_indicator);
    }

    /**
     * Asks whether to delete a message; the locked question is asked for a locked message. The
     * listener runs when Delete is pressed.
     */
    public static void showConfirmDeleteDialog(Context context, DialogInterface.OnClickListener listener, boolean locked)
    {
        // Cancel has no listener, so it only dismisses the dialog. listener receives the dialog
        // and the positive button's code.
        new AlertDialog.Builder(context)
            .setTitle(ResourceIds.StringIds.delete_message)
            .setMessage(locked ? ResourceIds.StringIds.are_you_sure_you_want_to_delete_this_locked_message
                               : ResourceIds.StringIds.this_message_will_be_deleted)
            .setPositiveButton(ResourceIds.StringIds.delete, listener)
            .setNegativeButton(android.R.string.cancel, null)
            .show();
    }

    public void setIsCDMA(boolean isCdma)
    {
        this.isCdma = isCdma;
    }

    /** The cache of the user's own picture, shown beside sent messages. */
    public void setContactPicsCache(PicCache contactPicsCache)
    {
        this.contactPicsCache = contactPicsCache;
    }

    public void setDate(long date)
    {
        // date is in epoch milliseconds. The label shows the relative date, then a space, then the
        // time.
        Date when = new Date(date);
        dateLabel.setText(DateFormatter.formatRelativeDate(when, getContext(), true) + " "
                + DateFormatter.formatTime(when, getContext()));
    }

    public void setDateVisible(boolean visible)
    {
        ViewUtils.setVisible(dateLabel, visible);
    }

    /**
     * Shows a message of the conversation with the given colours and fonts (sizes in sp, 0 keeps
     * the layout's); the date colour and the bubble styles come from the row's theme.
     */
    public void bind(MessageItem item, int incomingBubble, int incomingText, int incomingLink, int outgoingBubble,
            int outgoingText, int outgoingLink, Typeface incomingFont, int incomingFontSize, Typeface outgoingFont,
            int outgoingFontSize, Typeface dateFont, int dateFontSize, MessageAdapter adapter, boolean locked)
    {
        // The date colour comes from the row's theme instead of an argument, so bind cannot change
        // it.
        setColours(incomingBubble, incomingText, incomingLink, outgoingBubble, outgoingText, outgoingLink, theme.dateColour);
        this.incomingFont = incomingFont;
        this.incomingFontSize = incomingFontSize;
        this.outgoingFont = outgoingFont;
        this.outgoingFontSize = outgoingFontSize;
        this.dateFont = dateFont;
        this.dateFontSize = dateFontSize;
        // Bubble styles also come from the theme, as read when the row was made.
        this.incomingBubbleStyle = theme.incomingBubbleStyle;
        this.outgoingBubbleStyle = theme.outgoingBubbleStyle;
        this.item = item;
        populate(adapter, locked);
    }

    /**
     * Shows a message with colours, fonts and bubble styles that are not (yet) the saved ones, as
     * the settings screens' examples do.
     */
    public void setMessage(MessageItem item, int incomingBubble, int incomingText, int incomingLink, int outgoingBubble,
            int outgoingText, int outgoingLink, int dateColour, CustomizeFontInfo dateFont, CustomizeFontInfo incomingFont,
            CustomizeFontInfo outgoingFont, int incomingBubbleStyle, int outgoingBubbleStyle, MessageAdapter adapter,
            boolean locked)
    {
        setColours(incomingBubble, incomingText, incomingLink, outgoingBubble, outgoingText, outgoingLink, dateColour);
        Context context = getContext();
        // Any CustomizeFontInfo may be null, which leaves a null typeface and size 0, so the
        // layout's font is kept.
        this.incomingFont = typeface(incomingFont, context);
        this.incomingFontSize = fontSize(incomingFont);
        this.outgoingFont = typeface(outgoingFont, context);
        this.outgoingFontSize = fontSize(outgoingFont);
        this.dateFont = typeface(dateFont, context);
        this.dateFontSize = fontSize(dateFont);
        this.incomingBubbleStyle = incomingBubbleStyle;
        this.outgoingBubbleStyle = outgoingBubbleStyle;
        this.item = item;
        populate(adapter, locked);
    }

    /**
     * As setMessage, for the theme preview, which also says whether the row is read-only.
     */
    public void setPreviewMessage(MessageItem item, int incomingBubble, int incomingText, int outgoingBubble, int outgoingText,
            int dateColour, boolean readOnly, CustomizeFontInfo dateFont, CustomizeFontInfo incomingFont,
            CustomizeFontInfo outgoingFont, MessageAdapter adapter, boolean locked, int incomingBubbleStyle,
            int outgoingBubbleStyle, int incomingLink, int outgoingLink)
    {
        this.readOnly = readOnly;
        // The argument order differs from setMessage's, with the link colours last here, and this
        // call puts them back in setMessage's order.
        setMessage(item, incomingBubble, incomingText, incomingLink, outgoingBubble, outgoingText, outgoingLink, dateColour,
                dateFont, incomingFont, outgoingFont, incomingBubbleStyle, outgoingBubbleStyle, adapter, locked);
    }

    /**
     * Draws item with the colours and fonts last given. The adapter calls it again when an MMS
     * item's parts have loaded.
     */
    public final void populate(MessageAdapter adapter, boolean showLocks)
    {
        // Stored so that the field matches what was last drawn.
        this.showLocks = showLocks;
        final MessageItem item = this.item;
        final Context context = getContext();
        // Received SMS (type 1) and MMS in the inbox (box 1) are incoming.
        final boolean incoming = item.type == 1;

        // Bubble
        int style = incoming ? incomingBubbleStyle : outgoingBubbleStyle;
        // The same style index picks both the bubble selector and its shine. A shine of -1 means
        // no overlay.
        int selector = (incoming ? ChompPrefs.incomingBubbleSelectors : ChompPrefs.outgoingBubbleSelectors)[style];
        int shine = (incoming ? ChompPrefs.incomingBubbleShines : ChompPrefs.outgoingBubbleShines)[style];
        // The selector drawable is tinted with the bubble colour of this message's side before
        // being set as the background.
        DrawableHelper.setBackgroundKeepPadding(bubble, DrawableHelper.getColorFilteredDrawable(getResources(), selector,
                incoming ? incomingBubbleColour : outgoingBubbleColour));
        bubble.setOverlay(shine == -1 ? null : getResources().getDrawable(shine));
        // Rules and margins are set again on every populate, since the same row may last have
        // shown a message from the other side.
        alignBubble(incoming);

        // Pictures
        boolean showPics = ChompPrefs.isShowContactPicsInConversation(context);
        Bitmap picture = null;
        if (showPics)
        {
            if (incoming)
            {
                // An incoming picture comes from the SMS index by sender address. An empty address
                // skips the lookup, so no picture shows.
                picture = TextUtils.isEmpty(item.address) ? null : Util.getTorneNix(context).smsIndex.getPhoto(item.address, true);
            }
            else if (contactPicsCache != null)
            {
                // A sent message shows the user's picture only when a cache has been set. Without
                // one, no picture shows.
                picture = contactPicsCache.loadPicture();
            }
        }
        ImageView pictureView = incoming ? incomingPic : outgoingPic;
        pictureView.setImageBitmap(picture);
        // Only the incoming picture takes clicks. A read-only row clears the listener, so a reused
        // row drops any earlier one.
        incomingPic.setOnClickListener(readOnly ? null : this);
        ViewUtils.setVisible(pictureView, picture != null);
        // The other side's picture is always hidden, so a row never shows both pictures.
        ViewUtils.setVisible(incoming ? outgoingPic : incomingPic, false);
        ViewUtils.setVisible(incomingLock, showLocks && incoming);
        ViewUtils.setVisible(outgoingLock, showLocks && !incoming);

        // Texts
        ViewUtils.setVisible(senderName, multiLineMode && !TextUtils.isEmpty(item.displaySender));
        // The name is set only in group mode. Otherwise the view is hidden and keeps its old text.
        if (multiLineMode)
        {
            senderName.setText(item.displaySender);
            senderName.setTextColor(incoming ? incomingTextColour : outgoingTextColour);
        }
        // A null subject means the text is not formatted yet. The result is stored in
        // item.subject, so a later populate of the same item reuses it without formatting again.
        if (item.subject == null)
        {
            item.subject = formatText(item, context);
        }
        bodyText.setText(item.subject);
        bodyText.setTextColor(incoming ? incomingTextColour : outgoingTextColour);
        bodyText.setLinkTextColor(incoming ? incomingLinkColour : outgoingLinkColour);
        applyFont(bodyText, incoming ? incomingFont : outgoingFont, incoming ? incomingFontSize : outgoingFontSize);
        // Links become tappable only when formatting left URLSpans, which Linkify adds, and the
        // row is not read-only. Otherwise no movement method is set.
        boolean hasLinks = item.subject instanceof Spanned
                && ((Spanned)item.subject).getSpans(0, item.subject.length(), android.text.style.URLSpan.class).length > 0;
        bodyText.setMovementMethod(hasLinks && !readOnly ? LinkMovementMethod.getInstance() : null);
        // The body is hidden only when it is empty and a thumbnail exists, as with a picture-only
        // MMS. An item with no text and no thumbnail still shows the empty view.
        ViewUtils.setVisible(bodyText, item.subject.length() > 0 || item.thumbnail == null);
        // The SIM the message went through or came in on, on dual-SIM phones.
        bodyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.subId == 0 ? ResourceIds.Drawable2.sim1
                : item.subId == 1 ? ResourceIds.Drawable2.sim2 : 0, 0);
        // The date label is styled here, although setDate sets its text separately.
        dateLabel.setTextColor(dateColour);
        applyFont(dateLabel, dateFont, dateFontSize);

        // MMS picture
        if (item.isMms() && item.thumbnail != null)
        {
            // ViewStub.inflate replaces the stub and can run only once, hence the null check.
            // Later items reuse the same mmsView.
            if (mmsView == null)
            {
                mmsView = mmsStub.inflate();
            }
            ImageView thumbnail = (ImageView)mmsView.findViewById(ResourceIds.Id.image_view);
            thumbnail.setImageBitmap(item.thumbnail);
            thumbnail.setOnClickListener(readOnly ? null : this);
            // Video or audio content shows the play button on the thumbnail, for example
            // video/mp4. Any other type, or no type at all, hides it.
            boolean playable = item.contentType != null
                    && (item.contentType.startsWith("video/") || item.contentType.startsWith("audio/"));
            ViewUtils.setVisible(mmsView.findViewById(ResourceIds.Id.play_slideshow_button), playable);
            ViewUtils.setVisible(mmsView, true);
        }
        else if (mmsView != null)
        {
            // Hides a thumbnail left by a previous MMS shown in this row.
            ViewUtils.setVisible(mmsView, false);
        }

        // Indicators
        boolean notification = item.isMms() && item.messageType == PduHeaders.MESSAGE_TYPE_NOTIFICATION_IND;
        boolean failed;
        boolean sending;
        int deliveryIcon = 0;
        if (item.isSms())
        {
            // 5 failed; 4 outbox, 6 queued and 20 (queued where the store lacks type 6) are sending.
            failed = item.type == 5;
            sending = item.type == 4 || item.type == 6 || item.type == 20;
            // The SMS status column is -1 when no delivery report was asked for.
            if (item.type == 2 && item.hasSimId)
            {
                deliveryIcon = DeliveryIndicator.getDeliveryIndicator(item.simId);
            }
        }
        else
        {
            // The MMS status holds the error type; 10 and above are permanent failures.
            failed = !incoming && item.status >= 10;
            // An outbox MMS that has failed permanently shows only the error, not progress.
            sending = item.type == 4 && !failed;
            if (!incoming && item.deliveryReportRequested)
            {
                // Status 0 shows the failed icon and 1 the complete icon. Any other value, for
                // example 2, shows pending.
                int status = item.getDeliveryStatus();
                deliveryIcon = status == 0 ? ResourceIds.Drawable2.delivery_failed_indicator
                        : status == 1 ? ResourceIds.Drawable2.delivery_complete_indicator
                        : ResourceIds.Drawable2.delivery_pending_indicator;
            }
        }
        // A scheduled message hides the sending progress even while it counts as sending.
        ViewUtils.setVisible(scheduledIndicator, showScheduled);
        ViewUtils.setVisible(progressIndicator, sending && !showScheduled);
        ViewUtils.setVisible(errorIndicator, failed);
        ViewUtils.setVisible(downloadProgressIndicator, notification);
        // The image is set only for a non-zero id. Otherwise the view is hidden and keeps its old
        // image.
        if (deliveryIcon != 0)
        {
            deliveryReport.setImageResource(deliveryIcon);
        }
        ViewUtils.setVisible(deliveryReport, deliveryIcon != 0);
    }

    /**
     * The sender's picture was tapped: their contact. The MMS picture: the thread's media full
     * screen, from this message's (the adapter gives each item its thread id as its timestamp).
     */
    @Override
    public void onClick(View view)
    {
        // Any other click comes from the MMS thumbnail, the only other view that populate gives
        // this listener.
        if (view == incomingPic)
        {
            new QuickContactTask(getContext(), view, item.address).execute();
        }
        else
        {
            getContext().startActivity(PartGallery.createIntent(getContext(), item.messageId, item.timestamp));
        }
    }

    private void setColours(int incomingBubble, int incomingText, int incomingLink, int outgoingBubble, int outgoingText,
            int outgoingLink, int dateColour)
    {
        this.incomingBubbleColour = incomingBubble;
        this.incomingTextColour = incomingText;
        this.incomingLinkColour = incomingLink;
        this.outgoingBubbleColour = outgoingBubble;
        this.outgoingTextColour = outgoingText;
        this.outgoingLinkColour = outgoingLink;
        this.dateColour = dateColour;
    }

    /**
     * Received bubbles sit right of the sender's picture, the others left of the user's picture;
     * the other side keeps a 48dp gap.
     */
    private void alignBubble(boolean incoming)
    {
        // The params are changed in place and then set again, so the view lays itself out again
        // with the new rules.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)bubble.getLayoutParams();
        // An anchor id of 0 clears that rule, so only one side's rule is ever active.
        params.addRule(RIGHT_OF, incoming ? ResourceIds.Id.incoming_contact_pic : 0);
        params.addRule(LEFT_OF, incoming ? 0 : ResourceIds.Id.outgoing_contact_pic);
        int gap = Util.dpToPx(48.0F);
        params.leftMargin = incoming ? 0 : gap;
        params.rightMargin = incoming ? gap : 0;
        bubble.setLayoutParams(params);
    }

    /**
     * The bubble's text: the body, with links and emoji. An MMS notification says it is an MMS
     * message; an MMS subject goes in bold above the body.
     */
    private static CharSequence formatText(MessageItem item, Context context)
    {
        // An MMS notification shows only the fixed string, with no subject, body, emoji decoration
        // or links.
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (item.isMms() && item.messageType == PduHeaders.MESSAGE_TYPE_NOTIFICATION_IND)
        {
            text.append(context.getString(ResourceIds.StringIds.mms_message));
            return text;
        }
        if (item.isMms() && !TextUtils.isEmpty(item.decodedSubject))
        {
            text.append(item.decodedSubject);
            // The bold covers only the subject, because the span is set before anything else is
            // appended. Exclusive bounds keep it from spreading to the text added after it.
            text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The newline is added only when a body follows, so an MMS with a subject and no body
            // ends without a blank line.
            if (!TextUtils.isEmpty(item.body))
            {
                text.append('\n');
            }
        }
        // A null body adds nothing. For example, an MMS with only a subject yields just the bold
        // subject.
        if (item.body != null)
        {
            text.append(item.body);
        }
        // Decoration comes first. Linkify then adds URL spans for web addresses, email addresses
        // and phone numbers, which populate checks before enabling link taps.
        TextHelper.decorate(text, context);
        Linkify.addLinks(text, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        return text;
    }

    private static Typeface typeface(CustomizeFontInfo fontInfo, Context context)
    {
        if (fontInfo == null)
        {
            return null;
        }
        // A null font name keeps the default family. Typeface.create applies fontInfo.style in
        // either case, for example bold on the default typeface.
        Typeface typeface = fontInfo.font == null ? null : Util.getTorneNix(context).packageChecker.loadTypeface(fontInfo.font);
        return Typeface.create(typeface, fontInfo.style);
    }

    private static int fontSize(CustomizeFontInfo fontInfo)
    {
        // 0 stands for no stored size, and applyFont then leaves the view's size unchanged.
        return fontInfo == null ? 0 : fontInfo.size;
    }

    private static void applyFont(TextView view, Typeface typeface, int size)
    {
        // A null typeface or a size of 0 or less leaves the view's current value, so a reused row
        // keeps what the previous item set.
        if (typeface != null)
        {
            view.setTypeface(typeface);
        }
        if (size > 0)
        {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }
}
