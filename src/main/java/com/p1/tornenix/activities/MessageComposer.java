/*
 * Tracks a message being composed in a MessageField and decides whether it must go as MMS, using a
 * bitmask of busy flags for a subject, e-mail recipients, group recipients and media spans.
 * openDraft loads or replaces the stored draft for a thread and rebuilds the styled body. The
 * attach methods and addMedia insert media spans into the field's editable text and make that text
 * the body. saveDraft stores an SMS draft when no flag is set and an MMS draft otherwise. sendMms
 * copies the body, splits it into slides, sends them on a background thread and drops the draft if
 * every slide succeeds. setBusyFlag notifies the listener only when the mask changes between zero
 * and nonzero.
 */
package com.p1.tornenix.activities;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;

import com.android.mms.ExceedMessageSizeException;
import com.android.mms.ResolutionException;
import com.android.mms.UnsupportContentTypeException;
import com.android.mms.model.SlideModel;
import com.android.mms.model.SlideshowModel;
import com.android.mms.model.TextModel;
import com.google.android.mms.pdu.PduHeaders;
import com.google.android.mms.pdu.PduPersister;
import com.google.android.mms.pdu.SendReq;
import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds.StringIds;
import com.p1.tornenix.media.MediaInserter;
import com.p1.tornenix.media.MediaSpan;
import com.p1.tornenix.media.MediaSpanFactory;
import com.p1.tornenix.mms.MmsService;
import com.p1.tornenix.mms.MmsUtils;
import com.p1.tornenix.mms.SlideBuilder;
import com.p1.tornenix.mms.TextPart;
import com.p1.tornenix.provider.Draft;
import com.p1.tornenix.provider.DraftStore;
import com.p1.tornenix.provider.MmsCache;
import com.p1.tornenix.provider.PendingBodyCache;
import com.p1.tornenix.system.FileStorage;
import com.tornenix.system.logging.Logger2;
import com.tornenix.util.ActivityTask;
import com.tornenix.util.Recipient;
import com.tornenix.util.RecipientList;
import com.tornenix.util.Util;
import com.p1.tornenix.views.MessageField;

import java.util.List;

/**
 * Instances come only from create or openDraft, because the constructor is private.
 */
public final class MessageComposer
{
    /**
     * The stored draft being edited; it is null when the thread has none and after discardDraft.
     */
    public Draft draft;
    /**
     * Subject text: openDraft fills it from the draft's subject, saveSmsDraft writes it back as
     * the subject, and its emptiness drives Busy.Text.
     */
    public CharSequence text;
    DraftStore draftStore;
    /**
     * Bitmask of Busy bits; zero means the message can stay a plain SMS.
     */
    private int busyFlags = 0;
    private ComposerListener listener;

    /**
     * Body with MediaSpans for attachments; hasSpans only looks for spans when it is Editable.
     */
    Spannable styledBody;

    /**
     * isBusy also counts an insert in progress; addMedia resets this in its finally block,
     * whatever the outcome.
     */
    volatile boolean inserting = false;
    Context context;
    final MessageField field;
    
    /**
     * Receives the background task started by attachMedia; it stays null unless the context
     * implements ResultCallback.
     */
    ResultCallback host;

    /**
     * The listener and host are picked from the context by type, so an Activity that implements
     * these interfaces is wired up without extra calls.
     */
    private MessageComposer(Context context, MessageField field)
    {
        this.context = context;
        if(context instanceof ComposerListener)
        {
            listener = (ComposerListener) context;
        }
        this.field = field;
        if(context instanceof ResultCallback)
        {
            host = (ResultCallback) context;
        }
        
        draftStore = Util.getTorneNix(context).threadProvider;
    }
    
    public static MessageComposer create(Context context, MessageField view)
    {
        return new MessageComposer(context, view);
    }
    
