/*
 * Wraps a ConnectivityManager and reaches its non-public methods through reflection to read or
 * switch mobile data, start a network feature, and request host routes for a network type. The
 * constructor looks up the mobile data getter and setter once; if either is missing,
 * canControlMobileData reports false and the get and set calls do nothing. The routing and feature
 * methods look up their targets on every call and turn caught exceptions into false, -1 or a
 * no-op. rerouteDns reads the DNS servers from a network type's link properties and asks
 * requestRouteToHost for a route to each one.
 */
package com.tornenix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.tornenix.system.logging.Logger2;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.Collection;
import java.util.Iterator;

public final class NetworkConnectivityHelper {

    /**
     * Both stay null when the lookup fails, and canControlMobileData checks them before either is
     * invoked.
     */
    private Method setMobileDataMethod;
    private Method getMobileDataMethod;
    public ConnectivityManager connectivityManager;

    public NetworkConnectivityHelper(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);

        try {
            // getDeclaredMethod searches only the manager's own runtime class, not its
            // superclasses, unlike the getMethod lookups used elsewhere here.
            setMobileDataMethod = connectivityManager.getClass().getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
            getMobileDataMethod = connectivityManager.getClass().getDeclaredMethod("getMobileDataEnabled");
        } catch (NoSuchMethodException ex) {
            // Mobile data methods are not available
        }
    }

    public final void rerouteDns(int networkType) {

        try {
            // getMethod finds only public methods. Any failure here or further on, including null
            // link properties, ends the whole loop silently.
            Method getLinkPropertiesMethod = ConnectivityManager.class.getMethod("getLinkProperties", int.class);
            Object linkProperties = getLinkPropertiesMethod.invoke(connectivityManager, networkType);
            Logger2.debug("TorneNix", this + ": networkType: " + networkType + " , link properties: " + linkProperties);

            Method getDnsesMethod = linkProperties.getClass().getMethod("getDnses");
            Collection<InetAddress> ips = (Collection<InetAddress>) getDnsesMethod.invoke(linkProperties);
            Iterator<InetAddress> i = ips.iterator();
            while (i.hasNext()) {
                InetAddress ip = i.next();
                // Each DNS server is routed separately; a failed route is only logged and does not
                // stop the remaining servers.
                boolean success = requestRouteToHost(networkType, ip);
                Logger2.debug("TorneNix", this + ": rerouted dns: success=" + success + " : ip=" + ip);
            }
        } catch (Exception e) {
            // Rerouting is skipped when the hidden methods fail
        }
    }

    public final boolean canControlMobileData() {
        // Control is reported only below Lollipop, even when both reflected methods were found.
        boolean available = setMobileDataMethod != null && getMobileDataMethod != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
        Logger2.debug("TorneNix", "Can active mobile data " + available);
        return available;
    }

    /**
     * Tries the address-based method first. If that throws for any reason, it falls back to the
     * int-based method, which accepts only IPv4, so an IPv6 address makes ipStringToInt throw and
     * the result becomes false.
     */
    public final boolean requestRouteToHost(int networkType, InetAddress inetAddress) {
        boolean result = false;
        try {
            Method method = ConnectivityManager.class.getMethod("requestRouteToHostAddress", int.class, java.net.InetAddress.class);
            Boolean returned = (Boolean) method.invoke(connectivityManager, networkType, inetAddress);
            Logger2.debug("TorneNix", "requestRouteToHostAddress(" + networkType + ", " + inetAddress + ") returned " + returned);
            // Unboxing a null return throws here, which sends control to the int-based fallback.
            result = returned;
        } catch (Throwable t) {
            try {
                Method method = ConnectivityManager.class.getMethod("requestRouteToHost", int.class, int.class);
                Object o = method.invoke(connectivityManager, networkType, ipStringToInt(inetAddress.getAddress()));
                Logger2.debug("TorneNix", "requestRouteToHost(" + networkType + ", " + inetAddress + ") returned " + o);

                result = (Boolean) o;
            } catch (Exception e) {
                result = false;
            }
        }
        return result;
    }

    private static int ipStringToInt(byte[] ipBytes) {
        if (ipBytes.length != 4)
            throw new IllegalArgumentException("Not an IPv4 address");
        return ((ipBytes[3] & 0xff) << 24) | ((ipBytes[2] & 0xff) << 16) | ((ipBytes[1] & 0xff) << 8) | (ipBytes[0] & 0xff);
    }

    public final NetworkInfo getNetworkInfo(int networkType) {
        return connectivityManager.getNetworkInfo(networkType);
    }

    /**
     * Returns the platform's integer result, or -1 when the method is missing, the call throws, or
     * it returns null.
     */
    public final int startNetworkFeature(int networkType, String feature) {
        int result = -1;

        try {
            Method method = ConnectivityManager.class.getMethod("startUsingNetworkFeature", int.class, String.class);
            Object methodResult = method.invoke(connectivityManager, networkType, feature);
            Logger2.debug("TorneNix", "startUsingNetworkFeature(" + networkType + ", '" + feature + "') returned " + methodResult);

            result = (Integer) methodResult;
        } catch (Exception ex) {
            result = -1;
        }
        return result;
    }

    /**
     * Returns false both when control is unavailable and when the reflected call fails.
     */
    public final boolean getMobileDataEnabled() {
        boolean enabled = false;
        if (canControlMobileData()) {
            try {
                Boolean returned = (Boolean) getMobileDataMethod.invoke(connectivityManager);
                Logger2.debug("TorneNix", "getMobileDataEnabled returned " + returned);
                enabled = returned;
            } catch (Exception e) {
                Log.w("TorneNix", e.getMessage(), e);
                enabled = false;
            }
        }
        return enabled;
    }

    public final void setMobileDataEnabled(boolean enabled) {
        if (canControlMobileData()) {
            try {
                setMobileDataMethod.invoke(connectivityManager, enabled);
                Logger2.debug("TorneNix", "setMobileDataEnabled to " + enabled);
            } catch (Exception e) {
                Logger2.debug("TorneNix", "Failed to setMobileDataEnabled() %s", e);
            }
        }
    }
}
