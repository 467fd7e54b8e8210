/*
 * Shows up to twenty of a conversation's latest messages in a sliding panel placed under a pane
 * list, and reloads them when the thread changes. inflateInto creates the view and records the
 * container that later receives forwarded touches. attachTo sizes the view to its handle, places
 * it in a parent and closes it. loadThread starts an asynchronous query whose result
 * ThreadQueryHandler wraps in a ReversedCursor and gives to a MessageAdapter. That adapter is kept
 * across reloads of the same thread. ThreadChangeObserver calls loadThread again whenever the
 * registered cursor reports a change.
 */
package com.p1.tornenix.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.Telephony;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.tornenix.ResourceIds;
import com.p1.tornenix.activities.ConversationBackgroundSource;
import com.p1.tornenix.adapter.MessageAdapter;
import com.p1.tornenix.provider.ScheduledMessages;
import com.p1.tornenix.system.cursor.ReversedCursor;
import com.tornenix.util.RecipientList;
import com.tornenix.util.Util;

/**
 * Shows the most recent messages of a conversation in a sliding panel.
 */
@TargetApi(19)
public class RecentMessagesCurtain extends SlidingPanel {
    /** The thread whose recent messages are shown. */
    private long threadId;
    
    private RecentMessagesList messageList;
    private ConversationBackgroundSource backgroundSource;
    private RecentMessagesHandle handle;
    private BackgroundImageView backgroundImage;
    private ViewGroup contentContainer;
    private ThreadQueryHandler queryHandler;
    /**
     * Raw cursor from the latest completed query. It is replaced on each completion and released
     * either through the adapter or by closing it directly.
     */
    private Cursor cursor;
    private ThreadChangeObserver observer;
    private MessageAdapter adapter;
    private Activity activity;
    private Handler handler;
    /**
     * Set only after the sort_index probe ran on a non-null cursor, so the extra SMS query runs at
     * most once per instance; hasSortIndex keeps the probe's result.
     */
    private boolean columnsChecked = false;
    private boolean hasSortIndex = false;

