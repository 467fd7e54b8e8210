/*
 * Keeps the cursor set by setThreads, the pinned ids and a per-thread draft cache. setThreads
 * resets the drafts. bindView then fills each row and calls bindSubject, which asks getDraftText
 * before falling back to the snippet or the MMS text cache. getUnreadThreadIds walks the same
 * cursor for the mark-all-as-read action.
 */
package com.p1.tornenix.activities.conversationlist;

import android.content.Context;
import android.database.Cursor;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.View;

import com.tornenix.ChompPrefs;
import com.tornenix.ContactImageCache;
import com.tornenix.MmsThreadTextCache;
import com.tornenix.RecipientListCache;
import com.tornenix.ResourceIds;
import com.tornenix.TorneNix;
import com.p1.tornenix.provider.Draft;
import com.p1.tornenix.util.emoji.EmojiUtil;
import com.p1.tornenix.views.ConversationRow;
import com.tornenix.util.BindingCursorAdapter;
import com.tornenix.util.DateFormatter;
import com.tornenix.util.RecipientList;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Binds one thread of the threads table to a ConversationRow: recipients (names come from the
 * recipient cache as they load), the latest message or the draft, the date, and the unread and
 * pinned marks.
 */
final class ConversationListAdapter extends BindingCursorAdapter
{
    /**
     * Columns of the threads table (content://mms-sms/conversations?simple=true) the rows read.
     */
    static final String[] PROJECTION = { "_id", "date", "message_count", "recipient_ids", "snippet", "read" };
    /**
     * Indexes into PROJECTION; reordering that array means renumbering these. For example,
     * COLUMN_READ = 5 must stay the position of "read".
     */
    private static final int COLUMN_ID = 0;
    private static final int COLUMN_DATE = 1;
    private static final int COLUMN_MESSAGE_COUNT = 2;
    private static final int COLUMN_RECIPIENT_IDS = 3;
    private static final int COLUMN_SNIPPET = 4;
    private static final int COLUMN_READ = 5;

    /**
     * The context given at construction. bindView's own context parameter shadows it, while
     * bindSubject uses this one.
     */
    private final Context context;
    /**
     * Draft text per thread, "" when the thread has no draft. Cleared with every new cursor, so a
     * draft saved in the conversation screen shows once the list reloads.
     */
    private final HashMap<Long, String> drafts = new HashMap<Long, String>();
    /**
     * setThreads replaces this list without copying it. contains is a linear search, run once per
     * bound row.
     */
    private ArrayList<Long> pinnedIds = new ArrayList<Long>();
    /**
     * The style draft text is shown in, from the theme's draftLabelTextAppearance.
     */
    private final int draftAppearance;

    ConversationListAdapter(Context context)
    {
        super(context, ResourceIds.LayoutResources.conversation_row, 0);
        this.context = context;
        TypedValue value = new TypedValue();
        // With resolveRefs true, a theme that defines the attribute gives its style in resourceId;
        // a theme without it falls back to the default style.
        draftAppearance = context.getTheme().resolveAttribute(ResourceIds.Attr.draftLabelTextAppearance, value, true)
                ? value.resourceId : ResourceIds.Style.draftLabelTextAppearance;
    }

    /**
     * Sets the threads to show and which of them are pinned.
     */
    final void setThreads(Cursor cursor, ArrayList<Long> pinnedIds)
    {
        this.pinnedIds = pinnedIds;
        // Drafts are cleared before the new cursor is set, so rows bound from it look their drafts
        // up again.
        drafts.clear();
        changeCursor(cursor);
    }

    /**
     * The thread ids of the unread threads now showing.
     */
    final ArrayList<Long> getUnreadThreadIds()
    {
        ArrayList<Long> ids = new ArrayList<Long>();
        Cursor cursor = getCursor();
        // A missing cursor gives an empty list, and so does one with zero rows, since moveToFirst
        // then returns false.
        if (cursor != null && cursor.moveToFirst())
        {
            do
            {
                // The read column is 0 for an unread thread. For example, rows with read 0, 1, 0
                // and ids 3, 4, 5 give [3, 5].
                if (cursor.getInt(COLUMN_READ) == 0)
                {
                    ids.add(cursor.getLong(COLUMN_ID));
                }
            }
            while (cursor.moveToNext());
        }
        return ids;
    }

