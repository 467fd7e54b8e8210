/*
 * Legacy MmsSender that drives an MmsConnection and an MmsTransactionSender built on first use.
 * connect only probes the link: on failure it may post a notification asking the user to enable
 * mobile data, and on success it clears MMS notifications. sendSendReq and downloadMms each run
 * one HTTP transaction and pass the result, or null on failure, to the processors inherited from
 * MmsSender, which decide on retries. sendAcknowledgeInd flips the alternative-URL flag on 403/404
 * and tries once more. closeConnection reverts the mobile data, WiFi and network-feature changes
 * recorded on the connection.
 */
package com.p1.tornenix.mms.send;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.google.android.mms.pdu.AcknowledgeInd;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.RetrieveConf;
import com.google.android.mms.pdu.SendConf;
import com.google.android.mms.pdu.SendReq;
import com.tornenix.ChompPrefs;
import com.p1.tornenix.mms.MmsConnection;
import com.p1.tornenix.mms.MmsHttpException;
import com.p1.tornenix.mms.MmsService;
import com.p1.tornenix.mms.MmsSettings;
import com.p1.tornenix.mms.MmsTransactionSender;
import com.tornenix.system.logging.Logger2;
import com.tornenix.util.MessageNotifier;
import com.tornenix.util.NetworkConnectivityHelper;
import com.tornenix.util.Util;

import java.io.IOException;

public final class LegacyMmsSender extends MmsSender {
    private Context context;
    /**
     * Built on first use by getTransactionSender with the connection's sendMethod at that moment,
     * and never replaced afterwards.
     */
    private MmsTransactionSender sender;
    private MmsConnection connection;
    
    public LegacyMmsSender(Context context) {
        this.context = context;
        connection = new MmsConnection(context);
    }

    @Override
    public final boolean connect(boolean returnError) {
        boolean result = false;
        
        if (!connection.connect()) {
            Logger2.debug("TorneNix", "Couldn't connect");
            
            if (connection.networkHelper.getMobileDataEnabled()) {
                Logger2.debug("TorneNix", "Have a mobile data connection yet MMS isn't enabled?");
            } else if (returnError){
                MessageNotifier.showEnableMobileDataToSendMms(context, MmsService.createRetryIntent(context), connection.networkHelper.canControlMobileData());
            } else {
                MessageNotifier.showEnableMobileDataToReceiveMms(context, MmsService.createRetryIntent(context), connection.networkHelper.canControlMobileData());
            }
        } else {
            // We got a connection - tell the user they don't need to enable
            // mobile data anymore.
            MessageNotifier.cancelMmsNotifications(context);
            
            Logger2.debug("TorneNix", "Connected");
            // The connection is released right away; the transaction methods below call
            // finishedWithConnection again before they use the network.
            connection.finishedWithConnection();
            
            result = true;
        }
        
        return result;
    }

    @Override
    public final void sendSendReq(SendReq sendReq, Uri queueMessage, Uri message, int oldRetryIndex) {
        Logger2.debug("TorneNix", "%s: sendSendReq(%s, %s, %s, %d)", this, sendReq, queueMessage, message, oldRetryIndex);
        SendConf sendConf;
        try {
            connection.finishedWithConnection();
            Util.sleepQuietly(200L);
            GenericPdu apiResponseReturnValuePdu = getTransactionSender().sendPdu(-1L, sendReq, null);
            // A response that is not a SendConf is treated like no response, so SendProcessor
            // schedules a retry.
            sendConf = apiResponseReturnValuePdu instanceof SendConf ? (SendConf)apiResponseReturnValuePdu : null;
        } catch (IOException e) {
            Logger2.debug("TorneNix", "%s: sendSendReq() failed to send SendReq due to %s", this, e);
            sendConf = null;
        }
        sendProcessor.processIncoming(context, queueMessage, message, oldRetryIndex, sendReq, sendConf);
    }
    
    @Override
    public final void downloadMms(Uri queueMessage, Uri message, String contentLocation, int oldRetryIndex) {
        Logger2.debug("TorneNix", "%s: downloadMms(%s, %d)", this, contentLocation, oldRetryIndex);
        RetrieveConf retrieveConf = null;
        try {
            connection.finishedWithConnection();
            GenericPdu retrievePdu = getTransactionSender().retrieve(contentLocation);
            // A null or wrongly typed response is turned into an IOException so one catch covers
            // every failure; retrieveConf then stays null and is still handed to
            // handleRetrieveConf.
            if (retrievePdu == null) {
                throw new IOException("Empty response");
            } else if (!(retrievePdu instanceof RetrieveConf)) {
                throw new IOException("Expected RetrieveConf instead received "  + retrievePdu.getClass().toString());
            }
            retrieveConf = (RetrieveConf)retrievePdu;
        } catch (IOException e) {
            Logger2.debug("TorneNix", "%s: downloadMms(%s, %d) failed %s", this, contentLocation, oldRetryIndex, e);
        }
        notificationProcessor.handleRetrieveConf(this, context, queueMessage, message, oldRetryIndex, retrieveConf, contentLocation);
    }