    public RecentMessagesCurtain(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity)context;
        handler = new Handler();
        ContentResolver cr = activity.getContentResolver();
        queryHandler = new ThreadQueryHandler(cr);
        // The Handler is created on the constructing thread, so observer callbacks and adapter
        // work are posted to that thread's looper.
        observer = new ThreadChangeObserver(handler);
        setMinOpenHeightHdpi(33);
        setMinOpenHeightMdpi(22);
        // Extra vertical offset that onTouchEvent adds when forwarding touches to the container.
        popupY = Util.dpToPx(6.0F);
    }
    
    /**
     * Inflate an instance of this into the specified container.
     */
    public static RecentMessagesCurtain inflateInto(Context context, final View container) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false, so nothing is added to the container yet; attachTo
        // places the view later.
        FrameLayout recentMessages = (FrameLayout)inflater.inflate(ResourceIds.LayoutResources.recent_messages, (ViewGroup)container, false);
        RecentMessagesCurtain rm = (RecentMessagesCurtain)recentMessages.findViewById(ResourceIds.Id.recent_messages_curtain);
        // Kept as the target for touch events forwarded by onTouchEvent.
        rm.contentContainer = (ViewGroup)container;
        return rm;
    }
    
    /**
     * Attach this view to the specfied parent and anchor it based on the specified view.
     */
    @SuppressLint("RtlHardcoded")
    public final void attachTo(FrameLayout parent, View anchorView, int paneListHeight) {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // The handle is measured at the parent's exact width, with its height capped at the screen
        // height. The view's own height is then taken from the handle's measured height, so only
        // the handle occupies space when the panel is closed.
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth(), MeasureSpec.EXACTLY);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                metrics.heightPixels, MeasureSpec.AT_MOST);
        getHandle().measure(widthMeasureSpec, heightMeasureSpec);
        
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 
                getHandle().getMeasuredHeight()
                );

        this.anchorView = anchorView;
        // Put the recent messages below the contents
        layoutParams.gravity = Gravity.TOP|Gravity.LEFT;
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = getContext().getResources().getDimensionPixelSize(
                ResourceIds.Dimen.recents_curtain_top_margin);
        // The panel sits below the pane list. For example, a 10 px dimension plus a 120 px pane
        // list gives a top margin of 130 px.
        layoutParams.topMargin += paneListHeight;
        
        // A view can have only one parent, and addView throws IllegalStateException otherwise, so
        // any earlier parent is removed first.
        if (getParent() != null) {
            ((ViewGroup)getParent()).removeView(this);
        }
        parent.addView(this, layoutParams);
        // Every attach leaves the panel closed.
        super.closePanel();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        backgroundImage = (BackgroundImageView)findViewById(ResourceIds.Id.background_image);
        messageList = (RecentMessagesList)findViewById(ResourceIds.Id.list);
        messageList.setItemsCanFocus(false);
        // Tapping any row toggles the panel; rows have no action of their own.
        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggleOpen();
            }
        });
        
        // Set the conversation background
        backgroundSource = new ConversationBackgroundSource(getContext());
        backgroundImage.setImageSource(backgroundSource);
        
        this.handle = (RecentMessagesHandle)super.getHandle();
    }
    
    /**
     * Cookie passed through AsyncQueryHandler, so that the completion callback knows which thread
     * was queried and whether it differs from the previous load.
     */
    private static final class QueryToken {
        long threadId;
        boolean threadChanged = false;
        
        QueryToken(long threadId, boolean threadChanged) {
            this.threadId = threadId;
            this.threadChanged = threadChanged;
        }
    }

    /**
     * Sets the conversation to show for this item.
     */
    public final void loadThread(long threadId) {
        // Probes once whether the SMS provider exposes a sort_index column, by fetching the single
        // newest row of the thread with all columns.
        if (!this.columnsChecked) {
            Cursor cur = this.activity.getContentResolver().query(
                    Telephony.Sms.CONTENT_URI, null, "thread_id = " + threadId, null, "date desc limit 1");
            if (cur != null) {
                try {
                    int numCols =  cur.getColumnCount();
                    for (int i = 0; i < numCols; i++) {
                        if (cur.getColumnName(i).equalsIgnoreCase("sort_index")) {
                            this.hasSortIndex = true;
                            break;
                        }
                    }
                } finally {
                    this.columnsChecked = true;
                    cur.close();
                }
            }
        }
        
        // Rows are ordered by sort_index when the provider has it, otherwise by normalized_date.
        final String orderByKey = this.hasSortIndex ? "sort_index" : "normalized_date";
        
        final String[] proj;
        // The extra column is appended after the adapter's columns, so their indexes stay the
        // same. For example, a 10-column projection becomes 11 columns with sort_index at index
        // 10.
        if (this.hasSortIndex) {
            final int length = MessageAdapter.getProjection().length;
            proj = new String[length+1];
            System.arraycopy(MessageAdapter.getProjection(), 0, proj, 0, length);
            proj[length] = "sort_index";
        } else {
            proj = MessageAdapter.getProjection();
        }
        
        // threadChanged must be computed before the field is overwritten on the next line;
        // reversing the two lines would make it always false.
        final QueryToken token = new QueryToken(threadId, this.threadId != threadId);
        this.threadId = threadId;
        // Token 1 is the only value onQueryComplete acts on. The limit appended to the sort order
        // keeps just the 20 newest rows.
        queryHandler.startQuery(
                1,
                token,
                ContentUris.withAppendedId(Telephony.Threads.CONTENT_URI, threadId),
                proj,
                null,
                null,
                orderByKey + " desc limit 20");
    }
    
    @SuppressLint("HandlerLeak")
    private final class ThreadQueryHandler extends AsyncQueryHandler {
        public ThreadQueryHandler(ContentResolver cr) {
            super(cr);
        }
        
        @Override
        protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // Results with another token or a null cursor are ignored, and the previous cursor
            // stays on screen.
            if ((token == 1) && (cursor != null)) {
                // The observer is removed from the outgoing cursor before the swap, so a change in
                // old data does not trigger a reload.
                if (RecentMessagesCurtain.this.cursor != null) {
                    RecentMessagesCurtain.this.cursor.unregisterContentObserver(observer);
                }
                
                final QueryToken myToken = (QueryToken)cookie;
                
                // If we are switching to a different cursor, close it.
                if (myToken.threadChanged && (RecentMessagesCurtain.this.cursor != null)) {
                    if (adapter != null) {
                        adapter.changeCursor(null);
                        adapter.close();
                        adapter = null;
                    } else {
                        // With no adapter, nothing else owns the old cursor, so it is closed here.
                        Util.closeQuietly(RecentMessagesCurtain.this.cursor);
                    }
                }
                
                RecentMessagesCurtain.this.cursor = cursor;
                ReversedCursor rc = new ReversedCursor(RecentMessagesCurtain.this.cursor);
                // Tells the observer which thread to reload when this cursor reports a change.
                observer.threadId = myToken.threadId;
                rc.registerContentObserver(observer);

                if (adapter == null) {
                    adapter = new MessageAdapter(
                            getContext(),
                            rc,
                            0,
                            handler,
                            RecipientList.fromConversation(myToken.threadId, activity),
                            myToken.threadId,
                            true,
                            null);
                } else {
                    adapter.changeCursor(rc);
                }
                adapter.simCarrierMap = ScheduledMessages.loadByThread(activity, threadId);
                messageList.setAdapter(adapter);
            }
        }
    }
    
    /**
     * Reloads the thread through loadThread on each change. That id normally matches the current
     * threadId field, so the token's threadChanged is false and the existing adapter is kept.
     */
    private final class ThreadChangeObserver extends ContentObserver {
        long threadId;
        
        ThreadChangeObserver(Handler h) {
            super(h);
        }
        
        @Override public final void onChange(boolean selfChange) {
            loadThread(threadId);
        }
    }
    
    /**
     * Releases the cursor, adapter and views held by this view.
     */
    public final void release() {
        if (backgroundImage != null) {
            backgroundImage.release();
        }
        backgroundSource = null;
        
        // Must run before the list's adapter is cleared: closeCursor looks the adapter up from the
        // list to release the cursor through it.
        closeCursor();
        messageList.setAdapter(null);
        if (this.adapter != null) {
            this.adapter.close();
            this.adapter = null;
        }
        // Invalidates the curtain, then the handle and any ViewGroup content.
        Util.invalidateTree(this);
        if (handle != null) {
            Util.invalidateTree(this.handle);
        }
        View content = getContent();
        if (content != null && content instanceof ViewGroup) {
            Util.invalidateTree((ViewGroup)content);
        }
    }
    
    /**
     * Unregisters the observer and releases the cursor, through the list's adapter when one is
     * attached and by a direct close otherwise.
     */
    public final void closeCursor() {
        if (cursor != null) {
            if (observer != null) {
                cursor.unregisterContentObserver(observer);
            }
            MessageAdapter adapter = (MessageAdapter)messageList.getAdapter();
            if (adapter != null) {
                adapter.changeCursor(null);
            } else {
                Util.closeQuietly(cursor);
            }
        }
    }
    
    public long getThreadId() {
        return threadId;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled curtain consumes touches without forwarding them.
        if (!isEnabled()) {
            return true;
        }

        // Shifts the event into the container's coordinates and lets the container handle it. For
        // example, with an anchor top of 200 and a popupY of 9 px, a touch at y 50 arrives at y
        // 259.
        event.offsetLocation(0, anchorView.getTop() + popupY);
        return contentContainer.dispatchTouchEvent(event);
    }

    /**
     * Gets the RecentMessagesHandle.
     */
    public RecentMessagesHandle getRecentMessagesHandle() {
        return (RecentMessagesHandle)super.getHandle();
    }
}
