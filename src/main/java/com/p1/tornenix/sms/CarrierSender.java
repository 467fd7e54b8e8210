/*
 * Hands one sending context to the platform SMS manager of the chosen SIM. send divides the text
 * into parts and builds one sent PendingIntent per part. When delivery reports are on, it also
 * builds a delivery list in which only the last part's entry is non-null. It arms the timeout
 * alarm before calling sendMultipartTextMessage.
 */
package com.p1.tornenix.sms;

import android.app.PendingIntent;
import android.content.Context;

import com.tornenix.AlarmScheduler;
import com.tornenix.ChompPrefs;
import com.tornenix.system.logging.Logger2;

import java.util.ArrayList;

/**
 * Sends through the phone's carrier with the SMS manager of the message's SIM. Each part reports
 * its sent result to CarrierSmsSentReceiver, and only the last part completes the send; when the
 * user wants delivery reports the last part also asks for one. A timeout alarm completes the send
 * should no sent result ever come.
 */
public final class CarrierSender extends SmsSender2
{
    /**
     * 3 * 60 * 1000 = 180000 ms, counted from just before the send call until the timeout alarm
     * fires.
     */
    private static final long SENT_TIMEOUT = 3 * 60 * 1000L;

    public CarrierSender(Context context)
    {
        super(context);
    }

    @Override
    public void send(SendingContext sendingContext)
    {
        // sendingContext.via chooses the SIM: "carrier_sim2" gives the second SIM's manager, and
        // any other value gives the first.
        SmsManagerAccessor smsManager = SmsManagerAccessor.getInstance(sendingContext.via);
        ArrayList<String> parts = smsManager.divideMessage(sendingContext.message);
        int count = parts.size();

        ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>(count);
        ArrayList<PendingIntent> deliveryIntents = null;
        boolean deliveryReports = ChompPrefs.isSmsDeliveryReports(context);
        if (deliveryReports)
        {
            deliveryIntents = new ArrayList<PendingIntent>(count);
        }
        for (int i = 0; i < count; i++)
        {
            // With a single part, count is 1, so that one part is both first and last and carries
            // the completion flag.
            boolean isLast = i == count - 1;
            // The description keeps the parts' intents apart, e.g. "part 2 of 3"; mutable, as the
            // SMS manager adds its error details.
            sentIntents.add(PendingIntent.getBroadcast(context, 0,
                    CarrierSmsSentReceiver.createSentIntent(context, sendingContext, "part " + (i + 1) + " of " + count, isLast),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
            if (deliveryReports)
            {
                // Earlier parts get null entries, so the list keeps one slot per part and index i
                // stays aligned with part i of the parts list.
                deliveryIntents.add(isLast ? CarrierSmsSentReceiver.getDeliveredPendingIntent(context, sendingContext.messageUri) : null);
            }
        }

        // The alarm is scheduled before sendMultipartTextMessage, so it already exists if the send
        // call throws or no sent broadcast ever arrives.
        AlarmScheduler.getInstance().schedule(System.currentTimeMillis() + SENT_TIMEOUT,
                CarrierSmsSentReceiver.getTimeoutPendingIntent(context, sendingContext));

        Logger2.debug("TorneNix", "%s: send() %d part(s) to %s", this, count, sendingContext.recipient);
        smsManager.sendMultipartTextMessage(sendingContext.recipient, null, parts, sentIntents, deliveryIntents);
    }

    /**
     * Available while the carrier is in service, as the last sent result or phone state left it.
     */
    @Override
    public boolean isAvailable()
    {
        // Defaults to true when the preference has never been written.
        return ChompPrefs.sharedPreferences(context).getBoolean("carrierInService", true);
    }

    /**
     * Sending through the carrier needs nothing switched on.
     */
    @Override
    public boolean isEnabled()
    {
        return true;
    }
}