    public static MessageComposer openDraft(final Conversation context, long threadId, Uri data)
    {
        final MessageComposer composer = create(context, context.messageField);
        
        if(data != null && data.toString().contains("mms"))
        {
            composer.draftStore.deleteByThreadId(threadId);
            composer.draft = Draft.createMms(threadId, null);
            composer.draft.msgId = ContentUris.parseId(data);
        }
        else
        {
            composer.draft = composer.draftStore.loadByThreadId(threadId);
        }
        
        if(composer.draft != null)
        {
            if(composer.draft.type.equals("MMS"))
            {
                if(!TextUtils.isEmpty(composer.draft.subject))
                {
                    composer.text = new SpannableStringBuilder(composer.draft.subject);
                }
                // A draft with an empty subject leaves text null, so the flag is cleared rather
                // than set.
                composer.setBusyFlag(MessageComposer.Busy.Text, !TextUtils.isEmpty(composer.text));
                
                composer.styledBody = Draft.SPANS.buildText(composer.draft.text, composer.draft.attachments, composer.context);
                MediaSpan[] spans = composer.styledBody.getSpans(0, composer.styledBody.length(), MediaSpan.class);
                for(MediaSpan s : spans)
                {
                    // Rebuilt spans must report to the field, or media taps in the restored draft
                    // would go nowhere.
                    s.listener = composer.field;
                }
                composer.updateSpanFlag();
            }
            else
            {
                // SMS drafts get a plain builder with no spans, so no flag is set for them.
                composer.styledBody = new SpannableStringBuilder(composer.draft.text);
            }
            
        }
        
        return composer;
    }

	private void updateSpanFlag()
	{
		setBusyFlag(Busy.MediaSpans, hasSpans());
	}
    /**
     * Also called from the sendMms thread once all slides are sent; FileStorage cleanup follows
     * the delete.
     */
    public final void discardDraft()
    {
        draftStore.delete(draft);
        draft = null;
        FileStorage.instance.cleanUp();
    }
    
    /**
     * Looks up args first and substitutes it into resourceId's format string, e.g.
     * failed_to_add_media filled with the audio or video label.
     */
    private CharSequence formatString(int resourceId, int args)
    {
        return context.getString(resourceId, context.getString(args));
    }
    
    public final void setStyledBody(Spannable body)
    {
        styledBody = body;
        setBusyFlag(Busy.MediaSpans, hasSpans());
    }
    
    /**
     * Only an Editable body is searched, so a non-Editable Spannable with spans still yields
     * false; a SpannableStringBuilder counts because it is Editable.
     */
    public final boolean hasSpans()
    {
        boolean result = false;
        
        if(styledBody instanceof Editable)
        {
            Editable spanned = (Editable) styledBody;
            MediaSpan[] ms = spanned.getSpans(0, spanned.length(), MediaSpan.class);
            
            result = ms != null && ms.length > 0;
        }
        
        return result;
    }

    /**
     * Both recipient flags are cleared first, so a smaller list can drop the MMS requirement. A
     * list of more than one with group MMS enabled sets only GroupRecipients; otherwise any
     * recipient whose number or name contains '@' sets Recipients, e.g. two recipients with group
     * MMS off and one "x@y" sets it.
     */
    public final void setRecipients(RecipientList recipients)
    {
        setBusyFlag(Busy.Recipients, false);
        setBusyFlag(Busy.GroupRecipients, false);
        if(recipients != null)
        {
            boolean isGroup = recipients.size() > 1;
            if (isGroup && ChompPrefs.isEnableGroupMms(context))
            {
                setBusyFlag(Busy.GroupRecipients, true);
            }
            else
            {
                for (Recipient recipient : recipients)
                {
                    if (recipient.numberOrName().indexOf('@') != -1)
                    {
                        setBusyFlag(Busy.Recipients, true);
                        break;
                    }
                }
            }
        }
    }

    public final void setText(CharSequence text)
    {
        this.text = text;
        setBusyFlag(Busy.Text, hasText());
    }
    
