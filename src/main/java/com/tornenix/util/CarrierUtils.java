package com.tornenix.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/** 
 * Helpers for the MCC and MNC codes of the current network operator.
 */
public final class CarrierUtils {

    /**
     * Comma-joined lists, searched by substring through containsText. For example, "311" is found
     * in "310,311".
     */
    private static final String MCC_USA = "310,311";
    private static final String MNC_USA = "030,070,150,180,260,280,380,410,560,670,680";

    public static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
    
    /**
     * @param context the context for getting the mcc and mnc codes.
     * @return true if we're currently using a carrier whose mcc and mnc codes are in the supported lists.
     */
    public static boolean isSupportedOperator(Context context) {
        // True only when both the MCC and the MNC are found in their lists.
        return TextHelper.containsText(MCC_USA, getMccString(context)) 
            && TextHelper.containsText(MNC_USA, getMncString(context)); 
    }
    
    /**
     * @param context the context to get the MCC code for.
     * @return the network mcc code.
     */
    public static String getMccString(Context context) {
        // getNetworkOperator gives the MCC followed by the MNC, for example "310260", whose MCC is
        // "310". Null or shorter values give "".
        String operator = getTelephonyManager(context).getNetworkOperator();
        String mccString = "";
        // According to the javadoc for TelephonyManager#getNetworkOperator, 
        // the MCC is always a 3-digit code.
        if (operator != null && operator.length() >= 3) {
            mccString = operator.substring(0, 3);
        }
        return mccString;
    }

    /**
     * @param context the context to get the MNC code for.
     * @return the network mnc code.
     */
    public static String getMncString(Context context) {
        String operator = getTelephonyManager(context).getNetworkOperator();
        String mncString = "";
        // According to the javadoc for TelephonyManager#getNetworkOperator, 
        // the MCC is the first three digits, so if we want the MNC we can just skip past. 
        if (operator != null && operator.length() >= 3) {
            // Everything after the first three chars, so "310260" gives "260". Since the MNC may
            // have two or three digits, its length is not fixed. Exactly three chars gives "".
            mncString = operator.substring(3);
        }
        return mncString;
    }
}
