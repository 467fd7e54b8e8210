/*
 * Carries out background SMS work sent as intents, choosing the work by the integer "Operation"
 * extra. The work covers storing received messages, marking messages or whole conversations read
 * or unread, locking messages, writing delivery status, inserting self-addressed messages and
 * scheduling repeat notifications. Most operations refresh widgets through the SmsDataManager
 * built in the constructor. Every path, including the early return when READ_SMS is missing and
 * unknown operation codes, reaches the finally block that completes the wakeful intent.
 */
package com.p1.tornenix.sms;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;
import android.provider.BaseColumns;
import android.provider.Telephony;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;
import com.tornenix.ResourceIds;
import com.p1.tornenix.activities.Class0Activity;
import com.p1.tornenix.base.BaseWakefulBroadcastReceiver;
import com.p1.tornenix.system.RepeatNotificationReceiver;
import com.p1.tornenix.system.cursor.ExtendedMessageCursor;
import com.p1.tornenix.system.cursor.MmsCursor;
import com.p1.tornenix.system.cursor.SmsCursor;
import com.tornenix.system.logging.Logger2;
import com.tornenix.util.MessageNotifier;
import com.tornenix.util.Util;

@SuppressLint("NewApi")
public final class SmsOperationHandler
{
   private static final Uri STATUS_URI = Uri.parse("content://sms/status");
   /**
    * Only the row id is read, because updateStatus needs just the numeric id of the message named
    * by the intent's data URI.
    */
   private static final String ID_PROJECTION[] = new String[] { BaseColumns._ID };

   /**
    * Shared by every operation for widget refreshes and, in markRead and the clearNewMessageFlag
    * fallback, for setting the read flag.
    */
   private final SmsDataManager database;
   final Context context;

   SmsOperationHandler(Context context)
   {
      this.context = context;
      this.database = new SmsDataManager(context);
   }
   