    /**
     * Unlike isMms, this also reports true while an insert is in progress.
     */
    public final boolean isBusy()
    {
        return busyFlags != 0 || inserting;
    }

    /**
     * Whether the message has to go as MMS: a subject, e-mail or group recipients, or media set
     * one of the busy flags.
     */
    public final boolean isMms()
    {
        return busyFlags != 0;
    }

    /**
     * A null list leaves the recipient flags as they were.
     */
    public final void setRecipientsIfAny(RecipientList recipients)
    {
        if(recipients != null)
        {
            setRecipients(recipients);
        }
    }

    /**
     * Sends each slide as its own MMS on a background thread, then drops the draft unless a slide
     * failed.
     */
    public final synchronized void sendMms(final RecipientList recipients, final long threadId)
    {
        // Copy taken on the caller's thread, so later typing in the field does not change what the
        // background thread sends.
        final SpannableStringBuilder body = new SpannableStringBuilder(styledBody);
        final PduPersister persister = PduPersister.getPduPersister(context.getApplicationContext());
    
        new Thread(new Runnable()
        {
            @Override
            public final void run()
            {
                SlideBuilder builder = new SlideBuilder(body);
                // The signature goes on a new line after the builder's text part, and only when
                // that part and its text are non-null.
                String messageSignature = ChompPrefs.getMessageSignature(context);
                if (!TextUtils.isEmpty(messageSignature))
                {
                    messageSignature = '\n' + messageSignature;
                    TextPart text = builder.getTextPart();
                    if (text != null)
                    {
                        String t = text.text;
                        if (t != null)
                        {
                            t += messageSignature;
                            text.text = t;
                        }
                    }
                }

                List<SlideBuilder> slides = builder.getSlides();
                
                long now = System.currentTimeMillis();
                // Date in seconds, raised by one after each sent slide so slides get distinct
                // dates, e.g. now 5000 ms gives 5, then 6.
                long timestamp = now / 1000L;
                boolean failed = false;
                
                for (SlideBuilder slide : slides)
                {
                    try
                    {
                        if (!slide.shouldSend(context))
                        {
                            continue;
                        }
                        SlideshowModel model = slide.buildModel(context);
                        CharSequence textToUse = null;
                        // A media-only slide is saved without the subject text.
                        if (!slide.isMediaOnly())
                        {
                            textToUse = text;
                        }
                        
                        // Stores the slide as an MMS draft and returns its URI, whose id is used
                        // for the body cache below.
                        Uri draft = MmsUtils.saveDraft(recipients, threadId, null, context, textToUse, model, true);
                        
                        String body = null;
                        // For a single slide without video or audio, its text is cached under the
                        // message id and the MMS cache for that URI is cleared.
                        if(model.slides != null && model.slides.size() == 1)
                        {
                            SlideModel m = model.slides.get(0);
                            if(m != null)
                            {
                                if(!m.hasVideo() && !m.hasAudio() && !m.hasVideo())
                                {
                                    TextModel textModel = (TextModel) m.a;
                                    if(textModel != null)
                                    {
                                        CharSequence sequence = textModel.getText();
                                        if(sequence != null)
                                        {
                                            body = sequence.toString();
                                        }
                                    }
                                }
                            }
                        }
                        
                        if (body != null)
                        {
                            long id = ContentUris.parseId(draft);                            
                            PendingBodyCache.INSTANCE.putBody(id, body);
                            MmsCache.clearCache(context, draft);
                        }
                        // The request carries the recipients and the subject text, and its headers
                        // are written onto the saved message before it is moved to the outbox.
                        SendReq request = MmsUtils.createSendReq(recipients, text);
                        // one week, in seconds
                        request.setExpiry(604800L);
                        request.setPriority(PduHeaders.PRIORITY_NORMAL);
                        request.setMessageClass(PduHeaders.MESSAGE_CLASS_PERSONAL_STR.getBytes());
                        request.setDate(timestamp);
                        // Delivery reports follow the user preference, while read reports are
                        // never requested.
                        request.setDeliveryReport(ChompPrefs.isMmsDeliveryReports(context) ? PduHeaders.VALUE_YES : PduHeaders.VALUE_NO);
                        request.setReadReport(PduHeaders.VALUE_NO);
                        
                        persister.updateHeaders(draft, request);
                        
                        MmsUtils.moveToOutbox(context, draft);
                        
                        // Starting the service after each move lets the outbox entry be picked up
                        // for sending.
                        MmsService.startMmsService(context);
                        
                        // An exception skips markSent and the timestamp step, but the loop goes on
                        // with the remaining slides.
                        slide.markSent();
                        timestamp++;
                    }
                    catch (Exception e)
                    {
                        Logger2.error("TorneNix", "%s: sendMms(%s, %d) failed to send msg part %s", this, recipients, threadId, e);
                        failed = true;
                    }
                }
                
                // Runs after the loop; a failed slide keeps the draft, so its content isn't lost.
                if (!failed)
                {
                    // Runs on the background thread, not the UI thread.
                    discardDraft();
                }
            }
        }).start();
    }

