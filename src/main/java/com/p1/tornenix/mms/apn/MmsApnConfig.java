/*
 * Describes where MMS go: the MMSC URL and an optional proxy host and port. The three factories
 * are fromAuto, which reads the phone's current APN rows and falls back to getApnConfig,
 * fromPrefs, which reads the settings screen values, and getApnConfig, which scans the bundled XML
 * carrier table. All of them accept an APN only when isMmsType passes and an MMSC is set. Proxy
 * and port always go through trim(), so the instance's fields are never null.
 */
package com.p1.tornenix.mms.apn;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Log;

import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds;
import com.tornenix.util.CarrierUtils;
import com.tornenix.util.Util;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Where MMS go for the current network: the MMSC URL and the optional proxy and its port. The
 * settings come from the phone's APN table, from the carrier table bundled with the app
 * (xml/apns_full_conf, one apn element per carrier APN) or from the MMS settings screen.
 */
public final class MmsApnConfig {
    /**
     * Always trimmed and never empty, since every factory skips an APN whose MMSC is empty.
     */
    public final String mmscUrl;
    /**
     * The empty string when there is no proxy; MmsTransactionSender uses a proxy only when this is
     * non-empty.
     */
    public final String mmsProxy;
    /**
     * Kept as text; MmsTransactionSender parses it and falls back to port 80 when it is empty.
     */
    public final String mmsProxyPort;

    private MmsApnConfig(String mmscUrl, String mmsProxy, String mmsProxyPort) {
        this.mmscUrl = mmscUrl;
        this.mmsProxy = mmsProxy;
        this.mmsProxyPort = mmsProxyPort;
    }

    /**
     * The MMS APN the phone is using. Only system apps may read the phone's APN table from
     * Android 4.2 on, so the bundled carrier table is asked then. Null when neither knows one.
     */
    public static MmsApnConfig fromAuto(Context context) {
        try {
            // The columns are read by position, in this order: type at 0, MMSC at 1, proxy at 2
            // and port at 3.
            Cursor cursor = context.getContentResolver().query(Uri.withAppendedPath(Telephony.Carriers.CONTENT_URI, "current"),
                    new String[] { Telephony.Carriers.TYPE, Telephony.Carriers.MMSC, Telephony.Carriers.MMSPROXY, Telephony.Carriers.MMSPORT },
                    Telephony.Carriers.CURRENT + " IS NOT NULL", null, null);
            try {
                // The first current row that allows MMS and has an MMSC wins; a null cursor or no
                // such row falls through to the bundled table.
                while (cursor != null && cursor.moveToNext()) {
                    if (isMmsType(cursor.getString(0)) && !TextUtils.isEmpty(cursor.getString(1))) {
                        return new MmsApnConfig(cursor.getString(1).trim(), trim(cursor.getString(2)), trim(cursor.getString(3)));
                    }
                }
            } finally {
                Util.closeQuietly(cursor);
            }
        } catch (SecurityException e) {
            Log.w("TorneNix", "Can't read the phone's APN table: " + e.getMessage());
        }
        return getApnConfig(context);
    }

    /**
     * What was entered on the MMS settings screen; null while no MMSC URL is entered.
     */
    public static MmsApnConfig fromPrefs(Context context) {
        String mmscUrl = ChompPrefs.getMmscUrl(context);
        if (TextUtils.isEmpty(mmscUrl)) {
            return null;
        }
        return new MmsApnConfig(mmscUrl.trim(), trim(ChompPrefs.getMmsProxy(context)), trim(ChompPrefs.getMmsProxyPort(context)));
    }

    /**
     * The first MMS APN of the bundled carrier table for the current network's MCC and MNC, or
     * null.
     */
    public static MmsApnConfig getApnConfig(Context context) {
        String mcc = CarrierUtils.getMccString(context);
        String mnc = CarrierUtils.getMncString(context);
        // Without both codes no carrier entry can match, so the XML is not opened at all.
        if (TextUtils.isEmpty(mcc) || TextUtils.isEmpty(mnc)) {
            return null;
        }
        XmlResourceParser parser = context.getResources().getXml(ResourceIds.Xml2.apns_full_conf);
        try {
            ApnSettingParser apn = new ApnSettingParser(parser);
            // The scan goes in document order and stops at the first matching apn element, so an
            // earlier entry for the same MCC and MNC shadows later ones.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // MCC and MNC are compared as exact strings against the element's attributes.
                if (event == XmlPullParser.START_TAG && "apn".equals(parser.getName())
                        && mcc.equals(apn.getAttribute("mcc")) && mnc.equals(apn.getAttribute("mnc"))
                        && isMmsType(apn.getAttribute("type")) && !TextUtils.isEmpty(apn.getAttribute("mmsc"))) {
                    Log.d("TorneNix", "Using " + apn);
                    return new MmsApnConfig(apn.getAttribute("mmsc").trim(), trim(apn.getAttribute("mmsproxy")), trim(apn.getAttribute("mmsport")));
                }
            }
        } catch (XmlPullParserException e) {
            // A malformed table is logged and treated as having no match.
            Log.w("TorneNix", e.getMessage(), e);
        } catch (IOException e) {
            Log.w("TorneNix", e.getMessage(), e);
        } finally {
            // Closed on every path, including the early return from inside the loop.
            parser.close();
        }
        return null;
    }

    /**
     * Whether the bundled carrier table knows the MMS settings of the current network.
     */
    public static boolean isSupported(Context context) {
        // Scans the XML table on every call.
        return getApnConfig(context) != null;
    }

    /**
     * An APN without a type carries every type.
     */
    private static boolean isMmsType(String types) {
        if (TextUtils.isEmpty(types)) {
            return true;
        }
        // For example "default,supl" gives false, while "default, mms" gives true because each
        // entry is trimmed; "*" also gives true.
        for (String type : types.split(",")) {
            type = type.trim();
            if (type.equals("mms") || type.equals("*")) {
                return true;
            }
        }
        return false;
    }

    private static String trim(String value) {
        // Maps null to the empty string, which is why the proxy and port fields are never null.
        return value != null ? value.trim() : "";
    }

    @Override
    public String toString() {
        return "MmsApnConfig: MMSC: " + mmscUrl + ", MMSProxy: " + mmsProxy + ", MMSPort: " + mmsProxyPort;
    }
}
