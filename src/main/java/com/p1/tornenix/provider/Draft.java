/*
 * Holds one message draft as plain fields that mirror the drafts table columns, and builds those
 * fields from compose inputs. The static factories make a fresh draft with rowId -1, which
 * DraftStore.save treats as not yet inserted. setText flattens the MediaSpans of an edited text
 * into the attachments string that AttachmentSpans.buildText and parseUris read back, so the two
 * encodings must stay in step.
 */
package com.p1.tornenix.provider;

import android.net.Uri;
import android.provider.BaseColumns;
import android.text.Spannable;
import android.text.TextUtils;

import com.p1.tornenix.media.MediaSpan;
import com.tornenix.util.TextHelper;
import com.tornenix.util.RecipientList;

public final class Draft implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.p1.tornenix.provider.ChompProvider/draft");
    
    /**
     * Shared parser for the attachments encoding; AttachmentSpans has no fields, so one instance
     * can serve every draft.
     */
    public static final AttachmentSpans SPANS = new AttachmentSpans();
    
    // The following fields map to table columns.
    
    long rowId;
    
    public long threadId;
    
    public String type;
    
    /**
     * The id of any MMS message created when saving this draft.
     * -1 if there is no MMS associated with this draft.
     */
    public long msgId;

    public String text;

    public String subject;
    
    /**
     * Comma separated list of numbers
     */
    public String recipients;
    
    /**
     * Encoded attachment spans, each as [uri,contentType,start,end].
     */
    public String attachments;
    
    private Draft() {
    }
    
    /**
     * Used when loading a row; the arguments follow the column order that
     * DraftStore.loadByThreadId reads.
     */
    public Draft(long _id, long threadId, String type, long msgId, String text, String subject, String recipients, String attachments) {
        rowId = _id;
        this.threadId = threadId;
        this.type = type;
        this.msgId = msgId;
        this.text = text;
        this.subject = subject;
        this.recipients = recipients;
        this.attachments = attachments;
    }
    
    public static Draft createSms(long threadId, CharSequence text, RecipientList recipients) {
        Draft draft = new Draft();
        // -1 marks the draft as unsaved, so the first save inserts a row instead of updating one.
        draft.rowId = -1;
        draft.threadId = threadId;
        draft.text = text.toString();
        draft.type = "SMS";
        draft.setRecipients(recipients);
        return draft;
    }
    
    public static Draft createMms(long threadId, RecipientList recipients) {
        Draft draft = new Draft();
        draft.rowId = -1;
        draft.threadId = threadId;
        draft.type = "MMS";
        draft.msgId = -1;
        draft.setRecipients(recipients);
        return draft;
    }
    
    public final void setSubject(CharSequence subject) {
        this.subject = subject != null ? subject.toString() : null;
    }
    
    public final void setRecipients(RecipientList recipients) {
        // Stores the recipients' numbers joined with commas, e.g. numbers 555 and 777 give
        // "555,777"; a null or empty list stores null rather than an empty string.
        this.recipients = recipients == null || recipients.isEmpty() ? null : TextHelper.join(recipients.getNumberList(), ",");
    }
    
    public final void setText(Spannable editableText) {
        String attachmentString;
        if (TextUtils.isEmpty(editableText)) {
            attachmentString = "";
            this.text = "";
        } else {
            this.text = editableText.toString();
            
            if (TextUtils.isEmpty(editableText)) {
                attachmentString = "";
            } else {
                // Span positions are read from the same text whose string was just stored, so each
                // start and end indexes into the text field.
                MediaSpan[] spans = editableText.getSpans(0, editableText.length(), MediaSpan.class);
                if (spans == null || spans.length == 0) {
                    attachmentString = "";
                } else {
                    StringBuilder attachments = new StringBuilder(200);
                    for (MediaSpan span : spans) {
                        // Each span becomes [uri,contentType,start,end], e.g. an image span over
                        // 0..1 gives "[uri,image/jpeg,0,1]"; spans are appended in getSpans order
                        // with nothing between them.
                        attachments
                            .append("[")
                            .append(span.getUri().toString())
                            .append(',')
                            .append(span.getContentType())
                            .append(',')
                            .append(editableText.getSpanStart(span))
                            .append(',')
                            .append(editableText.getSpanEnd(span))
                            .append("]")
                            ;
                    }
                    attachmentString = attachments.toString();
                }
            }
        }
                
        // Text with no media spans, including empty text, leaves attachments as an empty string,
        // never null.
        this.attachments = attachmentString;
    }
}
