/*
 * Background job that sends the stored GDPR consent as JSON in an HTTP PUT to a consent URL keyed
 * by the stored advertising id. It sends nothing when there is no id or the record is already
 * marked sent. It also stops once at least eight attempts have been made and the consent timestamp
 * is over three days old. Each try bumps the attempt count before connecting. A 2xx reply leads to
 * setFlag(true) and setRegion(null), while any failure is swallowed and waits for a later start().
 */
package com.p1.tornenix.adverts;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;
import com.tornenix.UrlHelper;
import com.p1.tornenix.sms.BaseService;
import com.tornenix.util.Util;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import org.json.JSONObject;

public class ConsentService extends BaseService
{
    /**
     * Matched against the Operation extra in onHandleWork; any other value does nothing.
     */
    public static final int OPERATION_SEND = 401;
    
    
    /**
     * Queues one send job; the skip and give-up checks run when the job runs, not here.
     */
    public static void start(Context context)
    {
        enqueueForService(context, createJobIntent(context, OPERATION_SEND, ConsentService.class));
    }


    @Override
    protected void onHandleWork(@NonNull Intent intent)
    {
        int operation = intent.getIntExtra("Operation", -1);
        switch (operation)
        {
        case OPERATION_SEND:
            ConsentRecorder consentRecorder = new ConsentRecorder();
            String aaid = ChompPrefs.getGdprAaid(consentRecorder.appContext);
            if (TextUtils.isEmpty(aaid))
            {
                // Nothing to send without an AAID
            }
            else
            {
                boolean isSent = ChompPrefs.isGdprSent(consentRecorder.appContext);
                if (isSent)
                {
                    // Already sent, don't resend
                }
                else
                {
                    int attempts = ChompPrefs.getGdprSendAttempts(consentRecorder.appContext);
                    long timestamp = ChompPrefs.getGdprTimestamp(consentRecorder.appContext);
                    // 259200000 ms, which still fits in an int.
                    long threeDays = 3 * (24 * 60 * 60 * 1000);
                    // Both conditions are needed to give up, e.g. eight attempts on a consent two
                    // days old still retries, and once it is over three days old it stops.
                    if ((attempts >= 8) && (timestamp < (System.currentTimeMillis() - threeDays)))
                    {
                        // Give up on sending the consent value
                    }
                    else
                    {
                        HttpURLConnection urlConnection = null;
                        try
                        {
                            // Counted before the request, so a failure at any later step still
                            // moves toward the limit of eight.
                            consentRecorder.setCount(ChompPrefs.getGdprSendAttempts(consentRecorder.appContext) + 1);
                            
                            URL url = new URL(UrlHelper.toDevUrl("https://consent.messaging.example/consent/" + aaid));

                            urlConnection = (HttpURLConnection) url.openConnection();
                            urlConnection.setRequestMethod("PUT");
                            urlConnection.setDoInput(true);
                            urlConnection.setDoOutput(true);
                            urlConnection.setInstanceFollowRedirects(true);
                            
                            // Empty values are skipped rather than sent as empty headers.
                            setHeaderIfNotEmpty(urlConnection, "User-Agent", TorneNix.getInstance().getDebugInfo());
                            setHeaderIfNotEmpty(urlConnection, "Accept-Encoding", "gzip");
                            setHeaderIfNotEmpty(urlConnection, "Content-Type", "application/json");
                            
                            urlConnection.connect();

                            OutputStream out = null;
                            try
                            {
                                out = urlConnection.getOutputStream();
                   
                                // The body is a JSON object with language, timestamp and text from
                                // preferences.
                                JSONObject gdprConsent = new JSONObject()
                                    .put("language", ChompPrefs.getGdprLanguage(consentRecorder.appContext))
                                    .put("timestamp", ChompPrefs.getGdprTimestamp(consentRecorder.appContext))
                                    .put("text", ChompPrefs.getGdprText(consentRecorder.appContext))
                                    ;
                                String formData = gdprConsent.toString();
                                out.write(formData.getBytes(Charset.forName("UTF-8")));
                                out.flush();
                                
                                // getInputStream throws on 4xx and 5xx codes, so those usually
                                // reach the catch first; the check below also rejects 1xx and 3xx.
                                byte[] response = Util.readAllBytes(urlConnection.getInputStream());
                                String responseString = new String(response, "UTF-8");
                                int statusCode = urlConnection.getResponseCode();
                                
                                if ((statusCode < 200) || (300 <= statusCode))
                                {
                                    throw new IOException("Returned " + statusCode + " HTTP response code");
                                }
                                
                            }
                            finally
                            {
                                Util.closeQuietly(out);
                            }
                            
                            // Reached only after the body was written and a 2xx reply was read.
                            consentRecorder.setFlag(true);
                            consentRecorder.setRegion(null);
                        }
                        catch (Exception e)
                        {
                            // Retried on the next attempt
                        }
                        finally
                        {
                            if (urlConnection != null)
                            {
                                urlConnection.disconnect();
                            }
                        }
                    }
                }
            }
            break;
        }
    }
    
    
    private void setHeaderIfNotEmpty(HttpURLConnection urlConnection, String headerKey, String headerValue)
    {
        // TextUtils.isEmpty treats null and empty alike.
        if (!TextUtils.isEmpty(headerValue))
        {
            urlConnection.setRequestProperty(headerKey, headerValue);
        }
    }
}
