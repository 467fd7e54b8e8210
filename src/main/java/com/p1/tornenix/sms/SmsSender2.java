/*
 * Prepares and queues outgoing SMS and picks a sender implementation by send-method name.
 * queueSmsWithCallback splits the text into segments and may swap in an accent-free version when
 * that needs fewer segments. It then inserts one message per recipient, records each in
 * SendingQueue, and starts the sending service once for the method. resetForSend requeues an
 * existing message, moving it back first if it had failed. Subclasses supply availability,
 * enablement and the actual send.
 */
package com.p1.tornenix.sms;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.Telephony;
import android.util.Log;

import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds;
import com.p1.tornenix.provider.SendingQueue;
import com.p1.tornenix.sms.segmentation.MessageSplitter;
import com.p1.tornenix.sms.segmentation.SegmentedMessage;
import com.p1.tornenix.sms.segmentation.SegmentedMessage.Alphabet;
import com.tornenix.system.logging.Logger2;
import com.tornenix.util.AccentRemover;
import com.tornenix.util.Util;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class SmsSender2
{
   /**
    * Called once per recipient right after the insert is attempted, with the recipient as given
    * rather than the thread address. It is called even when the insert returned a null URI.
    */
   public static interface SendCallback
   {
      public void onSent(String address);
   }
   
   /**
    * Per-alphabet limits handed to MessageSplitter in the normal case; both alphabets get 255.
    */
   public static final Map<Alphabet,Integer> segmentLimits = new HashMap<Alphabet, Integer>();
   
   /**
    * Used instead of segmentLimits only when both the carrier send method and CDMA splitting are
    * on; both alphabets get 1.
    */
   public static final Map<Alphabet,Integer> segmentLimitsWithDiacritics = new HashMap<Alphabet, Integer>();

   static
   {
      segmentLimits.put(Alphabet.Text, 255);
      segmentLimits.put(Alphabet.Unicode, 255);
      segmentLimitsWithDiacritics.put(Alphabet.Text, 1);
      segmentLimitsWithDiacritics.put(Alphabet.Unicode, 1);
   }
   
   protected Context context;

   protected SmsSender2(Context context)
   {
      this.context = context;
   }

   /**
    * Shows a dialog if there are no credits.
    * 
    * @return true If the caller can continue sending this message
    */
   public static boolean checkCredits(Context context, String sendMethod)
   {
      // Only the "chomp" method with exactly zero credits is blocked, after a non-cancelable
      // dialog is shown. Every other method, including null, returns true.
      boolean canSend = false;

      if ("chomp".equals(sendMethod) && ChompPrefs.getCredits(context) == 0)
      {
         new AlertDialog.Builder(context)
            .setMessage(context.getString(ResourceIds.StringIds.cannot_send_no_credits))
            .setPositiveButton(ResourceIds.StringIds.ok, null)
            .setCancelable(false)
            .show();
      }
      else
      {
         canSend = true;
      }
      
      return canSend;
   }
   
   /**
    * "carrier" maps to the sim1 label, and any other value, including null, maps to sim2.
    */
   public static String getSimName(Context context, String sendMethod)
   {
      if ("carrier".equals(sendMethod))
         return context.getString(ResourceIds.StringIds.sim1);
      else
         return context.getString(ResourceIds.StringIds.sim2);
   }

   /**
    * sendMethod must not be null, since equals is called on it. Only "chomp" yields SmsSender, and
    * every other name yields CarrierSender.
    */
   public static SmsSender2 createSender(String sendMethod, Context context)
   {
      return 
            sendMethod.equals("chomp")
            ? new SmsSender(context)
            : new CarrierSender(context);
   }
   
   /**
    * A null cursor or a missing row does nothing at all. Otherwise a failed message is moved to
    * folder 20 and a send is scheduled. Its SendingQueue record is then reset, or created if
    * absent, before the service for sendMethod starts.
    */
   public static void resetForSend(Context context, Uri uri, String sendMethod)
   {
      Cursor cursor = context.getContentResolver().query(uri, new String[] { "type" }, null, null, null);
      if (cursor != null)
      {
         boolean needToMoveToOutbox;
         try
         {
            if (cursor.moveToFirst() == false)
            {
               return;
            }
            
            int type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
            needToMoveToOutbox = (type == Telephony.Sms.MESSAGE_TYPE_FAILED);
         }
         finally
         {
            cursor.close();
         }
         
         if (needToMoveToOutbox)
         {
            // Move the failed message back so it is sent again.
            SmsMessages.moveToFolder(context, uri, 20);
            SmsService.scheduleSend(context);
         }
      
         // If we have a sending_queue record for this message, update it
         // If not, we'll create a new one
         ContentValues queueValues = new ContentValues();
         queueValues.put("failed_yn", "N");
         queueValues.put("failure_reason", "");
         queueValues.put("send_via", sendMethod);
         
         String queueId = Long.toString(ContentUris.parseId(uri));
         
         // update returns the number of rows changed. Zero means no queue record exists yet for
         // this id, so a new one is enqueued.
         if (context.getContentResolver().update(SendingQueue.contentUri, queueValues, "sms_id = ?", new String[] { queueId }) == 0)
         {
            SendingQueue.enqueueSend(context, uri, sendMethod);
         }
         
         BaseSmsSendingService.startSendingByMethod(context, sendMethod);
      }
   }
   
   /**
    * Queues an SMS message for sending to each of the recipients.
    */
   public static void queueSms(Set<String> recipients, String messageText, Context context, long threadId, String sendMethod)
   {
      queueSmsWithCallback(recipients, messageText, context, threadId, sendMethod, null);
   }
   
   public static void queueSmsWithCallback(Set<String> recipients, String messageText2, Context context, long threadId, String sendMethod, SendCallback callback)
   {
      Logger2.debug("TorneNix", "%s: queueSms(%s, %s, %s, %d, %s, %s)", SmsSender2.class, recipients, messageText2, context, threadId, sendMethod, callback);

      String messageText = messageText2;
      // Read once, before splitting, and passed to every insertSms call below.
      boolean carrierDoesDiacriticalSplit = ChompPrefs.isCarrierSendMethod(context);
      
      try
      {
         // The original text is split even when compact mode is off. An
         // UnsupportedEncodingException here or below returns before any recipient gets a row.
         SegmentedMessage segmentedText = MessageSplitter.split(messageText, getLimits(context));
         boolean compactSms = ChompPrefs.isCompactSmsMessages(context);
         if (compactSms)
         {
            AccentRemover accentRemover = new AccentRemover();
            String messageTextWithoutDiacritics = accentRemover.removeAccents(messageText);
            SegmentedMessage segmentedTextWithoutDiacritics = MessageSplitter.split(messageTextWithoutDiacritics, getLimits(context));
            // This log reads batches.get(0), so it relies on the split giving at least one batch.
            Logger2.debug("TorneNix", "Message w/o diacritics is " + segmentedTextWithoutDiacritics.toString()+" encoding is "+segmentedTextWithoutDiacritics.batches.get(0).alphabet.toString());
            // The accent-free text is used only when it needs strictly fewer segments. For
            // example, 3 segments against 2 switches to it, while 2 against 2 keeps the original
            // text.
            if (segmentedTextWithoutDiacritics.getSegmentCount() < segmentedText.getSegmentCount())
            {
                 Logger2.debug("TorneNix", "Using Message w/o diacritics saving is "+(segmentedText.getSegmentCount()-segmentedTextWithoutDiacritics.getSegmentCount())+" segments");
                 messageText = messageTextWithoutDiacritics;
                 Logger2.debug("TorneNix", "Message is now \""+messageText+"\"");
            }
         }
      }
      catch (UnsupportedEncodingException e)
      {
         Logger2.error("TorneNix", ":%s: queueSms() threw error %s", SmsSender2.class, e);
         return;
      }

      for (String recipient : recipients)
      {
         // When sending to a thread, use the recipient's address as
         // stored in that thread.
         String address = (threadId != -1
               ? findThreadAddress(context, recipient, threadId) 
               : recipient);
         
         ContentValues additionalContent = new ContentValues();
         SmsManagerAccessor.getInstance(sendMethod).addExtraColumnForOutgoingMessage(additionalContent);
         
         // Inserted with the queued type where the platform supports it, and with type 20
         // otherwise.
         Uri sentMessageUri = SmsMessages.insertSms(address, messageText, threadId, context, Telephony.Sms.CONTENT_URI, Util.supportsQueuedType() ? Telephony.Sms.MESSAGE_TYPE_QUEUED : 20, carrierDoesDiacriticalSplit, additionalContent);
         
         if (callback != null)
            callback.onSent(recipient);
         
         String sendMethodToUse;
         // A null method is logged with a fresh Exception to capture the stack, and "carrier" is
         // used for the queue record.
         if (sendMethod != null)
         {
            sendMethodToUse = sendMethod;
         }
         else
         {
            Logger2.warn("TorneNix", "%s: queueSms() Send method is null %s ", SmsSender2.class, new Exception());
            sendMethodToUse = "carrier";
         }
         
         // When the insert gives a null URI, that recipient is logged and not enqueued, and the
         // loop carries on with the rest.
         if (sentMessageUri != null)
         {
            SendingQueue.enqueueSend(context, sentMessageUri, sendMethodToUse);
         }
         else
         {
            Logger2.warn("TorneNix", "%s: queueSms() null uri returned when inserting message", SmsSender2.class);
         }
      }
      // Sending is started once, after all recipients have been processed, and receives sendMethod
      // as passed in.
      BaseSmsSendingService.startSendingByMethod(context, sendMethod);
   }

   /**
    * Finds the address of the most recent sent message in the thread that
    * matches the given address, or returns the given address if none is found.
    */
   private static String findThreadAddress(Context context, String address, long threadId)
   {
      Cursor recentAddressFromThreadCursor = null;
      try
      {
         recentAddressFromThreadCursor = context.getContentResolver().query(
               Telephony.Sms.CONTENT_URI,
               new String[] { BaseColumns._ID, Telephony.Sms.ADDRESS },
               "thread_id = " + threadId + " and " + Telephony.Sms.TYPE + " = " + Telephony.Sms.MESSAGE_TYPE_SENT + " and " + "PHONE_NUMBERS_EQUAL(address, ?, 0" + ")",
               new String[] { address },
               Telephony.Sms.DATE + " desc limit 1");
         if (recentAddressFromThreadCursor != null)
         {
            if (recentAddressFromThreadCursor.moveToFirst())
            {
               address = recentAddressFromThreadCursor.getString(1);
            }
         }
      }
      catch (Exception ex)
      {
         Log.w("TorneNix", ex.getMessage(), ex);
      }
      finally
      {
         Util.closeQuietly(recentAddressFromThreadCursor);
      }
      return address;
   }

   public abstract boolean isAvailable();

   public abstract boolean isEnabled();

   public abstract void send(SendingContext sendingContext);
   
   /**
    * Only when both the carrier method and CDMA split are enabled are the one-per-alphabet limits
    * returned; otherwise the normal limits are returned. The shared static maps are returned, not
    * copies.
    */
   public static Map<Alphabet,Integer> getLimits(Context context)
   {
      if (ChompPrefs.isCarrierSendMethod(context) && ChompPrefs.isCdmaSplit(context))
      {
         return segmentLimitsWithDiacritics;
      }
      else
      {
         return segmentLimits;
      }
   }
}
