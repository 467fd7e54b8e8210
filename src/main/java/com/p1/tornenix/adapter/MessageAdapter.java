/*
 * Binds a combined SMS and MMS cursor to Message row views for a conversation list. Each row
 * becomes a MessageItem that is built from the cursor and kept in a 20-entry soft LRU cache keyed
 * by transport kind and id. bindView reuses a cached item, rebuilds it when the row's date
 * changed, or refreshes some of its fields when it came from an older cursor. MMS items get a
 * background HandlerThread handler, and onMessageUpdated later repopulates the weakly held view
 * for that message on the UI thread. Column indexes are resolved once, from the first non-null
 * cursor, so every later cursor must use the same column layout. close() quits the worker thread,
 * drops the cache and unregisters from analytics.
 */
package com.p1.tornenix.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.StaleDataException;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.provider.Telephony;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.ListView;

import com.android.mms.ui.MessageItem;
import com.google.android.mms.MmsException;
import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;
import com.tornenix.ResourceIds;
import com.p1.tornenix.activities.Conversation;
import com.p1.tornenix.mms.MmsUtils;
import com.p1.tornenix.provider.MmsCacheEvent;
import com.p1.tornenix.provider.ThreadNetworkMap;
import com.p1.tornenix.sms.SmsManagerAccessor;
import com.p1.tornenix.sms.SmsService;
import com.p1.tornenix.system.cursor.OffsetCursor;
import com.tornenix.util.MessageNotifier;
import com.tornenix.util.RecipientList;
import com.tornenix.util.SoftLruCache;
import com.tornenix.util.Util;
import com.tornenix.util.ViewUtils;
import com.tornenix.util.WeakReferenceUtil;
import com.p1.tornenix.views.Message;
import com.p1.tornenix.views.PicCache;

import java.lang.ref.WeakReference;
import java.util.HashMap;

