/*
 * Holds one row of the message list, SMS or MMS, with the fields the list displays. The public
 * constructor reads SMS fields straight from the cursor. For MMS it reads only header columns and
 * posts a LoadMmsDetailsJob at the front of the handler's queue. That job fills size, sender,
 * body, thumbnail and delivery status from the MMS cache, storing the message there first if
 * needed, then sets loaded and calls the listener. UpdateMmsDeliveryStatus reruns the
 * delivery-status lookup on its own. Most fields are volatile because the jobs write them on the
 * handler's thread. The factory methods build placeholder items with id -1.
 */
package com.android.mms.ui;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.mms.MmsException;
import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.NotificationInd;
import com.google.android.mms.pdu.PduHeaders;
import com.google.android.mms.pdu.PduPersister;
import com.tornenix.TorneNix;
import com.p1.tornenix.adapter.MessageAdapter;
import com.tornenix.ContactsCache;
import com.p1.tornenix.mms.MmsUtils;
import com.p1.tornenix.provider.MmsCache;
import com.p1.tornenix.sms.SmsManagerAccessor;
import com.p1.tornenix.sms.SmsMessages;
import com.p1.tornenix.sms.telephony.DualSimSmsManager;
import com.tornenix.system.logging.Logger2;
import com.tornenix.ResourceIds;
import com.tornenix.util.BitmapUtil;
import com.tornenix.util.Recipient;
import com.tornenix.util.RecipientList;
import com.tornenix.util.Util;
import com.tornenix.util.ImageSize;

import java.util.HashMap;
import java.util.Set;

public class MessageItem
{
  /**
   * Uri returned by MmsCache.store when loadMmsDetails had to add the message to the cache; it
   * stays null otherwise.
   */
  private Uri cachedUri;
  private RecipientList recipients;

  public volatile String address;
  public volatile int attachmentType;
  public volatile String body;
  public String contentType;
  public Uri dataUri;

  public volatile boolean deliveryReportRequested;
  /**
   * Maps display name to status; it is null until loadDeliveryStatus runs, which then replaces the
   * whole map in one assignment.
   */
  public volatile HashMap<String, MmsStatusInfo> deliveryStatusMap = null;
  public UpdateMmsDeliveryStatus deliveryStatusUpdater;
  /**
   * The cache row's creation_date as last read, or -1 if no row was found; it is used only in the
   * warning log.
   */
  private long creationDate = -1L;

  public volatile String displaySender;
  public volatile String decodedSubject;
  public volatile boolean hasSimId;
  private LoadMmsDetailsJob detailsJob;
  /**
   * Set true after the details job finishes, or at once for thumbnail items; it stays false if the
   * job throws.
   */
  public volatile boolean loaded = false;
  public volatile boolean locked;
  public volatile long messageSize;
  public final long messageId;
  public final String messageKind;
  public volatile int messageType;
  MessageItemListener listener;
  public volatile boolean notified = true;

  public volatile Bitmap thumbnail;
  public volatile long timestamp;
  public volatile int type;
  public volatile CharSequence subject;
  /**
   * Stays -1 unless a dual-SIM manager names a SIM column that the cursor contains.
   */
  public int subId = -1;
  public volatile int status;
  public long sentDate;

  public volatile int simId = -1;
  public volatile int recipientIndex;
  /**
   * MMS date column, in seconds; it is multiplied by 1000 for sentDate and compared against the
   * cache row's creation_date.
   */
  public volatile long mmsDate = -1L;
  public volatile long lastChangedTime = -1L;
  /**
   * Each successful reload of details or delivery status copies lastChangedTime here, so the two
   * are equal right after a reload.
   */
  public volatile long lastSeenTime = -1L;
  public Uri uri;
  public Handler handler;

  public MessageAdapter.ColumnIndices columnIndexes;