   /**
    * The caller must put an "Operation" int extra on the intent. A missing extra reads as -1,
    * which no case matches, so it is logged by the default branch.
    */
   public void handleOperation(@NonNull Intent intent)
   {
      try
      {
         if (!TorneNix.getInstance().hasPermission(Manifest.permission.READ_SMS))
         {
            // Nothing can be done without READ_SMS.
            return;
         }
         
         int operation = intent.getIntExtra("Operation", -1);
         switch (operation)
         {
         case 1:
            handleReceivedSmsMessage(intent);
            break;
            
         case 3:
            ChompPrefs.setLimit(context.getApplicationContext(), Integer.MAX_VALUE);
            database.refreshWidgets(intent);
            break;

         case 4:
            ScheduledSmsService.startPurge(context);
            database.refreshWidgets(intent);
            break;

         case 7:
            markConversationRead(intent);
            // The above method already refreshes the widgets, so don't refresh here.
            break;
            
         case 8:
            clearNewMessageFlag(intent);
            break;
            
         case 12:
            markRead(intent, true);
            break;
            
         case 13:
            markRead(intent, false);
            break;
            
         case 16:
            updateStatus(intent);
            break;
            
         case 17:
         {
            // The blacklist upgrade runs on its own minimum-priority thread so this handler
            // returns at once. The finally block below can therefore complete the wakeful intent
            // before the thread has finished.
            Thread thread = new Thread("upgrade-blacklist") {
               @Override
               public void run()
               {
                  ChompPrefs.upgradeBlacklist(context);
               }
            };
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();
            break;
         }
            
         case 18:
            // Any exception from the preference checks or scheduling is logged and swallowed, so
            // it never escapes the handler.
            try
            {
               if (ChompPrefs.isRepeatNotificationsEnabled(context))
               {
                  // With an activity present the notification is only rescheduled. Otherwise the
                  // repeat count is raised and the notifications are refreshed as well.
                  if (TorneNix.getInstance().hasActivity())
                  {
                     RepeatNotificationReceiver.schedule(context);
                  }
                  else
                  {
                     ChompPrefs.incrementRepeatNotificationCount(context);
                     RepeatNotificationReceiver.schedule(context);
                     MessageNotifier.refreshNotifications(context, false, true);
                  }
               }            
            }
            catch (Exception e)
            {
               Log.w("TorneNix", e.getMessage(), e);
            }
            break;
            
         case 20:
            setLocked(true, intent);
            break;
            
         case 21:
            setLocked(false, intent);
            break;
            
         case 22:
            // Runs only after the new-install notice has been shown. From KitKat on, it also
            // requires this app to be the default SMS app, since only that app may write to the
            // SMS provider. It deletes the thread for the fixed address, inserts the welcome text
            // as a self message and records that this was done.
            if (ChompPrefs.isNewInstallNoticeShown(context) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || SmsMessages.isDefaultSmsApp(context)))
            {
               long threadId = SmsMessages.getThreadId(new String[] { "+9999999998" }, context.getContentResolver());
               context.getContentResolver().delete(ContentUris.withAppendedId(Telephony.Threads.CONTENT_URI, threadId), null, null);
               
               String message = context.getString(ResourceIds.StringIds.tornenix_welcome2);
               SmsMessages.insertSelfSms(message, context);
               ChompPrefs.setWelcomeMessageInserted(context, true);
            }
            break;
         case 23:
         {
            // The ContentValues in the "Parameter" extra are inserted into the SMS provider as
            // they are, with no checks on their columns.
            ContentValues values = intent.getParcelableExtra("Parameter");
            context.getContentResolver().insert(Telephony.Sms.CONTENT_URI, values);
            break;
         }
         case 24:
         {
            final String teamMessage = intent.getStringExtra("teamMessage");
            // A null or empty teamMessage extra is ignored, so no blank message is inserted.
            if (!TextUtils.isEmpty(teamMessage))
            {
               SmsMessages.insertSelfSms(teamMessage, context);
            }
            break;
         }
         default:
            Log.w("TorneNix", "Can't do operation " + operation);
         }
      }
      finally
      {
         BaseWakefulBroadcastReceiver.completeWakefulIntent(intent);
      }
   }

   /**
    * Sets the ready flag for the whole call. The finally block clears it again even on the early
    * returns for an unparsable or duplicate message.
    */
   private void handleReceivedSmsMessage(Intent intent)
   {
      TorneNix.getInstance().setReady(true);
      try
      {
         Logger2.debug("TorneNix", "%s: handleReceivedSmsMessage(%s)", this, intent);
         
         ReceivedSms sms = ReceivedSms.fromIntent(intent);
         // When no message can be built from the intent, nothing is stored and the widgets are not
         // refreshed.
         if (sms == null)
         {
            return;
         }
         // The body is tried as a header first. A header message is kept only as preference
         // details plus a credits notification, and is never stored as an SMS. A class 0 message
         // is only shown in its activity and is not stored either.
         SmsHeader header = SmsHeader.parse(sms.body);
         if (header != null)
         {
            ChompPrefs.storeHeaderDetails(context, header.token, header.kind, header.sender, header.recipient, header.subject, header.body);
            ((TorneNix)context.getApplicationContext()).handleAllSms();
            MessageNotifier.showCreditsNotification(header, context);
         }
         else if (sms.isClass0)
         {
            Intent showClass0Intent = Class0Activity.createIntent(context, sms);
            context.startActivity(showClass0Intent);
         }
         else
         {
            // Duplicates are dropped before any insert or replace, so a redelivered intent does
            // not create a second row.
            if (SmsMessages.isDuplicateMessage(context, sms))
            {
               Logger2.debug("TorneNix", "%s: handleReceivedSmsMessage() ignoring duplicate %s", this, sms);
               return;
            }
            if (sms.isReplace)
            {
               SmsMessages.replaceMessage(context, sms);
               Logger2.debug("TorneNix", "%s: handleReceivedSmsMessage() replacing message %s", this, sms);
            }
            else
            {
               SmsMessages.insertIncomingMessage(context, sms);
               Logger2.debug("TorneNix", "%s: handleReceivedSmsMessage() inserting message %s", this, sms);
            }
            database.refreshWidgets(intent);
         }
      }
      finally
      {
         TorneNix.getInstance().setReady(false);
      }
   }

   /**
    * A missing "Parameter" gives the default -1, and then nothing is done. Widgets are refreshed
    * both before and after the conversation is marked read.
    */
   private void markConversationRead(Intent intent)
   {
      long threadId = intent.getLongExtra("Parameter", -1);
      if (threadId != -1)
      {
         Context app = context.getApplicationContext();
         database.refreshWidgets(intent);
         MessageNotifier.cancelThreadNotification(app, threadId);
         ContentResolver resolver = app.getContentResolver();
         SmsMessages.markConversationRead(resolver, threadId);
         ReadBroadcaster.sendMarkAsRead(app);
         database.refreshWidgets(intent);
      }
   }

   /**
    * The badge count is cleared first. Then every thread the simple threads query reports as
    * unread is marked read, one thread at a time.
    */
   private void clearNewMessageFlag(Intent intent)
   {
      ContentResolver resolver = context.getApplicationContext().getContentResolver();
   
      MessageNotifier.clearBadgeCount(context);
   
      try
      {
         Uri simpleUri = Telephony.Threads.CONTENT_URI.buildUpon().appendQueryParameter("simple", "true").build();
         Cursor threads = resolver.query(simpleUri, new String[] { Telephony.Threads._ID }, Telephony.Threads.READ + " = 0", null, null);
         if (threads != null)
         {
            try
            {
               while (threads.moveToNext())
               {
                  long threadId = threads.getLong(0);
                  SmsMessages.markConversationRead(resolver, threadId);
               }
            }
            finally
            {
               threads.close();
            }
         }
      }
      catch (SQLiteException e)
      {
         // The threads query failed, so mark the recent SMS and MMS messages read one by one.
         TorneNix sms = TorneNix.getInstance();
         // Either query may return null, and that cursor is skipped. Each row of a non-null cursor
         // has its message URI marked read.
         ExtendedMessageCursor cursors[] = { SmsCursor.queryRecent(sms), MmsCursor.queryRecent(sms) };
         for (ExtendedMessageCursor cursor : cursors)
         {
            if (cursor == null)
               continue;
               
            try
            {
               // An empty cursor is skipped with continue, but because continue sits inside the
               // try, the finally block still closes it.
               if (!cursor.moveToFirst())
               {
                  continue;
               }
               
               do
               {
                  database.setRead(true, cursor.getMessageUri());
               } while (cursor.moveToNext());
            }
            finally
            {
               Util.closeQuietly(cursor);
            }
         }
         // The read broadcast and widget refresh happen only on this fallback path. The normal
         // threads-query path above sends neither.
         ReadBroadcaster.sendMarkAsRead(context);
         database.refreshWidgets(intent);
      }
   }

   /**
    * A null "Parameter" does nothing. If parsing or marking throws, the failure is only logged,
    * and the read broadcast and widget refresh still run.
    */
   private void markRead(Intent intent, boolean read)
   {
      String uriToMark = intent.getStringExtra("Parameter");
      if (uriToMark != null)
      {
         try
         {
            Uri uri = Uri.parse(uriToMark);
            database.setRead(read, uri);
         }
         catch (Exception e)
         {
            Log.w("TorneNix", "Failed to mark message as " + (read ? "read" : "unread") + " with URI " + uriToMark, e);
         }
         
         ReadBroadcaster.sendMarkAsRead(context);
         database.refreshWidgets(intent);
      }
   }

   /**
    * Resolves the intent's data URI to a message id, decodes the status from the "pdu" and
    * "format" extras, and writes it to that id under STATUS_URI. When no row is found it logs and
    * returns, and the cursor is closed in the finally block either way.
    */
   private void updateStatus(Intent intent)
   {
      Logger2.debug("TorneNix", "%s: handleUpdateSmsMessageStatus(%s)", this, intent);
      Cursor cursor = context.getContentResolver().query(intent.getData(), ID_PROJECTION, null, null, null);
      if (cursor != null)
      {
         try
         {
            if (!cursor.moveToFirst())
            {
               Logger2.debug("TorneNix", "Can't find message for status update: " + intent.getData());
               return;
            }

            int messageId = cursor.getInt(0);
            Uri updateUri = ContentUris.withAppendedId(STATUS_URI, messageId);
            ContentValues values = new ContentValues(1);
            byte[] pdu = intent.getByteArrayExtra("pdu");
            String format = intent.getStringExtra("format");
            // The status is always decoded through the "carrier" accessor, whatever method sent
            // the message.
            int status = SmsManagerAccessor.getInstance("carrier").getMessageStatus(pdu, format);
            values.put(Telephony.Sms.STATUS, status);
            context.getContentResolver().update(updateUri, values, null, null);
         }
         finally
         {
            cursor.close();
         }
      }
   }

   /**
    * Writes 1 or 0 to the "locked" column of the message whose URI string comes in the "Parameter"
    * extra.
    */
   private void setLocked(boolean locked, Intent intent)
   {
      ContentValues values = new ContentValues();
      values.put("locked", (locked ? 1 : 0));
      context.getContentResolver().update(Uri.parse(intent.getStringExtra("Parameter")), values, null, null);
   }
}