    public final boolean hasText()
    {
        return !TextUtils.isEmpty(text);
    }
    
    /**
     * Sets or clears the given bits, then notifies only on a change between zero and nonzero: from
     * 0x1, setting 0x4 gives 0x5 with no call, and clearing both back to 0 calls onDraftChanged.
     */
    private void setBusyFlag(int flags, boolean status)
    {
        int oldState = busyFlags;
        if(status)
        {
            busyFlags |= flags;
        }
        else
        {
            busyFlags &= ~flags;
        }
        
        if(listener != null)
        {
            if(oldState == 0 && busyFlags != 0)
            {
                listener.onDraftChanged();
            }
            else if(oldState != 0 && busyFlags == 0)
            {
                listener.onDraftChanged();
            }
        }
    }

    /**
     * Recipients are applied first, so the flags are current before choosing the draft type. When
     * busy, the draft is saved as MMS through saveSmsDraft; otherwise the old draft is deleted and
     * a new SMS draft holding textToSave replaces it.
     */
    public final void saveDraft(final long threadId, CharSequence textToSave, RecipientList recipients)
    {
        setRecipientsIfAny(recipients);
        
        if (isBusy())
        {
            saveSmsDraft(threadId, recipients);
        }
        else
        {
            draftStore.delete(draft);
            draft = Draft.createSms(threadId, textToSave, recipients);
            draftStore.save(draft);
        }
        FileStorage.instance.cleanUp();
    }
    
    public interface ComposerListener
    {
        void onDraftChanged();
    }
    
    // Bits of busyFlags; any set bit means the draft has to be kept as MMS
    private static final class Busy
    {
        public static final int Recipients = 0x2;
        public static final int Text = 0x1;
        private static final int MediaSpans = 0x4;
        public static final int GroupRecipients = 0x8;
    }
    
    
    /**
     * Saves the MMS form of the draft. A missing draft or an SMS draft is replaced by a new MMS
     * draft; an existing MMS draft is updated in place with the subject, thread and recipients.
     * The body is stored in both cases.
     */
    private void saveSmsDraft(long threadId, RecipientList recipients)
    {
        if (draft == null || draft.type.equals("SMS"))
        {
            draftStore.delete(draft);
            draft = Draft.createMms(threadId, recipients);
            draft.setSubject(text);
        }
        else
        {
            draft.setSubject(text);
            draft.threadId = threadId;
            draft.setRecipients(recipients);
        }
        draft.setText(styledBody);
        draftStore.save(draft);
    }
    