  public MessageItem(final Context context, final String type, final Cursor cursor, final MessageAdapter.ColumnIndices columnIndices, final int recipientIndex,
      final MessageItemListener listener, final Handler handler, final long timestamp, final RecipientList recipients,
      final long changedTime) throws MmsException
      {
    this.handler = handler;
    this.listener = listener;
    this.columnIndexes = columnIndices;
    this.recipients = recipients;
    this.recipientIndex = recipientIndex;
    // messageId is read first for both kinds because the SMS and MMS URIs are built from it.
    this.messageId = cursor.getLong(columnIndices.id);
    this.timestamp = timestamp;
    this.lastChangedTime = changedTime;
    // Set before the MMS details job is posted, which reads it on the worker thread.
    this.messageKind = type;

    if ("sms".equals(type)) {
      this.locked = false;
      // In the SMS branch the status column doubles as the SIM id: any value other than -1 sets
      // hasSimId and is copied to simId.
      this.hasSimId = cursor.getLong(columnIndices.status) != -1L;
      if (this.hasSimId) {
        this.simId = cursor.getInt(columnIndices.status);
      }
      this.uri = ContentUris.withAppendedId(Telephony.Sms.CONTENT_URI, this.messageId);
      this.type = cursor.getInt(columnIndices.smsType);
      this.address = cursor.getString(columnIndices.address);

      // Only a DualSimSmsManager exposes a SIM column. If the cursor lacks that column, subId
      // stays -1; otherwise the raw value is converted to a SIM id.
      final SmsManagerAccessor smsManager = SmsManagerAccessor.getInstance("carrier");
      if (smsManager instanceof DualSimSmsManager) {
        final String simIdColumnName = ((DualSimSmsManager) smsManager).getSimColumnName();
        if (simIdColumnName != null) {
          final int simIdColumnIndex = cursor.getColumnIndex(simIdColumnName);
          this.subId = simIdColumnIndex != -1 ? ((DualSimSmsManager) smsManager).convertDatabaseValueToSimId(cursor.getInt(simIdColumnIndex)) : -1;

          Logger2.debug("TorneNix", "%s: MessageItem() simId=%d incoming=%b Uri=", this, this.subId, this.type == 1, this.uri);
        }
      }

      // Sent or queued messages show the self label, or, for a nonzero recipientIndex, the
      // broadcast "from to" string with the address. Received messages look the address up in the
      // application's contacts cache.
      if (SmsMessages.isSentOrQueuedType(this.type)) {
        final String me = context.getString(ResourceIds.StringIds.messagelist_sender_self);
        if (this.recipientIndex == 0) {
          this.displaySender = me;
        }
        else {
          this.displaySender = String.format(context.getString(ResourceIds.StringIds.broadcast_from_to), me, this.address);
        }
      }
      else {
        this.displaySender = ((TorneNix) context.getApplicationContext()).smsIndex.getDisplayName(this.address);
      }

      this.body = cursor.getString(columnIndices.body);
      this.sentDate = cursor.getLong(columnIndices.smsDate);
    }

    else if ("mms".equals(type)) {
      this.mmsDate = cursor.getLong(columnIndices.mmsDate);
      // The MMS date column is in seconds, so it is scaled to milliseconds to match the SMS
      // sentDate.
      this.sentDate = this.mmsDate * 1000L;
      this.uri = ContentUris.withAppendedId(Telephony.Mms.CONTENT_URI, this.messageId);
      this.type = cursor.getInt(columnIndices.mmsMessageBox);
      this.status = cursor.getInt(columnIndices.errorType);
      this.messageType = cursor.getInt(columnIndices.mmsMessageType);
      final String rawSubject = cursor.getString(columnIndices.subject);
      if (!TextUtils.isEmpty(rawSubject)) {
        // The subject column is turned back into bytes and decoded with the row's charset; an
        // empty subject leaves decodedSubject null.
        this.decodedSubject = new EncodedStringValue(cursor.getInt(columnIndices.subjectCharset), PduPersister.getBytes(rawSubject))
        .getString();
      }
      final String deliveryReportRequestedStr = cursor.getString(columnIndices.deliveryReport);
      this.deliveryStatusMap = null;
      // True only when the column holds 128 and the box type is not 1, e.g. "128" in box 2 gives
      // true. A null column short-circuits before parseInt, and a non-numeric value would throw
      // NumberFormatException out of the constructor.
      this.deliveryReportRequested = ((deliveryReportRequestedStr != null) && (this.type != 1) && (Integer.parseInt(deliveryReportRequestedStr)
          == 128));

      // The job holds this item and runs ahead of other queued work on the handler. The MMS fields
      // above are set first because the job reads messageType, uri and mmsDate.
      this.detailsJob = new LoadMmsDetailsJob(context, this);
      handler.postAtFrontOfQueue(this.detailsJob);
    }
    else {
      // Only "sms" and "mms" are accepted; any other kind fails construction.
      throw new MmsException("Unknown type of the message: " + type);
    }
      }

  /**
   * Placeholder items have id -1, no URI and no cursor data, and no details job is posted for
   * them.
   */
  private MessageItem(final String type, final int messageType) {
    this.messageKind = type;
    this.messageId = -1L;
    this.type = messageType;
  }

