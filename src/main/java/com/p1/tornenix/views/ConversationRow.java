/*
 * A row in the conversation list. It shows the recipients' names, a subject or MMS preview, a
 * date, an unread dot, pin and no-notification icons, and an optional contact photo. setCaches
 * binds the row to a thread by registering listeners with the recipient-list cache, the MMS text
 * cache and the contact image cache. Their callbacks (updateRecipients, updateSubject,
 * onContactLoaded, onThreadUpdated) each check that the thread id or key still matches before
 * touching the views, because a row can be rebound to another thread while a load is in flight.
 * Photo updates are posted to the UI thread.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;
import com.tornenix.ContactImageCache;
import com.tornenix.MmsThreadTextCache;
import com.tornenix.RecipientListCache;
import com.tornenix.ResourceIds;
import com.p1.tornenix.activities.conversationlist.ContactPhoto;
import com.p1.tornenix.activities.search.SearchResultTextView;
import com.p1.tornenix.activities.themesettings.CustomizeFontInfo;
import com.tornenix.util.AsyncResourceCache;
import com.tornenix.util.DrawableHelper;
import com.tornenix.util.RecipientList;
import com.tornenix.util.Util;
import com.tornenix.util.ViewUtils;
import com.tornenix.util.WeakReferenceUtil;

import java.util.Date;

public class ConversationRow extends BaseRelativeLayout implements ContactImageCache.ContactImageListener, ColourAware
{
    /**
     * Written in setCaches and read in onContactLoaded under the row's own lock; the posted
     * runnables compare against it again on the UI thread.
     */
    public long threadId;
    /**
     * A single Date reused by getDateForTime to avoid allocating one per row bind.
     */
    private Date date = new Date();
    private Context context;
    public String threadKey;
    private ViewStub photoStub;
    public ContactPhoto contactPhoto;
    public CheckBox checkBox;
    private ImageView noNotificationIcon;
    private ImageView pinMarker;
    private RecipientListListener recipientListListener;
    private MmsTextListener mmsTextListener;
    public ImageView unreadMarker;
    public SearchResultTextView personLabel;
    public SearchResultTextView subjectLabel;
    public TextView dateLabel;
    public SpannableStringBuilder textBuilder = new SpannableStringBuilder();
    private String number;
    private int messageCount;
    private ContactImageCache cache;
    private RecipientList recipients;
    /**
     * When false, updateSubject ignores every MMS preview, so the subject set elsewhere stays.
     */
    private boolean needToLookupMmsText;
    
    /**
     * Both listeners are created once per row and kept, so setCaches can remove the exact
     * instances it registered for the previous thread.
     */
    public ConversationRow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        
        recipientListListener = new RecipientListListener();
        mmsTextListener = new MmsTextListener();
    }

    @Override
    protected void onFinishInflate() 
    {
        super.onFinishInflate();
        
        unreadMarker = (ImageView) findViewById(ResourceIds.Id.unread_marker);
        
        personLabel = (SearchResultTextView) findViewById(ResourceIds.Id.person_label);
        subjectLabel = (SearchResultTextView) findViewById(ResourceIds.Id.subject_label);
        dateLabel = (TextView) findViewById(ResourceIds.Id.date_label);
        
        photoStub = (ViewStub) findViewById(ResourceIds.Id.photo_stub);
        noNotificationIcon = (ImageView) findViewById(ResourceIds.Id.no_notification);
        checkBox = (CheckBox) findViewById(ResourceIds.Id.checkbox);
        pinMarker = (ImageView) findViewById(ResourceIds.Id.pinned_marker);
        
        // Runs last because applyColours dereferences the labels, unread marker and
        // no-notification icon found above.
        setColoursFromPreferences();
    }
    
    /**
     * The ViewStub inflates the ContactPhoto on its first setVisibility call and is then dropped,
     * so later calls only look up the photo once. Passing false changes nothing: it neither hides
     * an already shown photo nor touches the stub.
     */
    public void setPhotoVisible(boolean photoVisible)
    {
        if (photoStub != null && photoVisible)
        {
            // Call setVisibility to make the ContactPhoto visible
            photoStub.setVisibility(photoVisible ? View.VISIBLE : View.GONE);
        }
        
        if (photoVisible)
        {
            // Set the ViewStub view to null such that if this method
            // is called again, we don't call setVisiblity on the view.
            photoStub = null;
        }
        
        if (contactPhoto == null && photoVisible)
        {
            contactPhoto = (ContactPhoto) findViewById(ResourceIds.Id.photo);
        }
    }
    
    public void setPinMarkerVisible(boolean pinMarkerVisible)
    {
        ViewUtils.setVisible(pinMarker, pinMarkerVisible);
    }

    @Override
    public void setColoursFromPreferences() 
    {
        applyColours(
                ChompPrefs.getContactFontColour(context), ChompPrefs.getMessageTextFontColour(context),
                ChompPrefs.getConversationListDateFontColour(context),
                ChompPrefs.getContactFont(context), ChompPrefs.getMessageFont(context),
                ChompPrefs.getConversationListDateFont(context),
                ChompPrefs.getConversationListUnreadDotColor(context));
    }
      
    /**
     * Applies fonts and colours to the three labels, tints the unread dot, and picks the
     * no-notification icon to contrast with the list background.
     */
    public final void applyColours(int contactFontColour, int subjectFontColour, int dateFontColour, 
            CustomizeFontInfo contactLabelFontInfo, CustomizeFontInfo subjectFontInfo, 
            CustomizeFontInfo dateFontInfo, int unreadDotColor) 
    {
        Util.setTextColorAndFont(personLabel, contactFontColour, contactLabelFontInfo, context);
        Util.setTextColorAndFont(subjectLabel, subjectFontColour, subjectFontInfo, context);
        Util.setTextColorAndFont(dateLabel, dateFontColour, dateFontInfo, context);

        Drawable d = unreadMarker.getDrawable();
        DrawableHelper.tintDrawable(d, unreadDotColor);

        // Choose an appropriate "No notifications" image depending on whether the background looks light or dark.
        if (!Util.isLandscape(context) || !ChompPrefs.hasConversationListLandscapeBackgroundImage(context))
        {
            // Together with the outer test, this reaches the colour check only when the current
            // orientation has no background image (landscape with no landscape image, or portrait
            // with no portrait image); otherwise the icon is left as it is.
            if (Util.isLandscape(context) || !ChompPrefs.hasConversationListPortraitBackgroundImage(context))
            {
                // Both operands of the comparison below are int, so it is signed; for an opaque
                // colour, values from 0xffddddde up to 0xffffffff (for example 0xffeeeeee) take
                // the light branch, while 0xffcccccc takes the dark one.
                int backgroundColour = ChompPrefs.getConversationListBackgroundColour(context);
                
                // Is the colour above 0xffdddddd ?
                if ((backgroundColour & 0xffffffff) > 0xffdddddd)
                {
                    // This is a light background
                    noNotificationIcon.setImageResource(ResourceIds.Drawable2.no_notification);
                }
                else
                {
                    // This is a dark background
                    noNotificationIcon.setImageResource(ResourceIds.Drawable2.no_notification_dark_mode);
                }
            }
        }
    }
    
    public void setNumber(String number)
    {
        this.number = number;
    }

    /**
     * Called when the recipient list for a key loads. The list is stored whatever the key, but the
     * name label and number change only when the key matches this row's current threadKey. The
     * photo refresh at the end always runs for the row's current threadId.
     */
    public final void updateRecipients(String loadedThreadKey, RecipientList recipients)
    {
        this.recipients = recipients;
        
        // Rows are recycled, so a result for a previous thread's key must not overwrite the
        // labels.
        if (TextUtils.equals(loadedThreadKey, threadKey))
        {
            updateNameLabel(recipients);
            
            // The contact image model relies on getting the number for this thread
            // to work out the image to use. So if we only have one recipient then
            // extract out the number.
            if (recipients.size() == 1)
            {
                // With exactly one recipient its number or name becomes the row's number, which
                // the photo update passes to ContactPhoto; group threads keep whatever number was
                // set before.
                setNumber(recipients.get(0).numberOrName());
                
                // Mark the cached image for this thread as invalid and tell its listener.
                ContactImageCache imageCache = ContactImageCache.getInstance();
                // Copied once so that the entry lookup, the listener call and the event all use
                // the same id.
                long threadId = this.threadId;
                // The entries map is accessed under the cache's own lock, and the listeners map
                // under its separate lock below.
                synchronized (imageCache)
                {
                    ContactImageCache.CacheEntry entry = imageCache.entries.get(threadId);
                    if (entry != null)
                    {
                        entry.loaded = true;
                    }
                }
                synchronized (imageCache.listeners)
                {
                    ContactImageCache.ContactImageListener listener = imageCache.getListener(threadId);
                    if (listener != null)
                    {
                        listener.onThreadUpdated(threadId);
                    }
                    // An event carrying the thread id is posted whether or not a listener was
                    // registered.
                    TorneNix.getAnalytics().post(new ContactImageCache.ThreadIdEvent(threadId));
                }
            }
        }
        
        // Refresh the photo for the current thread.
        onThreadUpdated(threadId);
    }

    /**
     * The key is the thread id as a decimal string, matching the registration in setCaches. An
     * empty preview text shows the "<MMS>" placeholder.
     */
    public final void updateSubject(String threadId, MmsThreadTextCache.ThreadTextPreview preview)
    {
        if (threadId != null && needToLookupMmsText)
        {
            try
            {
                // A key such as "42" that differs from this row's threadId means the row was
                // rebound, so the preview is dropped.
                if (Long.parseLong(threadId) != this.threadId)
                {
                    return;
                }
            }
            catch (NumberFormatException e)
            {
                // Not a thread id, ignore it.
                return;
            }
            
            if (!TextUtils.isEmpty(preview.text))
                subjectLabel.setText(preview.text);
            else
                subjectLabel.setText("<MMS>");
        }
    }
    
    /**
     * @param threadId
     * @param info The contact info holding the photo
     */
    @Override
    public final void onContactLoaded(final long threadId, final ContactImageCache.ContactInfo info)
    {
        // Locks on the row so that reading threadId does not interleave with setCaches writing it
        // from another thread.
        synchronized(this)
        {
            if (threadId == this.threadId)
            {
                // View updates must happen on the UI thread; the check here only avoids posting
                // for an obviously stale thread.
                post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // It is possible that by the time this code is executed in the UI 
                        // thread, threadId is different. So check for this.
                        if (threadId == ConversationRow.this.threadId &&
                                ConversationRow.this.contactPhoto != null &&
                                ConversationRow.this.contactPhoto.getVisibility() == View.VISIBLE)
                        {
                            contactPhoto.updatePhoto(info.name, number, true /* is recipient */,
                                    info.bitmap, false /* send drawable */,
                                    threadId, info.number, recipients);
                        }
                    }
                });
            }
        }
    }
    
    public void setMessageCount(int messageCount)
    {
        this.messageCount = messageCount;
    }

    /**
     * Builds the label from the recipients joined with ", ", or "..." while none are known. With
     * the count preference on and messageCount 3, this gives "A, B (3)"; a count of 0 or 1 adds no
     * suffix.
     */
    public final void updateNameLabel(RecipientList recipients)
    {
        String newText = recipients.isEmpty() ? "..." : recipients.joinWithSeparator(", ");

        // Add the number of messages to the person name if preferred
        if (ChompPrefs.isShowConversationCount(context) && messageCount > 1)
            newText += " (" + messageCount + ")";

        personLabel.setText(newText);
    }
 
    /**
     * Rebinds the row to a thread. The old listeners are removed first so callbacks for the
     * previous thread stop arriving, then the new id and key are stored before re-registering, so
     * any callback that arrives can be compared against the new values.
     */
    public void setCaches(RecipientListCache recipientListCache, ContactImageCache imageCache, 
            long threadId, String threadKey)
    {
        recipientListCache.removeListener(recipientListListener);
        MmsThreadTextCache.instance.removeListener(mmsTextListener);
        
        // Pairs with the lock in onContactLoaded.
        synchronized(this)
        {
            this.threadId = threadId;
        }
        this.threadKey = threadKey;
        this.cache = imageCache;
        
        // Set this in the weak reference in the ContactImageCache.
        ContactImageCache cache = this.cache;
        synchronized (cache.listeners)
        {
            // The image cache holds the row only weakly, keyed by thread id, so registering does
            // not keep a discarded row alive.
            cache.listeners.put(threadId, WeakReferenceUtil.weakRef(this));
        }
        
        recipientListCache.addListener(threadKey, recipientListListener);
        
        // The MMS key is the thread id as a string; updateSubject parses it back to compare.
        MmsThreadTextCache.instance.addListener(threadId + "", mmsTextListener);
    }

    /**
     * Feeds recipient-list cache results into updateRecipients with the key the cache reports.
     */
    private final class RecipientListListener implements AsyncResourceCache.CacheListener
    {
        @Override
        public void onItemLoaded(String key, Object result)
        {
            updateRecipients(key, (RecipientList)result);
        }

        @Override
        public void onInvalidated(String key)
        {
            // An invalidation is handled as a fresh load, using whatever the recipient cache's
            // findListener returns for the key.
            onItemLoaded(key, RecipientListCache.getInstance().findListener(key));
        }
    }
    
    /**
     * Feeds MMS text previews into updateSubject.
     */
    private final class MmsTextListener implements AsyncResourceCache.CacheListener
    {
        @Override
        public void onItemLoaded(String key, Object result)
        {
            MmsThreadTextCache.ThreadTextPreview preview = (MmsThreadTextCache.ThreadTextPreview) result;
            updateSubject(key, preview);
        }

        @Override
        public void onInvalidated(String key)
        {
            // An invalidation re-delivers the currently cached preview for the key.
            onItemLoaded(key, MmsThreadTextCache.instance.getCached(key));
        }
    }
    
    /**
     * Redraws the contact photo from the image cache's info for the thread, on the UI thread. It
     * does this only if the row still shows that thread and its photo is visible.
     */
    @Override
    public final void onThreadUpdated(final long threadId)
    {
        // Make sure we do the work on the UI thread.
        post(new Runnable()
        {
            @Override
            public void run()
            {
                // It is possible that by the time this code is executed in the UI 
                // thread, threadId is different. So check for this.
                if (threadId == ConversationRow.this.threadId &&
                        contactPhoto != null &&
                        contactPhoto.getVisibility() == View.VISIBLE)
                {
                    // The info is looked up by both thread id and key at run time, so the photo
                    // reflects the cache as it is when the runnable executes.
                    ContactImageCache.ContactInfo info = cache.getContactInfo(threadId, threadKey);
                    contactPhoto.updatePhoto(info.name, number, true /* is recipient */,
                            info.bitmap, false /* send drawable */, threadId, info.number,
                            recipients);
                }
            }
        });
    }
    
    public final void setNoNotificationVisible(boolean visible)
    {
        noNotificationIcon.setVisibility(visible ? VISIBLE : GONE);
    }
    
    public void setRecipients(RecipientList recipients)
    {
        this.recipients = recipients;
    }
    
    public void setNeedToLookupMmsText(boolean needToLookupMmsText)
    {
        this.needToLookupMmsText = needToLookupMmsText;
    }
    
    /**
     * Always returns the same Date instance, so each call overwrites the previous result; callers
     * must use it before the next call.
     */
    public final Date getDateForTime(long time)
    {
        date.setTime(time);
        return date;
    }
}