    public final void attachMedia(Uri uri, String mimeType, RecipientList recipients, long threadId)
    {
    	saveSmsDraft(threadId, recipients);
    	String mime;
    	if (mimeType == null || TextUtils.isEmpty(mimeType) || mimeType.equals("*/*"))
    	{
    		mime = MmsUtils.guessMimeType(uri);
    	}
    	else
    	{
    		mime = mimeType;
    	}
    	if (MediaSpanFactory.isVideo(mime))
    	{
    		attachVideo(uri);
    	}
    	else if (MediaSpanFactory.isAudio(mime))
    	{
    		attachAudio(uri);
    	}
    	else
    	{
            host.onResult((ActivityTask) new AttachMediaTask((Activity) context).execute(new AttachMediaTask.AttachRequest[]{new AttachMediaTask.AttachRequest(uri, recipients, threadId, draft, text, mime)}));
    	}
    }

	public final void attachAudio(Uri uri)
	{
		ContentResolver r = context.getContentResolver();
		String mimeType = r.getType(uri);
		if (mimeType == null)
		{
			mimeType = "audio/*";
		}		
		addMedia(uri, mimeType, StringIds.audio);
	}

	public final void attachVideo(Uri uri)
	{
		ContentResolver r = context.getContentResolver();
		String mimeType = r.getType(uri);
		if (mimeType == null)
		{
			mimeType = "video/*";
		}		
		addMedia(uri, mimeType, StringIds.video);
	}

	/**
	 * A null URI does nothing. Errors from the type lookup are ignored, and a URI ending in "jpg"
	 * is treated as image/jpeg even when the resolver returned another type.
	 */
	public final void attachImage(Uri uri, String mimeType)
	{		
		if(uri != null)
    	{
			if (mimeType == null)
			{
	        	try
	        	{
	                ContentResolver cr = context.getContentResolver();
	                mimeType = cr.getType(uri);
	        	}
	        	catch (Throwable e) { }
			}
    		
			if(mimeType == null || uri.toString().endsWith("jpg"))
    		{
    			mimeType = "image/jpeg";
    		}
			addMedia(uri, mimeType, StringIds.image);
    	}
	}

	/**
	 * Only image, video and audio types are accepted; any other type raises
	 * UnsupportContentTypeException, which is caught below. Non-image media passes through
	 * MmsUtils.applyCarrierRestriction first. The span is inserted at the field's selection start,
	 * and the cursor is moved to the returned position.
	 */
	public final void addMedia(Uri uri, String mediaType, int stringId) 
	{
        try
        {
            if(MediaSpanFactory.isImage(mediaType) || MediaSpanFactory.isVideo(mediaType) || MediaSpanFactory.isAudio(mediaType))
            {
                if(MediaSpanFactory.isImage(mediaType) == false)
                {
                    MmsUtils.applyCarrierRestriction(context, uri);
                }
                
                MessageField messageField = field;
                Editable design = messageField.getEditableText();
                
                int position = MediaInserter.insertMediaSpan(uri, mediaType, design, messageField.getSelectionStart(), 
                		field, context);
                
                // The body becomes the field's live buffer, so later typing in the field shows up
                // in it, and the span flag below is read from it.
                styledBody = design;
                updateSpanFlag();                
                
                messageField.setSelection(position, position);
            }
            else
            {
                throw new UnsupportContentTypeException("Content type " + mediaType + " not supported");
            }
        }
        catch (ExceedMessageSizeException e)
        { 
            // Size and resolution failures show the same size-limit message, naming the media kind
            // from stringId.
            Util.showErrorById(StringIds.exceed_message_size_limitation, formatString(StringIds.failed_to_add_media, stringId), context);
        }
        catch (UnsupportContentTypeException e)
        {
            Log.e("TorneNix", e.getMessage(), e);
            // This message always names the image label, whatever stringId was passed.
            Util.showError(formatString(StringIds.unsupported_media_format, StringIds.image), formatString(StringIds.select_different_media, StringIds.image), context);
        }
        catch (ResolutionException e)
        {
            Util.showErrorById(StringIds.exceed_message_size_limitation, formatString(StringIds.failed_to_add_media, stringId), context);
        }
        finally
        {
            inserting = false;
        }
	}
}