    @Override
    public final void sendAcknowledgeInd(AcknowledgeInd ind, String contentLocation, int oldRetryIndex, Uri message) throws IOException {
        Logger2.debug("TorneNix", "%s: sendAcknowledgeInd(%s, %s, %d)", this, ind, contentLocation, oldRetryIndex);
        String printPduClassName = ind.getClass().getSimpleName();
        String selectedContentLocation = null; 
        // selectedContentLocation only decides the URL text written to the log; every attempt
        // passes contentLocation itself to sendPdu.
        if (MmsSettings.isUsingAlternativeUrl()) {
            if (contentLocation != null) {
                selectedContentLocation = contentLocation;
            } else {
                selectedContentLocation = null;
            }
        }
        for (int tryIndex = 0 ; tryIndex < 2 ; tryIndex++) {
            String urlToUse;
            if (selectedContentLocation != null) {
                urlToUse = selectedContentLocation;
            } else {
                urlToUse =  "MMSC URL";
            }
            Logger2.debug("TorneNix", "Sending " + printPduClassName + " using " + urlToUse);
            try {
                getTransactionSender().sendPdu(-1L, ind, contentLocation);
                break;
            } catch (MmsHttpException e2) {
                if (e2.statusCode == 204) {
                    break;
                }
                if (shouldSwitchApn(e2) && MmsSettings.isUsingAlternativeUrl()) {
                    MmsSettings.setUsingAlternativeUrl(false);
                    selectedContentLocation = null;
                } else if (shouldSwitchApn(e2) && !MmsSettings.isUsingAlternativeUrl()) {
                    MmsSettings.setUsingAlternativeUrl(true);
                    selectedContentLocation = contentLocation;
                } else {
                    throw e2;
                }
            }
        }
    }
    
    private static boolean shouldSwitchApn(MmsHttpException e2) {
        return e2.statusCode == 404 || e2.statusCode == 403;
    }
    
    @Override
    public final void closeConnection() {
        Logger2.debug("TorneNix", "%s: closeConnection()", this);
        MmsConnection mmsConnection = connection;
        Logger2.debug("TorneNix", mmsConnection + ": finishedWithConnection called");
        if (ChompPrefs.isAutoToggleMobileData(mmsConnection.context) && ChompPrefs.isMobileDataEnabledByApp(mmsConnection.context)) {
            mmsConnection.networkHelper.setMobileDataEnabled(false);
            ChompPrefs.setMobileDataEnabledByApp(mmsConnection.context, false);
        }
        // wifiDisabled is reset after re-enabling WiFi so repeated calls do not toggle it again.
        if (mmsConnection.wifiDisabled) {
            Logger2.debug("TorneNix", mmsConnection + ": Re-activating WiFi");
            mmsConnection.setWifiEnabled(true);
            mmsConnection.wifiDisabled = false;
        }
        // The MMS network feature is released only when a network type was recorded and sendMethod
        // is 0, 2 or -1.
        if (mmsConnection.networkType != -1 && (mmsConnection.sendMethod == 0 || mmsConnection.sendMethod == 2 || mmsConnection.sendMethod == -1)) {
            NetworkConnectivityHelper networkHelper = mmsConnection.networkHelper;
            int networkType = mmsConnection.networkType;
            // Any failure of the reflective call, including a missing method, is swallowed, so
            // this step never throws.
            try {
                // Hidden API, so it is called through reflection.
                ConnectivityManager.class.getMethod("stopUsingNetworkFeature", int.class, String.class)
                        .invoke(networkHelper.connectivityManager, networkType, "enableMMS");
                Logger2.debug("TorneNix", "stopUsingNetworkFeature(" + networkType + ", enableMMS)");
            } catch (Exception e) {
                (new Object[1])[0] = e;
            }
        }
    }

    @Override
    public final boolean isAvailable() {
        // All devices can send using Legacy mode.
        return true;
    }

    /**
     * Synchronized so concurrent first calls build one sender; transaction settings are read only
     * on that first call.
     */
    private synchronized MmsTransactionSender getTransactionSender() {
        if (sender == null) {
            sender = new MmsTransactionSender(context,
                                                    MmsService.getTransactionSettings(context),
                                                    connection.sendMethod);
        }
        return sender;
    }
}