@TargetApi(19)
public final class MessageAdapter extends MessageAdapterBase
                                  implements Filterable, MessageItem.MessageItemListener, Message.MessageDeleteListener {
    /**
     * Column list for the message query. "date" and "read" each appear twice, and ColumnIndices
     * resolves both the SMS and the MMS index from these same names.
     */
    private static final String[] PROJECTION = new String[] {
        "transport_type",
        "_id",
        "thread_id",
        "address",
        "body",
        "date",
        "read",
        "type",
        "status",
        "sub",
        "sub_cs",
        "date",
        "read",
        "m_type",
        "msg_box",
        "d_rpt",
        "rr",
        "err_type" };
    /**
     * PROJECTION plus a trailing "locked" column, filled by the static block below. getProjection
     * uses it whenever Util.isSdkAboveFour() holds.
     */
    private static final String[] PROJECTION_LOCKED = new String[PROJECTION.length + 1];
    static {
        int projectionLength = PROJECTION.length;
        System.arraycopy(PROJECTION, 0, PROJECTION_LOCKED, 0, projectionLength);
        PROJECTION_LOCKED[projectionLength] = "locked";
    }

    /**
     * Column positions handed to each MessageItem. Each lookup has its own try block, so a missing
     * column only logs a warning and leaves that field at 0, which then points at the first column
     * of the cursor.
     */
    public static final class ColumnIndices {
        public int transportType;
        public int id;
        public int address;
        public int body;
        public int smsDate;
        public int smsRead;
        public int smsType;
        public int status;
        public int subject;
        public int subjectCharset;
        public int mmsDate;
        public int mmsRead;
        public int mmsMessageType;
        public int mmsMessageBox;
        public int deliveryReport;
        public int readReport;
        public int errorType;

        ColumnIndices(Cursor cursor) {
            try {
                this.transportType = cursor.getColumnIndexOrThrow("transport_type");
            } catch (IllegalArgumentException ex) {
                Log.w("colsMap", ex.getMessage());
            }

            try {
                this.id = cursor.getColumnIndexOrThrow("_id");
            } catch (IllegalArgumentException ex) {
                Log.w("colsMap", ex.getMessage());
            }

            try {
                this.address = cursor.getColumnIndexOrThrow("address");
            } catch (IllegalArgumentException ex) {
                Log.w("colsMap", ex.getMessage());
            }

            try {
                this.body = cursor.getColumnIndexOrThrow("body");
            } catch (IllegalArgumentException ex) {
                Log.w("colsMap", ex.getMessage());
            }

            try {
                this.smsDate = cursor.getColumnIndexOrThrow("date");
            } catch (IllegalArgumentException ex) {
                Log.w("colsMap", ex.getMessage());
            }

            try {
                this.smsRead = cursor.getColumnIndexOrThrow("read");
            } catch (IllegalArgumentException ex) {
                Log.w("colsMap", ex.getMessage());
            }

            try {
                this.smsType = cursor.getColumnIndexOrThrow("type");
            } catch (IllegalArgumentException ex) {
                Log.w("colsMap", ex.getMessage());
            }

            try {
                this.status = cursor.getColumnIndexOrThrow("status");
            } catch (IllegalArgumentException ex) {
                Log.w("colsMap", ex.getMessage());
            }

            try {
                this.subject = cursor.getColumnIndexOrThrow("sub");
            } catch (IllegalArgumentException ex) {
                Log.w("colsMap", ex.getMessage());
            }

            try {
                this.subjectCharset = cursor.getColumnIndexOrThrow("sub_cs");
            } catch (IllegalArgumentException ex) {
                Log.w("colsMap", ex.getMessage());
            }

            // Same "date" name as smsDate, so both fields hold the same index; mmsRead below
            // repeats smsRead in the same way.
            try {
                this.mmsDate = cursor.getColumnIndexOrThrow("date");
            } catch (IllegalArgumentException ex) {
                Log.w("colsMap", ex.getMessage());
            }

            try {
                this.mmsRead = cursor.getColumnIndexOrThrow("read");
            } catch (IllegalArgumentException ex) {
                Log.w("colsMap", ex.getMessage());
            }

            try {
                this.mmsMessageType = cursor.getColumnIndexOrThrow("m_type");
            } catch (IllegalArgumentException ex) {
                Log.w("colsMap", ex.getMessage());
            }

            try {
                this.mmsMessageBox = cursor.getColumnIndexOrThrow("msg_box");
            } catch (IllegalArgumentException ex) {
                Log.w("colsMap", ex.getMessage());
            }

            try {
                this.deliveryReport = cursor.getColumnIndexOrThrow("d_rpt");
            } catch (IllegalArgumentException ex) {
                Log.w("colsMap", ex.getMessage());
            }

            try {
                this.readReport = cursor.getColumnIndexOrThrow("rr");
            } catch (IllegalArgumentException ex) {
                Log.w("colsMap", ex.getMessage());
            }

            try {
                this.errorType = cursor.getColumnIndexOrThrow("err_type");
            } catch (IllegalArgumentException ex) {
                Log.w("colsMap", ex.getMessage());
            }
        }
    }

    private Context context;
    private int displayMode;
    private Handler handler;
    private HandlerThread handlerThread;
    private Handler workerHandler;
    private RecipientList recipients;
    /**
     * Maps an MMS message id to its bound view. The view is held weakly so recycled or dropped
     * views can be collected, and onMessageUpdated prunes cleared entries.
     */
    private final HashMap<Long, WeakReference<Message>> messageCache;
    private Conversation conversation;
    /**
     * Holds at most 20 items, keyed by cacheKey, for example "mms_42".
     */
    private SoftLruCache<String, MessageItem> itemCache_;
    private RefreshTask refreshRunnable;
    private PicCache contactPicsCache;
    private String lastText;
    private long lastItemDate = -1;

    /**
     * The unwrapped cursor last given to changeCursor. bindView compares its count with the
     * adapter's cursor to decide whether to load more rows.
     */
    private Cursor cursor;
    public Uri uri;
    /** Limits the number of messages loaded */
    public int loadLimit = 50;
    private long threadId = -1;
    private int idColumn;
    /**
     * Stays -1 until bindColumns finds "locked". isLocked reads it only behind the same SDK check,
     * so -1 is never passed to the cursor.
     */
    private int lockedColumn = -1;
    private int dateColumn;
    public  int typeColumn;
    private int transportTypeColumn;
    private int addressColumn;
    private int msgBoxColumn;
    private ColumnIndices columns;
    /**
     * Set after the first non-null cursor is mapped; bindColumns skips every later cursor.
     */
    private boolean columnsMapped;
    /**
     * Wall-clock time of the last non-null changeCursor. Items are built with it, so bindView can
     * tell which cached items came from an older cursor.
     */
    private long lastCursorTime = -1;
    private boolean readOnly = false;

    /** if the recipients being messaged are CDMA */
    public boolean isCdma;

    public String address;

    /**
     * Marks SMS ids shown as scheduled and the network each one uses; bindView and isSmsLocked
     * consult it.
     */
    public ThreadNetworkMap simCarrierMap = new ThreadNetworkMap();

    /** messageID, slotID map */
    private HashMap<Long, Integer> slotMap;


    /**
     * The base adapter starts with no cursor. The one given here is attached only by changeCursor
     * at the end, after the caches and worker thread exist. The early bindColumns call maps the
     * columns, so the later call inside changeCursor returns at once.
     */
    public MessageAdapter(Context context, Cursor cursor, int mode, Handler callback, RecipientList recipients, long threadId, boolean readOnly,
        HashMap<Long, Integer> slotMap)
    {
        super(context, ResourceIds.LayoutResources.message, null);
        bindColumns(cursor);
        this.readOnly = readOnly;
        this.context = context;
        this.conversation = (context instanceof Conversation) ? (Conversation)context : null;
        this.recipients = recipients;
        this.slotMap = slotMap;

        this.itemCache_ = new SoftLruCache<String, MessageItem>(20);

        this.displayMode = mode;
        this.handler = callback;
        this.threadId = threadId;

        // Reloads the conversation when the content changes
        this.refreshRunnable = new RefreshTask();

        // This will allow MMS parts to be loaded and decoded in a separate
        // thread
        this.handlerThread = new HandlerThread("mms", Process.THREAD_PRIORITY_BACKGROUND);
        // The thread must be started before getLooper(), which has no looper to return until the
        // thread runs.
        this.handlerThread.start();
        this.workerHandler = new Handler(handlerThread.getLooper());
        this.messageCache = new HashMap<Long, WeakReference<Message>>();

        this.contactPicsCache = new PicCache(context.getApplicationContext());

        // May wrap the cursor when it holds more than loadLimit rows, and it records
        // lastCursorTime.
        changeCursor(cursor);

        // close() undoes this registration.
        TorneNix.getAnalytics().register(this);
    }

    /**
     * Convenience form: the adapter is not read-only and has no slot map.
     */
    public MessageAdapter(Context context, Cursor cursor, int mode, Handler callback, RecipientList recipients, long threadId)
    {
        this(context, cursor, mode, callback, recipients, threadId, false, null);
    }

    private volatile boolean lastItemBound = false;

    /**
     * Recomputed by updateDateVisibility; true when any row has an unset read flag.
     */
    private boolean hasUnread = false;

    /** Callback that updates the message list when the content changed. */
    private final class RefreshTask implements Runnable {
        @Override
        public void run() {
            if (conversation != null) {
                conversation.reloadMessages();
            }
        }
    }

    /**
     * Traced: below the SDK check this returns PROJECTION (18 columns). Above it, the result is
     * PROJECTION_LOCKED (19 columns), and addColumns extends that when the carrier accessor has a
     * manager and a SIM column.
     */
    public static String[] getProjection() {
        String[] projection = PROJECTION;
        if (Util.isSdkAboveFour()) {
            SmsManagerAccessor smsManager = SmsManagerAccessor.getInstance("carrier");
            projection = PROJECTION_LOCKED;
            if (smsManager.getManager() != null && smsManager.hasSimColumn()) {
                projection = smsManager.addColumns(projection);
            }
        }
        return projection;
    }

    /**
     * Returns the message subject, or null if no item is cached for the cursor row.
     */
    public final String getSubject(Cursor cursor) {
        MessageItem item = getMessageItem(cursor);
        return item == null ? null : item.body;
    }

    /**
     * Gets the Uri for the message at the specified cursor.
     */
    public final Uri getMessageUri(Cursor cursor) {
        MessageItem item = getMessageItem(cursor);
        return item == null ? null : item.uri;
    }

    /**
     * Only looks up the cache, so it returns null for a row that no one has bound yet. For an MMS
     * row whose cursor date differs from the cached mmsDate, the item is rebuilt; if that throws
     * MmsException, the cached item is returned.
     */
    public final MessageItem getMessageItem(Cursor cursor) {
        String type = cursor.getString(columns.transportType);
        long messageId = cursor.getLong(columns.id);

        MessageItem item = getCachedItem(type, messageId);
        long cursorDate = cursor.getLong(columns.mmsDate);

        // Check for updated part
        if (item != null && type.equals("mms") && cursorDate != item.mmsDate) {
            try {
                item = createItem(type, cursor);
            } catch (MmsException ex) {
                Log.e("TorneNix", ex.getMessage(), ex);
            }
        }
        return item;
    }

    public final MessageItem getCachedItem(String type, long messageId) {
        return itemCache_.get(cacheKey(type, messageId));
    }

    /**
     * Caches the new item under its own messageKind and messageId, replacing any earlier item with
     * the same key.
     */
    private MessageItem createItem(String type, Cursor cursor) throws MmsException {
        MessageItem msgItem =
            new MessageItem(context, type, cursor, columns, displayMode, this, workerHandler, threadId, recipients, lastCursorTime);

        itemCache_.put(cacheKey(msgItem.messageKind, msgItem.messageId), msgItem);
        return msgItem;
    }

    /**
     * For example ("sms", 7) gives "sms_7"; onMessageDeleted and onEventMainThread build the same
     * key to evict an item.
     */
    private static String cacheKey(String messageKind, long messageId) {
        return messageKind + "_" + messageId;
    }

    private boolean isMmsInbox(Cursor cursor) {
        return cursor.getInt(msgBoxColumn) == Telephony.Mms.MESSAGE_BOX_INBOX;
    }

    /**
     * MMS rows are judged by msg_box and SMS rows by the type column, because each transport
     * stores direction in a different column.
     */
    public final boolean isReceived(Cursor cursor) {
        boolean isMms=isMms(cursor);
        if (isMms) {
            return isMmsInbox(cursor);
        }
        else {
            return cursor.getInt(typeColumn) == Telephony.Sms.MESSAGE_TYPE_INBOX;
        }
    }

    public final boolean isSmsLocked(Cursor cursor) {
        boolean isSms = !isMms(cursor);
        // An SMS counts as locked here only while simCarrierMap holds its id; an MMS is never
        // locked by this test.
        return isSms && simCarrierMap.hasMsg(cursor.getLong(idColumn));
    }

    public final boolean isMms(Cursor cursor) {
        return cursor.getString(transportTypeColumn).equals("mms");
    }

    /**
     * The SDK check short-circuits first, so lockedColumn is read only when bindColumns has set
     * it.
     */
    public final boolean isLocked(Cursor cursor) {
        return Util.isSdkAboveFour() && cursor.getInt(lockedColumn) == 1;
    }

    /**
     * MMS dates are stored in seconds and SMS dates in milliseconds, so 1,700,000,000 for an MMS
     * becomes 1,700,000,000,000 ms, matching the SMS scale.
     */
    public final long getDate(Cursor cursor) {
        if (isMms(cursor)) {
            return 1000L * cursor.getLong(dateColumn);
        }
        else {
            return cursor.getLong(dateColumn);
        }
    }

    /**
     * An SMS address comes straight from the row. For an MMS, this builds the message's content
     * URI from its id and asks MmsUtils for the sender when the message is in the inbox, or for
     * the recipients otherwise.
     */
    public final String getAddress(Cursor cursor) {
        String address;
        if (cursor.getString(transportTypeColumn).equals("sms")) {
            address = cursor.getString(addressColumn);
        }
        else {
            Uri mmsUri = Telephony.Mms.CONTENT_URI.buildUpon().appendPath(Long.toString(cursor.getLong(idColumn))).build();
            if (isMmsInbox(cursor)) {
                address = MmsUtils.getSenderAddress(context, mmsUri);
            }
            else {
                address = MmsUtils.getRecipientAddresses(context, mmsUri);
            }
        }

        return address;
    }

    /**
     * The base notify runs first. Then the date flags and hasUnread are recomputed from the
     * current cursor. If any row is unread, the thread is marked read now when the conversation is
     * resumed, or flagged as pending otherwise. Finally the list updater runs.
     */
    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        updateDateVisibility();

        if (hasUnread) {
            if (conversation != null) {
                if (conversation.resumed) {
                    SmsService.markThreadRead(conversation, conversation.threadId);
                } else {
                    conversation.markReadPending = true;
                }
            }
        }

        if (conversation != null) {
            conversation.listUpdater.update();
        }
    }

    /** Use to find the row number for a specific message URI if it exists in this adapter's cursor when loaded */
    public final int findPositionForUri(Uri messageUri) {
        int pos = -1;
        Cursor cursor = getCursor();
        if (cursor != null) {
            int origPosition = cursor.getPosition();
            cursor.moveToPosition(-1);
            // Any URI not under the MMS content URI is treated as an SMS URI.
            boolean isMms = messageUri.toString().startsWith(Telephony.Mms.CONTENT_URI.toString());
            long messageId = ContentUris.parseId(messageUri);
            while (cursor.moveToNext()) {
                String transportType = cursor.getString(transportTypeColumn);
                long id = cursor.getLong(idColumn);
                if ((transportType.equalsIgnoreCase("mms") && isMms) || (transportType.equalsIgnoreCase("sms") && !isMms)) {
                    if (messageId == id) {
                        pos = cursor.getPosition();
                        break;
                    }
                }
            }

            cursor.moveToPosition(origPosition);
        }

        return pos;
    }

    /**
     * Setting itemCache_ to null makes pending onMessageUpdated runnables return early. Clearing
     * conversation stops RefreshTask reloads and list updates.
     */
    public final void close() {
        if (workerHandler != null) {
            workerHandler = null;
        }

        if (handlerThread != null) {
            handlerThread.getLooper().quit();
            handlerThread = null;
        }

        if (itemCache_ != null) {
            itemCache_.clear();
            itemCache_ = null;
        }

        this.conversation = null;

        TorneNix.getAnalytics().unregister(this);
    }

    /**
     * Postpones a pending refresh of the message list.
     */
    @Override
    protected final void onContentChanged() {
        // Debounces reloads: three changes within 250 ms lead to a single reload 250 ms after the
        // last one.
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 250L);
    }

    /**
     * Replaces the current Cursor with a new one.
     */
    @Override
    public final void changeCursor(Cursor cursor) {
        // Does nothing once the columns are mapped, so a cursor with a different column layout is
        // read with the old indexes.
        bindColumns(cursor);
        this.cursor = cursor;

        // The full cursor stays in this.cursor while the base adapter receives the wrapped one;
        // bindView relies on their counts differing.
        if (cursor != null && cursor.getCount() > loadLimit) {
            // Wrap cursors larger than the load limit
            cursor = new OffsetCursor(cursor,  1);
        }

        super.changeCursor(cursor);

        if (conversation != null) {
            conversation.listUpdater.update();
        }

        if (cursor != null) {
            // Set after the base swap, so items created for the new cursor's rows get the new
            // time.
            lastCursorTime = System.currentTimeMillis();
        }
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        if (cursor == null) {
            return;
        }

        if (null != conversation) {
            int cursorPos = cursor.getPosition();
            int newCursorPos = getCursor().getCount();
            // If the adapter shows fewer rows than the full cursor and one of the first 25 rows
            // is being bound, then load more messages
            if (null == address && cursorPos < 25 && newCursorPos < this.cursor.getCount()) {
                Object[] objArr =  {"MessageBubbles", cursorPos, newCursorPos, this.cursor.getCount()};
                this.loadLimit += 50;
                conversation.reloadMessages();
            }
        }

        String transportType = cursor.getString(columns.transportType);
        MessageItem item = getMessageItem(cursor);
        if (item == null) {
            try {
                item = createItem(transportType, cursor);

                SmsManagerAccessor smsManager = SmsManagerAccessor.getInstance("carrier");
                // Fallback for multi-SIM devices whose provider lacks a SIM column: an SMS with no
                // subscription id takes its slot from slotMap, if the map has the message.
                if (item.subId == -1 && smsManager.isMultiSim() && !smsManager.hasSimColumn()) {
                    if (item.isSms() && slotMap != null && slotMap.containsKey(item.messageId)) {
                        item.subId = slotMap.get(item.messageId);
                    }
                }
            }
            catch (MmsException ex) {
                Log.e("TorneNix", ex.getMessage());
            }
        }
        else {
            // Check for updated part
            if (item.sentDate != getDate(cursor)) {
                try {
                    item = createItem(transportType, cursor);
                }
                catch (MmsException ex) {
                    Log.e("TorneNix", ex.getMessage());
                }
            }

            // Check for seen time change
            if (item.lastChangedTime != lastCursorTime) {
                // Reset the subject so that the correct one is fetched
                item.subject = null;

                // Set the type and status
                long seenTime = lastCursorTime;
                if (item.messageKind.equals("sms") && seenTime != item.lastChangedTime) {
                    item.type = cursor.getInt(item.columnIndexes.smsType);

                    // A status value other than -1 is stored as simId, and hasSimId is set.
                    item.hasSimId = cursor.getLong(item.columnIndexes.status) != -1;
                    if (item.hasSimId) {
                        item.simId = cursor.getInt(item.columnIndexes.status);
                    }
                    cursor.getLong(item.columnIndexes.smsDate);
                    item.lastChangedTime = seenTime;
                }
                else if (item.messageKind.equals("mms") && seenTime != item.lastSeenTime) {
                    item.type = cursor.getInt(item.columnIndexes.mmsMessageBox);
                    item.status = cursor.getInt(item.columnIndexes.errorType);
                    item.lastChangedTime = seenTime;

                    // When a delivery report was requested and getDeliveryStatus() returns 2, the
                    // updater is posted to the front of the item's handler queue. Any queued copy
                    // is removed first, so only one copy is queued.
                    if (item.deliveryReportRequested && item.getDeliveryStatus() == 2) {
                        if (item.deliveryStatusUpdater == null) {
                            item.deliveryStatusUpdater = new MessageItem.UpdateMmsDeliveryStatus(context, item);
                        }
                        else {
                            item.handler.removeCallbacks(item.deliveryStatusUpdater);
                        }

                        item.handler.postAtFrontOfQueue(item.deliveryStatusUpdater);
                    }
                }
            }
        }

        Message messageView = (Message)view;
        messageView.setIsCDMA(isCdma);
        messageView.setContactPicsCache(contactPicsCache);

        // In read-only mode the row and all its children take no focus or clicks.
        if (readOnly) {
            messageView.setFocusable(false);
            messageView.setClickable(false);
            messageView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }

        if (item != null) {
            final boolean selectionMode = (null != conversation) ? conversation.selectionMode : false;
            boolean selected;
            // A row is selected when its URI id is in the conversation's MMS or SMS selection set,
            // chosen by the URI prefix. Without a URI or a conversation, the row is unselected.
            if (conversation != null) {
                Uri itemUri = item.uri;
                if (itemUri == null) {
                    selected = false;
                } else {
                    long parseId = ContentUris.parseId(itemUri);
                    selected = (itemUri.toString().startsWith(Telephony.Mms.CONTENT_URI.toString())
                            ? conversation.selectedMmsIds : conversation.selectedSmsIds).contains(parseId);
                }
            } else {
                selected = false;
            }
            boolean showScheduled = (simCarrierMap.hasMsg(item.messageId) && item.isSms());
            // On dual-SIM devices a scheduled SMS shows slot 1 when its network is "carrier_sim2"
            // and slot 0 otherwise.
            if (showScheduled && SmsManagerAccessor.isDualSim()) {
                item.subId = simCarrierMap.networks.get(item.messageId).equals("carrier_sim2") ? 1 : 0;
            }

            boolean locked = isLocked(cursor);
            // Display mode 1 turns on multi-line layout.
            messageView.multiLineMode = displayMode == 1;
            messageView.readOnly = readOnly;
            messageView.address = address;
            messageView.uri = uri;
            messageView.showScheduled = showScheduled;
            ViewUtils.setVisible(messageView.selectedCheckBox, selectionMode);
            messageView.selectedCheckBox.setChecked(selected);
            messageView.bind(
                    item, messageView.theme.incomingBubble, messageView.theme.incomingText, messageView.theme.incomingLink,
                    messageView.theme.outgoingBubble, messageView.theme.outgoingText, messageView.theme.outgoingLink,
                    messageView.theme.incomingFont, messageView.theme.incomingFontSize, messageView.theme.outgoingFont,
                    messageView.theme.outgoingFontSize, messageView.theme.dateFont, messageView.theme.dateFontSize,
                    this, locked);
            if (selectionMode) {
                messageView.bodyText.setMovementMethod(null);
            }

            if (item.isMms()) {
                // Only MMS views are recorded; onMessageUpdated finds a message's view through
                // this map.
                messageCache.put(item.messageId, WeakReferenceUtil.weakRef(messageView));
            }

            // The always-show-timestamp preference overrides the per-row flag that
            // updateDateVisibility computed, so dateVisible is not read when that preference is
            // on.
            boolean shouldDateBeVisible = ChompPrefs.isAlwaysShowTimestamp(context) || dateVisible[cursor.getPosition()];
            messageView.setDateVisible(shouldDateBeVisible);
            if (shouldDateBeVisible) {
                messageView.setDate(getDate(cursor));
            }

            // Remember the text and date of the last message in the list
            if (cursor.getPosition() == cursor.getCount() - 1) {
                try {
                    if (!lastItemBound) {
                        lastItemBound = true;
                    }

                    lastText = isMms(cursor) ? item.decodedSubject : item.subject.toString();
                    lastItemDate = item.sentDate;
                } catch (Throwable e)
                {
                }
            }
        }
    }

    /**
     * Evicts the cached MMS item for the event's id, so the next bind rebuilds it, then refreshes
     * the list.
     */
    public final void onEventMainThread(MmsCacheEvent ev) {
        String which = cacheKey("mms", ev.messageId);
        this.itemCache_.remove(which);
        notifyDataSetChanged();
    }

    /**
     * Runs on the UI thread. It clears the cached item's subject, finds the view through
     * messageCache and repopulates it with the cached item if the view still shows the same
     * message URI. It also keeps the list scrolled to the bottom when it was already there.
     */
    @Override
    public final void onMessageUpdated(final String messageType, final long messageId) {
        final Runnable r = new Runnable() {
            @Override
            public final void run() {
                // close() may have run before this runnable reached the UI thread.
                if (itemCache_ == null) {
                    return;
                }

                MessageItem newItem = null;
                newItem = getCachedItem(messageType, messageId);
                if (newItem != null) {
                    newItem.subject = null;
                }

                WeakReference<Message> ref = messageCache.get(messageId);
                if (ref == null) {
                    return;
                }

                Message messageHolder = ref.get();
                if (messageHolder == null) {
                    // The view has been collected, so the stale entry is removed.
                    messageCache.remove(messageId);
                    return;
                }

                ListView list = null;
                if (conversation != null) {
                    list = conversation.getMessageList();
                }

                int bottomPosition = -1;
                if (list != null) {
                    bottomPosition = list.getAdapter().getCount() - 1;
                }

                boolean isBottomItem = false;
                if (list != null) {
                    View lastChild = list.getChildAt(list.getChildCount() - 1);
                    // Counts as at the bottom only when the last adapter position is visible and
                    // the last child fits fully inside the list, so a list scrolled up is not
                    // moved.
                    isBottomItem = list.getLastVisiblePosition() == bottomPosition && lastChild != null && lastChild.getBottom() <= list.getHeight();
                }

                MessageAdapter adapter = MessageAdapter.this;
                // The view may have been recycled for another message, so it is repopulated only
                // when both items share the same URI.
                if (messageHolder.item != null && newItem != null && messageHolder.item.uri.equals(newItem.uri)) {
                    messageHolder.item = newItem;
                    messageHolder.populate(adapter, messageHolder.showLocks);
                }

                if (isBottomItem) {
                    list.setSelection(bottomPosition);
                }
            }
        };

        // When the context is neither a Conversation nor an Activity, the update is dropped.
        if (conversation != null) {
            conversation.runOnUiThread(r);
        } else if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(r);
        }
    }

    @Override
    public final void onMessageDeleted(Uri uri) {
        // A URI whose string contains "mms" is treated as MMS; every other URI as SMS.
        String type = uri.toString().contains("mms") ? "mms" : "sms";
        long messageId = ContentUris.parseId(uri);

        String which = cacheKey(type, messageId);
        itemCache_.remove(which);
    }

    /**
     * Unlike ColumnIndices, these lookups throw IllegalArgumentException when a core column is
     * missing. The "locked" column is required only above the SDK check. Only the first non-null
     * cursor is mapped.
     */
    private void bindColumns(Cursor cursor) {
        if (cursor == null || columnsMapped) {
            return;
        }

        this.idColumn = cursor.getColumnIndexOrThrow("_id");
        this.dateColumn = cursor.getColumnIndexOrThrow("date");
        this.typeColumn = cursor.getColumnIndexOrThrow("type");
        this.transportTypeColumn = cursor.getColumnIndexOrThrow("transport_type");
        this.addressColumn = cursor.getColumnIndexOrThrow("address");
        this.msgBoxColumn = cursor.getColumnIndexOrThrow("msg_box");

        if (Util.isSdkAboveFour()) {
            this.lockedColumn = cursor.getColumnIndexOrThrow("locked");
        }
        this.columns = new ColumnIndices(cursor);
        this.columnsMapped = true;
    }

    /**
     * Walks every row to set dateVisible and hasUnread, then restores the cursor position. Dates
     * are shown only after a 15-minute gap from the last shown date: rows at minutes 0, 10, 16 and
     * 20 give shown, hidden, shown (16 since 0), hidden (4 since 16). Non-positive dates are
     * hidden and do not move the reference.
     */
    private void updateDateVisibility() {
        Cursor cursor = getCursor();
        if (cursor == null || cursor.isClosed()) {
            return;
        }

        try {
            int originalPosition = cursor.getPosition();
            hasUnread = false;
            if (!cursor.moveToFirst()) {
                return;
            }

            // Sized to the adapter cursor's row count, and indexed by row position in bindView.
            dateVisible = new boolean[cursor.getCount()];
            long lastDate = -1;
            do {
                long currDate = getDate(cursor);
                // Show the date only when at least 15 minutes passed since the last shown one
                if ((lastDate != -1 && currDate - lastDate < 900000L) || currDate <= 0) {
                    dateVisible[cursor.getPosition()] = false;
                }
                else {
                    dateVisible[cursor.getPosition()] = true;
                    lastDate = currDate;
                }
                // An SMS row reads the SMS read column and an MMS row reads the MMS read column;
                // either unset flag marks the list unread.
                if (!isMms(cursor) && MessageNotifier.isUnset(cursor.getInt(columns.smsRead))) {
                    hasUnread = true;
                }

                if (isMms(cursor) && MessageNotifier.isUnset(cursor.getInt(columns.mmsRead))) {
                    hasUnread = true;
                }
            } while (cursor.moveToNext());

            // Not reached after a StaleDataException, which can leave dateVisible partly filled
            // and the cursor position moved.
            cursor.moveToPosition(originalPosition);
        } catch (StaleDataException ignored) {
            // Cursor may be stale
        }
    }

    /**
     * Null until updateDateVisibility sees a non-empty cursor.
     */
    private boolean[] dateVisible;
}