  public static MessageItem createSmsDraft(final String textBody) {
    final MessageItem messageItem = new MessageItem("sms", 2);
    messageItem.body = textBody;
    return messageItem;
  }

  public static MessageItem createThumbnailItem(final Context context, final int drawableId) {
    final MessageItem messageItem = new MessageItem("mms", 2);
    // The thumbnail is bounded to a 178 dp square: the bitmap is read under that limit, then
    // scaled to max by max. loaded is set at once because no details job exists for this item.
    final int max = Util.dpToPx(178.0F);
    messageItem.thumbnail = BitmapUtil.readBitmapWithADimensionLimit(context, drawableId, new ImageSize(max, max));
    messageItem.thumbnail = BitmapUtil.scale(messageItem.thumbnail, max, max);
    messageItem.loaded = true;
    return messageItem;
  }

  public static MessageItem createSmsWithBody(final String textBody) {
    final MessageItem messageItem = new MessageItem("sms", 1);
    messageItem.body = textBody;
    return messageItem;
  }

  /**
   * Reads the cache row for this message id and fills the display fields when the row is current.
   * A row counts as current when its creation_date is at least mmsDate; e.g. mmsDate 100 with
   * creation_date 90 is stale. If no current row is found and loadAgain is true, the message is
   * stored and the method calls itself once with loadAgain false, so recursion stops after one
   * retry. A second miss only logs a warning.
   */
  void loadMmsDetails(final Context context, final long currentTime, final boolean loadAgain) throws MmsException {
    boolean found = false;
    final Uri mmsCacheUri = ContentUris.withAppendedId(MmsCache.MMS_CACHE_URI, this.messageId);
    final Cursor cursor = context.getContentResolver().query(mmsCacheUri, null, null, null, null);
    if (cursor != null) {
      try {
        if (cursor.moveToFirst()) {
          creationDate = cursor.getLong(cursor.getColumnIndexOrThrow("creation_date"));
          if (mmsDate <= cursor.getLong(cursor.getColumnIndexOrThrow("creation_date"))) {
            found = true;
            // body starts as content_location and is replaced below by the text column when that
            // column is not null.
            body = getColumnString(cursor, "content_location");
            messageSize = cursor.getInt(cursor.getColumnIndexOrThrow("message_size"));
            final int icol = cursor.getColumnIndexOrThrow("attachment_type");
            attachmentType = cursor.isNull(icol) ? -1 : cursor.getInt(icol);
            displaySender = getColumnString(cursor, "sender");
            // The cached sender value serves as both the shown name and the address.
            address = displaySender;
            contentType = getColumnString(cursor, "content_type");
            final String dataUriStr = getColumnString(cursor, "data_uri");
            if (dataUriStr != null) {
              dataUri = Uri.parse(dataUriStr);
            }

            final int textColIndex = cursor.getColumnIndexOrThrow("text");
            if (!cursor.isNull(textColIndex)) {
              body = cursor.getString(textColIndex);
            }

            final int thumbColIndex = cursor.getColumnIndexOrThrow("thumbnail");
            if (!cursor.isNull(thumbColIndex)) {
              thumbnail = BitmapUtil.readBitmap(cursor.getBlob(thumbColIndex), context);
            }

            // Delivery status is looked up only for messages whose header asked for a report.
            if (deliveryReportRequested) {
              loadDeliveryStatus(context);
            }
            // Marks the item as current with the change time given to the constructor.
            lastSeenTime = lastChangedTime;
          }
        }
      }
      finally {
        Util.closeQuietly(cursor);
      }
    }

    if (!found) {
      if (loadAgain) {
        // Passes currentTime, mmsDate and the resendable flag to MmsCache.store, then retries the
        // lookup with loadAgain false so no second store happens.
        cachedUri = MmsCache.store(context, this.uri, currentTime, mmsDate, this.isResendable());
        loadMmsDetails(context, currentTime, false);
      } else {
        if (cachedUri == null) {
          Log.w("TorneNix", "MMS cached message hasn't been added for " + this.uri + "! " + creationDate + ":" + mmsDate);
        } else {
          Log.w("TorneNix", "MMS cached message hasn't been added for " + this.uri + "! " + creationDate + ":" + mmsDate);
        }
      }
    }
  }

  /**
   * Mms delivery status
   */