    @Override
    public final void bindView(Object holder, Context context, Cursor cursor)
    {
        ConversationRow row = (ConversationRow)holder;
        long threadId = cursor.getLong(COLUMN_ID);
        String recipientIds = cursor.getString(COLUMN_RECIPIENT_IDS);
        // The caches tell the row when the recipients, photo or MMS text of this thread load.
        row.setCaches(RecipientListCache.getInstance(), ContactImageCache.getInstance(), threadId, recipientIds);
        row.setMessageCount(cursor.getInt(COLUMN_MESSAGE_COUNT));

        // Read on every bind, so a changed preference shows as rows are rebound.
        boolean showPhoto = ChompPrefs.isShowContactPicsInConversationList(context);
        row.setPhotoVisible(showPhoto);
        // contactPhoto can be null, so its visibility is set only when the view is present.
        if (row.contactPhoto != null)
        {
            row.contactPhoto.setVisibility(showPhoto ? View.VISIBLE : View.GONE);
        }

        // Names show as soon as the recipient list is cached; until then the row shows "...".
        RecipientList recipients = RecipientListCache.getInstance().findListener(recipientIds);
        if (recipients != null)
        {
            row.updateRecipients(recipientIds, recipients);
        }
        else
        {
            row.personLabel.setText("...");
        }

        // The thread date goes through the row's getDateForTime before relative formatting.
        row.dateLabel.setText(DateFormatter.formatRelative(row.getDateForTime(cursor.getLong(COLUMN_DATE)), context));
        row.unreadMarker.setVisibility(cursor.getInt(COLUMN_READ) == 0 ? View.VISIBLE : View.GONE);
        row.setNoNotificationVisible(false);
        // Long.valueOf gives contains a boxed value to compare against the stored ids.
        row.setPinMarkerVisible(pinnedIds.contains(Long.valueOf(threadId)));

        bindSubject(row, threadId, cursor.getString(COLUMN_SNIPPET));
    }

    /**
     * A draft wins over the latest message and is shown in the draft style. A thread whose latest
     * message has no text (an MMS) gets its text from the MMS text cache.
     */
    private void bindSubject(ConversationRow row, long threadId, String snippet)
    {
        // Rows are reused, so the builder's old text and spans are removed before anything is
        // appended.
        row.textBuilder.clear();
        row.textBuilder.clearSpans();
        String draft = getDraftText(threadId);
        if (!TextUtils.isEmpty(draft))
        {
            row.setNeedToLookupMmsText(false);
            row.textBuilder.append(draft);
            // The span covers the whole draft, from 0 to its length.
            row.textBuilder.setSpan(new TextAppearanceSpan(context, draftAppearance), 0, draft.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            row.subjectLabel.setText(row.textBuilder);
        }
        else if (!TextUtils.isEmpty(snippet))
        {
            row.setNeedToLookupMmsText(false);
            row.textBuilder.append(snippet);
            // Emoji spans are added to the snippet only; a draft keeps just the draft style.
            EmojiUtil.addEmojiSpans(row.textBuilder);
            row.subjectLabel.setText(row.textBuilder);
        }
        else
        {
            // The flag tells the row to fill its subject from the MMS text cache when that text
            // arrives.
            row.setNeedToLookupMmsText(true);
            row.subjectLabel.setText("");
            // The cache is keyed by the thread id as a decimal string, so 42 becomes "42".
            String key = Long.toString(threadId);
            // Null until the text is loaded; the row's listener then fills it in.
            Object preview = MmsThreadTextCache.instance.get(key);
            if (preview != null)
            {
                row.updateSubject(key, (MmsThreadTextCache.ThreadTextPreview)preview);
            }
        }
    }

    private String getDraftText(long threadId)
    {
        Long key = Long.valueOf(threadId);
        String text = drafts.get(key);
        // null means not looked up yet, while "" records a thread without a draft, so the provider
        // is asked at most once per thread per cursor.
        if (text == null)
        {
            Draft draft = TorneNix.getInstance().threadProvider.loadByThreadId(threadId);
            text = "";
            if (draft != null)
            {
                // Text wins over subject: text "" with subject "Hi" gives "Hi", and both missing
                // gives "".
                text = !TextUtils.isEmpty(draft.text) ? draft.text : (draft.subject != null ? draft.subject : "");
            }
            drafts.put(key, text);
        }
        return text;
    }
}
