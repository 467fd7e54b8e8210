/*
 * Network-based sender that talks to a remote service through request tasks instead of the
 * carrier. send builds a deliver request whose reply is parsed as a license response by
 * DeliverSmsTask and hands the result to TorneNixSendingService. activateLicense and checkLicense
 * each start a LicenseCheckTask on a new thread; the task parses the license reply and reports to
 * a SendCallback, and the callbacks update ChompPrefs. isEnabled always returns false and
 * isAvailable reflects network connectivity.
 */
package com.p1.tornenix.sms;

import android.content.Context;
import android.util.Log;

import com.tornenix.ChompPrefs;
import com.tornenix.util.Util;

import java.util.Date;

import org.xml.sax.SAXException;

public final class SmsSender extends SmsSender2
{
    /**
     * Request task for the license call: a parsed reply leads to onSuccess, while a parse error, a
     * server-reported error or a failed request lead to onError.
     */
    static final class LicenseCheckTask extends RequestTask
    {
        protected com.p1.tornenix.sms.SendCallback callback;

        public LicenseCheckTask(String message, com.p1.tornenix.sms.SendCallback callback, Context context, String uri)
        {
            // The public constructor is the only one that sets the callback; both constructors
            // pass the application context to the base task.
            this(message, context.getApplicationContext(), uri);
            this.callback = callback;
        }

        private LicenseCheckTask(String message, Context context, String uri)
        {
            super(message, context.getApplicationContext(), uri);
        }

        @Override
        protected final void handleResponse(String result) throws SAXException
        {
            try
            {
                com.p1.tornenix.sms.SendCallback callback = this.callback;
                SmsXml.parseLicenseResponse(result, context);
                callback.onSuccess();
            }
            catch (SAXException e)
            {
                Log.e("TorneNix", e.getMessage(), e);
                // A parse failure reports the generic failure string, which checkLicense relies on
                // to tell it apart from a server error.
                callback.onError(context.getString(com.tornenix.ResourceIds.StringIds.failed_to_send_sms_message));
            }
            catch (SmsSendException e)
            {
                // A server-reported error passes its own message, which differs from the generic
                // string.
                callback.onError(e.getMessage());
            }
        }

        @Override
        protected final void reportFailure()
        {
            callback.onError(context.getString(com.tornenix.ResourceIds.StringIds.failed_to_send_sms_message));
        }
    }

    public SmsSender(Context context)
    {
        super(context);
    }

    @Override
    public void send(final SendingContext sendingContext)
    {
        final String message = sendingContext.message;
        SmsManagerAccessor carrierName = SmsManagerAccessor.getInstance("carrier");
        // One is added to the first value from calculateLength, e.g. a first value of 2 gives a
        // count of 3 sent in the request.
        int smsCount = carrierName.calculateLength((CharSequence) message)[0] + 1;
        Date sendDate = SmsMessages.getMessageDate(sendingContext.messageUri, context);
        DeliverSmsTask task = new DeliverSmsTask(
                SmsXml.buildMessage(sendingContext.recipient, message, smsCount, context, sendDate),
                context, "deliver");
        // The task is run synchronously with 3 and 60000L as arguments, and its result is
        // forwarded to the sending service.
        SendResult sendResult = task.attemptSend(3, 60000L);
        TorneNixSendingService.startSendResult(context, sendingContext, sendResult);
    }

    /**
     * Sends the token on a new thread; only a successful parse marks the voucher as activated, and
     * errors are ignored.
     */
    public static void activateLicense(final String token, final Context context)
    {
        com.p1.tornenix.sms.SendCallback callback = new com.p1.tornenix.sms.SendCallback()
        {
            @Override
            public void onSuccess()
            {
                ChompPrefs.setVoucherActivated(context, token);
            }

            @Override
            public void onError(String error)
            {
            }
        };
        LicenseCheckTask task = new LicenseCheckTask(SmsXml.buildLicenseRequest(token, context),
                callback, context, "license");
        new Thread(task).start();
    }
    
    public static void checkLicense(final Context context)
    {
        try
        {
            com.p1.tornenix.sms.SendCallback callback = new com.p1.tornenix.sms.SendCallback()
            {
                @Override
                public void onSuccess()
                {
                }

                @Override
                public void onError(String error)
                {
                    // Only an error other than the generic failure string, i.e. one the server
                    // reported, clears the license-checked flag; failed requests and parse errors
                    // leave it set.
                    if (!context.getString(com.tornenix.ResourceIds.StringIds.failed_to_send_sms_message).equals(error))
                    {
                        ChompPrefs.setLicenseChecked(context, false);
                    }
                }
            };
            LicenseCheckTask task = new LicenseCheckTask(SmsXml.buildLicenseRequest(null, context), callback,
                    context, "license");
            new Thread(task).start();
        }
        catch (NullPointerException e)
        {
            Log.w("TorneNix", e.getMessage(), e);
        }
    }

    @Override
    public boolean isAvailable()
    {
        return Util.isNetworkConnected(context);
    }

    @Override
    public boolean isEnabled()
    {
        // Always false, whatever the network state.
        return false;
    }
}