  private void loadDeliveryStatus(final Context context) {
    // Builds a recipient-to-status map, then rekeys it by display name. Each recipient starts at
    // delivery 0 and read -1, so a recipient with no report row keeps status 0. With a null
    // recipients list nothing runs, and deliveryStatusMap keeps its previous value.
    final HashMap<String, MmsStatusInfo> newDeliveryStatusMap = new HashMap<String, MmsStatusInfo>();
    final ContactsCache smsIndex = ((TorneNix) context.getApplicationContext()).smsIndex;

    if (recipients != null) {
      for (final Recipient recipient : recipients) {
        newDeliveryStatusMap.put(recipient.numberOrName(), new MmsStatusInfo(0, -1));
      }

      final Uri uri = Uri.withAppendedPath(Telephony.Mms.REPORT_STATUS_URI, String.valueOf(messageId));
      final Cursor cursor = context.getContentResolver().query(uri,
          new String[] {
              "address",
              "delivery_status",
              "read_status"
          }, null, null, null);

      if (cursor != null) {
        try {
          while (cursor.moveToNext()) {
            final String addr = cursor.getString(0);
            final MmsStatusInfo statusInfo = new MmsStatusInfo(cursor.getInt(1), cursor.getInt(2));
            // An exact address match replaces the seeded entry. A report for an address not among
            // the keys goes through the suffix match below.
            if (newDeliveryStatusMap.containsKey(addr)) {
              newDeliveryStatusMap.put(addr, statusInfo);
            } else {
              // Fall back to matching on the last four characters of the address.
              final Set<String> recipientAddrs = newDeliveryStatusMap.keySet();
              // Reversing both strings makes the first-four regionMatches compare the last four,
              // e.g. +15551234 and 5551234 both give 4321. If several recipients match, the first
              // in HashMap iteration order wins.
              final String reversedAddr = new StringBuilder(addr).reverse().toString();
              String matchingAddr = null;
              for (final String recipientAddr : recipientAddrs) {
                final String reversedRecipientAddr = new StringBuilder(recipientAddr).reverse().toString();
                // regionMatches returns false when either reversed string is shorter than four
                // characters, so short addresses never match by suffix and are added under their
                // own key.
                if (reversedRecipientAddr.regionMatches(0,
                    reversedAddr, 0, 4)) {
                  matchingAddr = recipientAddr;
                  break;
                }
              }

              if (matchingAddr != null) {
                newDeliveryStatusMap.put(matchingAddr, statusInfo);
              } else {
                // We've got no idea who this report is for.
                newDeliveryStatusMap.put(addr, statusInfo);
                Log.w("TorneNix", "Failed to match up recipient " + addr + " to mms delivery report request");
              }
            }
          }
        }
        finally {
          cursor.close();
        }
      }
      final HashMap<String, MmsStatusInfo> nameBasedMap = new HashMap<String, MmsStatusInfo>();
      // Rekeying by display name merges addresses that resolve to the same name; the entry visited
      // last in iteration order wins.
      for (final String address : newDeliveryStatusMap.keySet()) {
        final String name = smsIndex.getDisplayName(address);
        nameBasedMap.put(name, newDeliveryStatusMap.get(address));
      }

      // The finished map is published in one assignment, so readers of the volatile field see
      // either the old map or the complete new one.
      this.deliveryStatusMap = nameBasedMap;
    }
  }

  // 0 when a report failed, 1 when every recipient has a non-zero status, otherwise 2
  public final int getDeliveryStatus() {
    // Status 0 clears allReported; 129 and 134 leave it set; any other value, 130 included, sets
    // hasFailures and stops the scan. E.g. {129, 134} gives 1, {129, 0} gives 2 and {129, 130}
    // gives 0. An empty map keeps allReported true and gives 1, while a null map gives 2.
    int result = 0;
    if (this.deliveryStatusMap != null) {

      boolean hasFailures = false;
      boolean allReported = true;
      for (final MmsStatusInfo statusInfo : deliveryStatusMap.values()) {
        if (statusInfo.deliveryStatus == 0) {
          allReported = false;
        }
        else if (statusInfo.deliveryStatus == 130
            || (statusInfo.deliveryStatus != 0
            && statusInfo.deliveryStatus != 134 && statusInfo.deliveryStatus != 129)) {
          hasFailures = true;
          allReported = false;
          break;
        }
      }

      if (hasFailures) {
        result = 0;
      }
      else {
        if (allReported) {
          result = 1;
        }
        else {
          result = 2;
        }
      }
    }
    else {
      result = 2;
    }

    return result;
  }

