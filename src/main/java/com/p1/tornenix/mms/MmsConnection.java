package com.p1.tornenix.mms;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.tornenix.ChompPrefs;
import com.tornenix.system.logging.Logger2;
import com.tornenix.util.NetworkConnectivityHelper;
import com.tornenix.util.Util;

/**
 * The network an MMS goes over in Legacy mode. sendMethod says which one connect() found: 0 the
 * MMS APN (through the "enableMMS" network feature), 1 WiFi, 2 the ordinary mobile data
 * connection, -1 none. networkType is the network the feature was requested on, or -1.
 * wifiDisabled is set while WiFi is switched off for the transfer.
 */
public final class MmsConnection {
    /** How long connect() waits for the MMS APN to come up. */
    private static final long CONNECT_TIMEOUT = 30000L;

    public final Context context;
    public final NetworkConnectivityHelper networkHelper;
    public int networkType = -1;
    public int sendMethod = -1;
    public boolean wifiDisabled;

    public MmsConnection(Context context) {
        this.context = context;
        this.networkHelper = new NetworkConnectivityHelper(context);
    }

    /**
     * Brings up a network for MMS, following the MMS settings: switches mobile data on when the
     * app may, uses WiFi when preferred and connected, switches WiFi off when asked to, then
     * requests the MMS APN and waits for it. Without it, the ordinary mobile data connection is
     * used when there is one. False when there is no network for MMS.
     */
    public boolean connect() {
        if (ChompPrefs.isAutoToggleMobileData(context) && networkHelper.canControlMobileData()
                && !networkHelper.getMobileDataEnabled()) {
            networkHelper.setMobileDataEnabled(true);
            ChompPrefs.setMobileDataEnabledByApp(context, true);
        }
        if (ChompPrefs.isPreferWifi(context) && isConnected(ConnectivityManager.TYPE_WIFI)) {
            sendMethod = 1;
            return true;
        }
        if (ChompPrefs.isDeactivateWifi(context) && wifiManager().isWifiEnabled()) {
            Logger2.debug("TorneNix", this + ": Deactivating WiFi");
            setWifiEnabled(false);
            wifiDisabled = true;
        }
        networkType = ConnectivityManager.TYPE_MOBILE;
        // 0: the MMS APN is already up, 1: it is being brought up.
        int result = networkHelper.startNetworkFeature(networkType, "enableMMS");
        if (result == 0 || (result == 1 && waitForMmsNetwork())) {
            sendMethod = 0;
            return true;
        }
        if (isConnected(ConnectivityManager.TYPE_MOBILE)) {
            sendMethod = 2;
            return true;
        }
        sendMethod = -1;
        return false;
    }

    /**
     * Asks for the MMS APN again so it stays up for the next transfer (the phone drops a network
     * feature nobody renews).
     */
    public void finishedWithConnection() {
        if (sendMethod == 0 && networkType != -1) {
            networkHelper.startNetworkFeature(networkType, "enableMMS");
        }
    }

    public void setWifiEnabled(boolean enabled) {
        wifiManager().setWifiEnabled(enabled);
    }

    private WifiManager wifiManager() {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private boolean isConnected(int type) {
        NetworkInfo info = networkHelper.getNetworkInfo(type);
        return info != null && info.isConnected();
    }

    private boolean waitForMmsNetwork() {
        long deadline = System.currentTimeMillis() + CONNECT_TIMEOUT;
        while (!isConnected(ConnectivityManager.TYPE_MOBILE_MMS)) {
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            Util.sleepQuietly(1000L);
        }
        return true;
    }
}
