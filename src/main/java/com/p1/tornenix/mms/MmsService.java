/*
 * Gathers the static entry points that start MMS work and the settings that work depends on. Each
 * start or create method builds a job intent for this service, tagged by an id and sometimes by an
 * action. It then either enqueues the intent or, in startMmsService on Android O and later, hands
 * it straight to an MmsTransactionHandler; onHandleWork passes every queued intent to the
 * service's own handler. getMaxMessageSize turns carrier config or a built-in MCC/MNC table into
 * one of a few standard sizes in KB, and getTransactionSettings picks automatic or manual APN
 * settings.
 */
package com.p1.tornenix.mms;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.telephony.SmsManager;

import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds.StringIds;
import com.tornenix.system.logging.Logger2;
import com.tornenix.util.CarrierUtils;
import com.p1.tornenix.mms.apn.MmsApnConfig;
import com.p1.tornenix.mms.send.MmsSender;
import com.p1.tornenix.sms.BaseService;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class MmsService extends BaseService
{
    /**
     * Created once per service object and reused for every intent onHandleWork receives, unlike
     * the static paths that build a new handler per call.
     */
    private final MmsTransactionHandler transactionHandler;
    
    public MmsService()
    {
        transactionHandler = new MmsTransactionHandler(this);
    }

    /**
     * Determines the maximum message size (in KB) supported by the carrier.
     *
     * @param context a context
     *
     * @return the message size in KB
     */
    public static int getMaxMessageSize(Context context) {
        // -1 means not found yet; it survives when the table has no entry, or when either catch
        // below fires before the assignment completes.
        int maxSizeInBytes = -1;
        try {
            // Carrier config is read directly only from LOLLIPOP_MR1 on; older levels, and newer
            // ones whose bundle is null or lacks the key, go to the table lookup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                Bundle config = SmsManager.getDefault().getCarrierConfigValues();
                if (config != null && config.containsKey(SmsManager.MMS_CONFIG_MAX_MESSAGE_SIZE)) {
                    // The carrier value is in bytes like the table values, so both paths share the
                    // KB conversion below.
                    maxSizeInBytes = config.getInt(SmsManager.MMS_CONFIG_MAX_MESSAGE_SIZE);
                } else {
                    // Lookup the max size using mcc and mnc
                    maxSizeInBytes = lookupMaxMessageSize(CarrierUtils.getMccString(context), CarrierUtils.getMncString(context));
                }
            } else {
                // Lookup the max size using mcc and mnc
                maxSizeInBytes = lookupMaxMessageSize(CarrierUtils.getMccString(context), CarrierUtils.getMncString(context));
            }
        } catch (NumberFormatException ignored) {
            // invalid mcc, mnc
        } catch (NullPointerException ignored) {
            // invalid carrier config service
        }

        // Fallback is 600 KB for operators that CarrierUtils reports as supported and 1 MB for all
        // others.
        if (maxSizeInBytes == -1) {
            // If lookup failed, set the max size based on supported status.
            if (CarrierUtils.isSupportedOperator(context)) {
                maxSizeInBytes = 600 * 1024;
            } else {
                maxSizeInBytes = 1024 * 1024;
            }
        }

        // Convert max size to KB and round down to nearest standard size
        int maxSizeInKb = maxSizeInBytes / 1024;
        // Rounds down to a fixed step. For example, 1,258,291 bytes is 1228 KB and returns 1024,
        // 3000 KB returns 2048, and 500 KB returns 300.
        if (maxSizeInKb >= 2048) {
            return 2048;
        } else if (maxSizeInKb >= 1024) {
            return 1024;
        } else if (maxSizeInKb >= 600) {
            return 600;
        } else if (maxSizeInKb >= 300) {
            return 300;
        } else if (maxSizeInKb >= 200) {
            return 200;
        } else if (maxSizeInKb != 0) {
            // Reached by any positive size under 200 KB and by negative sizes other than -1; sizes
            // of 1 to 1023 bytes give 0 KB and fall to the branch below.
            return 100;
        } else {
            return 0;
        }
    }

    /**
     * From O on, the MMS intent is handled at once on the calling thread by a new handler; older
     * levels enqueue it for this service.
     */
    public static void startMmsService(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            new MmsTransactionHandler(context).handleIntent(createMmsIntent(context));
        } else {
            enqueueForService(context, createMmsIntent(context));
        }
    }

    public static Intent createMmsIntent(Context context) {
        // The job ids in this file (800, 802, 804, 805, 809) are distinct. createResultIntent
        // takes its id from the caller, and the delegate receiver passes 806, 807 or 808.
        return createJobIntent(context, 800, MmsService.class);
    }

    public static void startPendingService(final Context context) {
        // Always enqueued, unlike startMmsService, which runs directly on O and later.
        enqueueForService(context, createJobIntent(context, 802, MmsService.class));
    }

    public static Intent createRetryIntent(Context context) {
        Intent serviceIntent = createJobIntent(context, 804, MmsService.class);
        // Retry and delete intents carry both a distinct id and an action string naming the
        // operation.
        serviceIntent.setAction("retry");
        return serviceIntent;
    }

    public static Intent createDeleteIntent(Context context) {
        Intent serviceIntent = createJobIntent(context, 805, MmsService.class);
        serviceIntent.setAction("delete");
        return serviceIntent;
    }
    
    /**
     * Wraps the original broadcast and its result code as extras; the action parameter is used as
     * the job id, not as an Intent action.
     */
    static Intent createResultIntent(Context context, Intent originalIntent, int resultCode, int action) {
        Intent serviceIntent = createJobIntent(context, action, MmsService.class);
        serviceIntent.putExtra("intent", originalIntent);
        serviceIntent.putExtra("resultCode", resultCode);
        return serviceIntent;
    }

    public static void startNotifyService(Context context) {
        enqueueForService(context, createJobIntent(context, 809, MmsService.class));
    }

    public static void onConnectivityChanged(Context context) {
        // When the sender reports not available, connectivity changes are only logged.
        if (!MmsSender.create(context).isAvailable()) {
            Logger2.debug("TorneNix", "ignoring connectivityChanged event because MMS Delegate doesn't need to open connection");
        } else {
            ConnectivityManager connectivityManager =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Scans every network and starts the service once, on the first connected
            // TYPE_MOBILE_MMS entry; with none connected, or with an empty or null list, nothing
            // starts.
            NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
            if (netInfo != null && netInfo.length > 0) {
                for (NetworkInfo inf : netInfo) {
                    if (inf != null && inf.isConnected() && inf.getType() == ConnectivityManager.TYPE_MOBILE_MMS) {
                        Logger2.debug("TorneNix", "mmsNetworkConnected called to startService " + inf.getExtraInfo());
                        startMmsService(context);
                        return;
                    }
                }
            }
        }
    }

    public static void onPhoneStateChanged(Context context, Intent intent) {
        // A missing state extra defaults to 1, so such an intent starts nothing.
        int currentPhoneState = intent.getIntExtra("state", 1);
        // state 0 means the phone is in service
        if (currentPhoneState == 0) {
            startMmsService(context);
        }
    }

    public static String getErrorMessage(Context context, int errorCode)
    {
        // Codes 130 and 225 share one message, as do 194 and 228; any other code returns null, so
        // callers must handle a null message.
        switch (errorCode) {
        case 130:
        case 225:
            return context.getString(StringIds.service_not_activated);

        case 132:
            return context.getString(StringIds.invalid_destination);

        case 134:
            return context.getString(StringIds.service_network_problem);
            
        case 194:
        case 228:
            return context.getString(StringIds.service_message_not_found);
            
        default:
            return null;
        }
    }

    public static MmsApnConfig getTransactionSettings(final Context context) {
        // Both sources are read on every call, even when only one is used.
        MmsApnConfig transactionSettings = MmsApnConfig.fromAuto(context);
        MmsApnConfig manualTransactionSettings = MmsApnConfig.fromPrefs(context);
        // Manual settings win when no automatic config exists or the preference asks for them; if
        // the manual config is also null, null is returned.
        if (transactionSettings == null || ChompPrefs.useManualMmsSettings(context)) {
            Logger2.debug("TorneNix", "Using transaction settings from prefs: " + 
                    (manualTransactionSettings != null ? manualTransactionSettings.toString() : null));
            transactionSettings = manualTransactionSettings;
        } else {
            Logger2.debug("TorneNix", "Using transaction settings from auto: " + transactionSettings.toString());
        }
        return transactionSettings;
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent)
    {
        // Every queued intent goes through the single handler held in transactionHandler.
        transactionHandler.handleIntent(intent);
    }
    
    // Known maximum MMS sizes in bytes by MCC and MNC; -1 when the carrier is not listed.
    private static int lookupMaxMessageSize(String mcc, String mnc) throws NumberFormatException {
        // Result is in bytes. Both codes are parsed first, so a non-numeric MCC or MNC throws
        // NumberFormatException on every API level. From LOLLIPOP on, a carrier config value for
        // the key is returned as is; without the key the table is used.
        int result = 1024 * 1024;
        int mccInt = Integer.valueOf(mcc);
        int mncInt = Integer.valueOf(mnc);

        // getCarrierConfigValues is called twice; if it returns null, containsKey throws
        // NullPointerException, which getMaxMessageSize catches as a failed lookup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && SmsManager.getDefault().getCarrierConfigValues().containsKey(
                    SmsManager.MMS_CONFIG_MAX_MESSAGE_SIZE)) {
            // The carrier value is returned unchanged in bytes, and the table is skipped.
            return SmsManager.getDefault().getCarrierConfigValues().getInt(
                SmsManager.MMS_CONFIG_MAX_MESSAGE_SIZE);
        } else {
            // Entries are checked top to bottom and the first matching pair wins; a pair missing
            // from the table yields -1. Fractional entries are cast down, so 1.2 × 1024 × 1024 =
            // 1258291.2 becomes 1258291 bytes.
            if (mccInt == 204 && mncInt == 4) result = 1024 * 1024;
            else if (mccInt == 208 && mncInt == 1) result = 600 * 1024;
            else if (mccInt == 208 && mncInt == 10) result = 600 * 1024;
            else if (mccInt == 208 && mncInt == 15) result = 600 * 1024;
            else if (mccInt == 208 && mncInt == 20) result = 600 * 1024;
            else if (mccInt == 208 && mncInt == 26) result = 600 * 1024;
            else if (mccInt == 214 && mncInt == 3) result = 1024 * 1024;
            else if (mccInt == 214 && mncInt == 7) result = 500 * 1024;
            else if (mccInt == 218 && mncInt == 5) result = 1024 * 1024;
            else if ((mccInt == 222 && mncInt == 1) || (mccInt == 222 && mncInt == 8)) result = 1024 * 1024;
            else if (mccInt == 238 && mncInt == 2) result = (int) (2.0 * 1024 * 1024);
            else if (mccInt == 240 && mncInt == 1) result = 600 * 1024;
            else if (mccInt == 240 && mncInt == 4) result = 600 * 1024;
            else if (mccInt == 240 && mncInt == 8) result = 600 * 1024;
            else if (mccInt == 240 && mncInt == 24) result = 600 * 1024;
            else if (mccInt == 242 && mncInt == 1) result = (int) (2.0 * 1024 * 1024);
            else if (mccInt == 242 && mncInt == 2) result = 600 * 1024;
            else if (mccInt == 262 && mncInt == 7) result = 600 * 1024;
            else if ((mccInt == 274 && mncInt == 2) || (mccInt == 274 && mncInt == 3)) result = 1024 * 1024;
            else if (mccInt == 286 && mncInt == 1) result = 500 * 1024;
            else if (mccInt == 286 && mncInt == 3) result = 500 * 1024;
            else if (mccInt == 294 && mncInt == 1) result = 100 * 1024;
            else if (mccInt == 294 && mncInt == 2) result = (int) (0.125 * 1024 * 1024);
            else if (mccInt == 294 && mncInt == 3) result = 250 * 1024;
            else if ((mccInt == 302 && mncInt == 220) || (mccInt == 302 && mncInt == 221)) result = 1024 * 1024;
            else if ((mccInt == 302 && mncInt == 270) || (mccInt == 302 && mncInt == 290)) result = 1024 * 1024;
            else if (mccInt == 302 && mncInt == 320) result = 600 * 1024;
            else if ((mccInt == 302 && mncInt == 370) || (mccInt == 302 && mncInt == 490)) result = 1024 * 1024;
            else if (mccInt == 302 && mncInt == 500) result = 3000 * 1024;
            else if (mccInt == 302 && mncInt == 510) result = 3000 * 1024;
            else if (mccInt == 302 && mncInt == 520) result = 3000 * 1024;
            else if (mccInt == 302 && mncInt == 610) result = 600 * 1024;
            else if ((mccInt == 302 && mncInt == 660) || (mccInt == 302 && mncInt == 720)) result = 1024 * 1024;
            else if (mccInt == 302 && mncInt == 780) result = 600 * 1024;
            else if (mccInt == 310 && mncInt == 4) result = (int) (1.2 * 1024 * 1024);
            else if (mccInt == 310 && mncInt == 5) result = (int) (1.2 * 1024 * 1024);
            else if ((mccInt == 310 && mncInt == 10) || (mccInt == 310 && mncInt == 26) || (mccInt == 310 && mncInt == 40) || (mccInt == 310 && mncInt == 70)) result = 1024 * 1024;
            else if (mccInt == 310 && mncInt == 90) result = 600 * 1024;
            else if ((mccInt == 310 && mncInt == 120) || (mccInt == 310 && mncInt == 130) || (mccInt == 310 && mncInt == 150) || (mccInt == 310 && mncInt == 170)) result = 1024 * 1024;
            else if (mccInt == 310 && mncInt == 260) result = 100 * 1024;
            else if (mccInt == 310 && mncInt == 360) result = 1200 * 1024;
            else if ((mccInt == 310 && mncInt == 380) || (mccInt == 310 && mncInt == 410) || (mccInt == 310 && mncInt == 420) || (mccInt == 310 && mncInt == 450) || (mccInt == 310 && mncInt == 490) || (mccInt == 310 && mncInt == 560)) result = 1024 * 1024;
            else if (mccInt == 310 && mncInt == 580) result  = 1200 * 1024;
            else if (mccInt == 310 && mncInt == 600) result = (int) (8.0 * 1024 * 1024);
            else if (mccInt == 310 && mncInt == 680) result = 1024 * 1024;
            else if (mccInt == 310 && mncInt == 750) result = 1200 * 1024;
            else if (mccInt == 310 && mncInt == 770) result = 1024 * 1024;
            else if (mccInt == 310 && mncInt == 920) result = (int) (1.2 * 1024 * 1024);
            else if (mccInt == 310 && mncInt == 980) result = 1024 * 1024;
            else if (mccInt == 311 && mncInt == 12) result = (int) (1.2 * 1024 * 1024);
            else if ((mccInt == 311 && mncInt == 70) || (mccInt == 311 && mncInt == 100) || (mccInt == 311 && mncInt == 180) || (mccInt == 311 && mncInt == 220) || (mccInt == 311 && mncInt == 221) || (mccInt == 311 && mncInt == 222) || (mccInt == 311 && mncInt == 223) || (mccInt == 311 && mncInt == 224) || (mccInt == 311 && mncInt == 225) || (mccInt == 311 && mncInt == 226) || (mccInt == 311 && mncInt == 227) || (mccInt == 311 && mncInt == 228) || (mccInt == 311 && mncInt == 229) || (mccInt == 311 && mncInt == 230)) result = 1024 * 1024;
            else if (mccInt == 311 && mncInt == 340) result = 1200 * 1024;
            else if ((mccInt == 311 && mncInt == 370) || (mccInt == 311 && mncInt == 410) || (mccInt == 311 && mncInt == 430)) result = 1024 * 1024;
            else if (mccInt == 311 && mncInt == 440) result = 1200 * 1024;
            else if (mccInt == 311 && mncInt == 480) result = (int) (1.2 * 1024 * 1024);
            else if ((mccInt == 311 && mncInt == 490) || (mccInt == 311 && mncInt == 580) || (mccInt == 311 && mncInt == 581) || (mccInt == 311 && mncInt == 582) || (mccInt == 311 && mncInt == 583) || (mccInt == 311 && mncInt == 584) || (mccInt == 311 && mncInt == 585) || (mccInt == 311 && mncInt == 586) || (mccInt == 311 && mncInt == 587) || (mccInt == 311 && mncInt == 588) || (mccInt == 311 && mncInt == 589) || (mccInt == 311 && mncInt == 590) || (mccInt == 311 && mncInt == 870)) result = 1024 * 1024;
            else if ((mccInt == 312 && mncInt == 160) || (mccInt == 312 && mncInt == 530)) result = 1024 * 1024;
            else if (mccInt == 334 && mncInt == 20) result = 1024 * 1024;
            else if (mccInt == 418 && mncInt == 5) result = 100 * 1024;
            else if (mccInt == 418 && mncInt == 20) result = 150 * 1024;
            else if (mccInt == 418 && mncInt == 30) result = 150 * 1024;
            else if (mccInt == 420 && mncInt == 4) result = 400 * 1024;
            else if (mccInt == 440 && mncInt == 10) result = 600 * 1024;
            else if (mccInt == 440 && mncInt == 20) result = 300 * 1024;
            else if ((mccInt == 450 && mncInt == 0) || (mccInt == 450 && mncInt == 2) || (mccInt == 450 && mncInt == 5) || (mccInt == 450 && mncInt == 6) || (mccInt == 450 && mncInt == 8)) result = 1024 * 1024;
            else if (mccInt == 505 && mncInt == 1) result = (int) (2.0 * 1024 * 1024);
            else if (mccInt == 530 && mncInt == 5) result = 600 * 1024;
            else if (mccInt == 604 && mncInt == 0) result = 100 * 1024;
            else if (mccInt == 604 && mncInt == 2) result = 100 * 1024;
            else if (mccInt == 647 && mncInt == 10) result = 600 * 1024;
            else result = -1;
        }

        // For example, MCC 294 with MNC 2 gives (int)(0.125 × 1048576) = 131072 bytes, which
        // getMaxMessageSize turns into 128 KB and then 100. MCC 310 with MNC 600 gives 8388608
        // bytes, or 8192 KB, which is capped at 2048.
        return result;
    }
}
