/*
 * Sends encoded MMS PDUs to the MMSC over HTTP and fetches messages from it, always through
 * request(). sendPdu encodes the PDU with PduComposer, picks the target URL and parses the reply;
 * retrieve does a bodiless GET of a content location. request() works out the proxy from the
 * MmsApnConfig. When sendMethod is 0 it routes the host over the MMS network before opening the
 * connection. Any reply other than HTTP 200 becomes an MmsHttpException, so callers only ever
 * parse a successful body.
 */
package com.p1.tornenix.mms;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.PduComposer;
import com.p1.tornenix.mms.apn.MmsApnConfig;
import com.tornenix.system.logging.Logger2;
import com.tornenix.util.NetworkConnectivityHelper;
import com.tornenix.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

/**
 * Talks HTTP to the MMSC in Legacy mode: posts encoded PDUs and fetches messages, through the
 * configured proxy when there is one. Over the MMS APN (sendMethod 0) the phone is first asked
 * to route the MMSC or proxy host over that network.
 */
public final class MmsTransactionSender {
    private static final String HDR_ACCEPT = "*/*, application/vnd.wap.mms-message, application/vnd.wap.sic";
    private static final String MMS_CONTENT_TYPE = "application/vnd.wap.mms-message";

    private final Context context;
    private final MmsApnConfig settings;
    /**
     * Only the value 0 changes behaviour: request() then routes the target host over the MMS
     * network first, while any other value connects over whatever network is current.
     */
    private final int sendMethod;

    public MmsTransactionSender(Context context, MmsApnConfig settings, int sendMethod) {
        this.context = context;
        this.settings = settings;
        this.sendMethod = sendMethod;
    }

    /**
     * Posts the PDU and returns the PDU the MMSC answers with (null when it answers with nothing
     * readable). The PDU goes to the MMSC URL, or to contentLocation when the alternative URL is
     * in use (MmsSettings) and there is one. The token is only logged.
     */
    public GenericPdu sendPdu(long token, GenericPdu pdu, String contentLocation) throws IOException {
        // make() returns null for a PDU it can't encode, so the null check turns that into an
        // IOException before any network work is done.
        byte[] data = new PduComposer(context, pdu).make();
        if (data == null) {
            throw new IOException("Can't encode " + pdu.getClass().getSimpleName());
        }
        // The content location replaces the MMSC only when both the alternative-URL setting is on
        // and a location was passed; otherwise mmscUrl() is used, and it throws when no MMSC is
        // configured.
        String url = MmsSettings.isUsingAlternativeUrl() && contentLocation != null ? contentLocation : mmscUrl();
        Logger2.debug("TorneNix", "%s: sendPdu(%d) to %s", this, token, url);
        // request() has already thrown for any status but 200, so only a successful body reaches
        // parsePdu.
        return MmsUtils.parsePdu(request(url, data));
    }

    /**
     * Fetches the message at the content location of a notification.
     */
    public GenericPdu retrieve(String contentLocation) throws IOException {
        Logger2.debug("TorneNix", "%s: retrieve(%s)", this, contentLocation);
        return MmsUtils.parsePdu(request(contentLocation, null));
    }

    private String mmscUrl() throws IOException {
        if (settings == null || TextUtils.isEmpty(settings.mmscUrl)) {
            throw new IOException("No MMSC URL is set");
        }
        return settings.mmscUrl;
    }

    /**
     * A POST of body, or a GET when body is null. Any status but 200 throws MmsHttpException.
     */
    private byte[] request(String url, byte[] body) throws IOException {
        boolean useProxy = settings != null && !TextUtils.isEmpty(settings.mmsProxy);
        int proxyPort = 80;
        if (useProxy && !TextUtils.isEmpty(settings.mmsProxyPort)) {
            try {
                proxyPort = Integer.parseInt(settings.mmsProxyPort);
            } catch (NumberFormatException e) {
                throw new IOException("Bad MMS proxy port " + settings.mmsProxyPort);
            }
        }
        if (sendMethod == 0) {
            // With a proxy the TCP connection goes to the proxy rather than to the URL's host, so
            // the proxy is the host that must be reachable over the MMS network.
            String host = useProxy ? settings.mmsProxy : Uri.parse(url).getHost();
            NetworkConnectivityHelper networkHelper = new NetworkConnectivityHelper(context);
            // rerouteDns runs before InetAddress.getByName resolves the host below, and a refused
            // route aborts the request with an IOException.
            networkHelper.rerouteDns(ConnectivityManager.TYPE_MOBILE_MMS);
            if (!networkHelper.requestRouteToHost(ConnectivityManager.TYPE_MOBILE_MMS, InetAddress.getByName(host))) {
                throw new IOException("Can't route to " + host + " over the MMS network");
            }
        }
        // Proxy.NO_PROXY makes the connection go direct, ignoring any system proxy.
        Proxy proxy = useProxy ? new Proxy(Proxy.Type.HTTP, new InetSocketAddress(settings.mmsProxy, proxyPort)) : Proxy.NO_PROXY;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection(proxy);
        try {
            conn.setConnectTimeout(60000);
            conn.setReadTimeout(60000);
            conn.setRequestProperty("Accept", HDR_ACCEPT);
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", MMS_CONTENT_TYPE);
                // Fixed-length mode sends the body with its exact Content-Length instead of
                // buffering it or chunking it.
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    Util.closeQuietly(out);
                }
            }
            // For a GET this is where the request is actually sent; for a POST the body has
            // already been written and closed.
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new MmsHttpException(status, conn.getResponseMessage());
            }
            InputStream in = conn.getInputStream();
            try {
                return Util.readAllBytes(in);
            } finally {
                Util.closeQuietly(in);
            }
        } finally {
            // Runs on every path, including the MmsHttpException thrown for a bad status.
            conn.disconnect();
        }
    }
}