  /**
   * Returns null for a NULL cell instead of calling getString; a missing column makes
   * getColumnIndexOrThrow throw IllegalArgumentException.
   */
  private static String getColumnString(final Cursor cursor, final String columnName) {
    final int icol = cursor.getColumnIndexOrThrow(columnName);
    return cursor.isNull(icol) ? null : cursor.getString(icol);
  }

  /**
   * Every instance gets "sms" or "mms" as messageKind, so exactly one of isMms and isSms is true.
   */
  public final boolean isMms() {
    return this.messageKind.equals("mms");
  }

  public final boolean isSms() {
    return this.messageKind.equals("sms");
  }

  public final boolean isResendable() {
    // An MMS qualifies when MmsUtils counts its box as outgoing; an SMS qualifies when its type is
    // failed, outbox, queued or sent.
    final boolean mms = this.isMms() && MmsUtils.isOutgoingBox(this.type);
    final boolean sms = isSms() && (type == Telephony.Sms.MESSAGE_TYPE_FAILED || this.type == Telephony.Sms.MESSAGE_TYPE_OUTBOX
        || this.type == Telephony.Sms.MESSAGE_TYPE_QUEUED || this.type == Telephony.Sms.MESSAGE_TYPE_SENT);
    return mms || sms;
  }

  @Override
  protected void finalize() throws Throwable {
    // Removes a details job that is still queued on the handler, then drops the references.
    if (detailsJob != null && handler != null) {
      handler.removeCallbacks(detailsJob);
    }
    detailsJob = null;
    handler = null;
    listener = null;
    super.finalize();
  }

  public interface MessageItemListener {
    void onMessageUpdated(String messageType, long messageId);
  }

  static class LoadMmsDetailsJob implements Runnable {
    private Context context;
    private MessageItem message;

    public LoadMmsDetailsJob(final Context context, final MessageItem message) {
      this.context = context;
      this.message = message;
    }

    @Override
    public void run() {
      try {
        // Copies the fields to locals because both fields are set to null at the end of a
        // successful run.
        final MessageItem message = this.message;
        final Context context = this.context;
        final long timestamp = message.timestamp;

        // Notification indications take only their size, read from the stored PDU. Every other MMS
        // type goes through the cache, with one store-and-retry allowed.
        if (message.messageType == PduHeaders.MESSAGE_TYPE_NOTIFICATION_IND) {
          final GenericPdu pdu = PduPersister.getPduPersister(context.getApplicationContext()).load(message.uri);
          if (pdu instanceof NotificationInd) {
            message.messageSize = ((NotificationInd) pdu).getMessageSize();
            message.lastSeenTime = message.lastChangedTime;
          }
        }
        else {
          message.loadMmsDetails(context, timestamp, true);
        }

        // loaded is set before the listener call, so the listener sees the filled item. An
        // MmsException skips both and leaves the references held.
        message.loaded = true;
        if (message.listener != null) {
          message.listener.onMessageUpdated("mms", message.messageId);
        }

        this.context = null;
        this.message = null;
      }
      catch (final MmsException e) {
        Log.e("TorneNix", e.getMessage(), e);
      }
    }

    @Override
    protected void finalize() throws Throwable {
      message = null;
      context = null;
      super.finalize();
    }
  }

  public static class MmsStatusInfo {
    /**
     * getDeliveryStatus treats deliveryStatus 0 as not yet reported; seeded recipients carry
     * readStatus -1.
     */
    public int deliveryStatus;
    public int readStatus;

    public MmsStatusInfo(final int deliveryStatus, final int readStatus) {
      this.deliveryStatus = deliveryStatus;
      this.readStatus = readStatus;
    }
  }

  /**
   * Reruns only the delivery-status lookup, whether or not a report was requested, then marks the
   * item seen and notifies the listener, as LoadMmsDetailsJob does. Unlike that job, it keeps its
   * references after running.
   */
  public static class UpdateMmsDeliveryStatus implements Runnable {
    private Context context;
    private MessageItem message;

    public UpdateMmsDeliveryStatus(final Context context, final MessageItem message) {
      this.context = context;
      this.message = message;
    }

    @Override
    public void run() {
      this.message.loadDeliveryStatus(this.context);
      this.message.lastSeenTime = this.message.lastChangedTime;
      if (this.message.listener != null) {
        this.message.listener.onMessageUpdated("mms", this.message.messageId);
      }
    }

    @Override
    protected void finalize() throws Throwable {
      super.finalize();
      this.context = null;
      this.message = null;
    }
  }
}
