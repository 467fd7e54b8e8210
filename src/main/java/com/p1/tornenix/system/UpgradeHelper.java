/*
 * Migrates stored settings and data when the app runs after an install or a version change.
 * upgrade takes the previously recorded version code and the current PackageInfo, then runs a long
 * series of steps. Most steps are gated on that old code, usually after normalizeVersion maps
 * newer codes into the 9xxxxxx range, and on values read from ChompPrefs. At the end it records
 * pi.versionCode through ChompPrefs.setLastVersionCode. Private helpers resolve old thread IDs to
 * addresses through the telephony conversations provider, and derive licence keys from a SHA-256
 * hash of an ID plus the app's signing signature. notifyColoredIconsRemoved separately shows a
 * one-time system message.
 */
package com.p1.tornenix.system;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.tornenix.CanonicalAddressCache;
import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;
import com.tornenix.ResourceIds;
import com.p1.tornenix.adverts.ConsentRecorder;
import com.p1.tornenix.adverts.ConsentService;
import com.p1.tornenix.sms.DeleteService;
import com.p1.tornenix.sms.SmsManagerAccessor;
import com.p1.tornenix.sms.SmsService;
import com.p1.tornenix.theme.Theme;
import com.tornenix.util.CarrierUtils;
import com.tornenix.util.StorageUtil;
import com.tornenix.util.TextHelper;
import com.tornenix.util.Util;
import com.p1.tornenix.util.emoji.EmojiUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

public class UpgradeHelper {

    /**
     * Steps run top to bottom, and each block decides for itself, from oldVersion and the current
     * ChompPrefs values, whether to run. Thresholds in the 9xxxxxx form are compared against
     * normalizeVersion(oldVersion), while the smaller thresholds further down compare the raw
     * oldVersion. One step below uses commit(), hence the ApplySharedPref suppression.
     */
    @SuppressLint("ApplySharedPref")
    public static void upgrade(int oldVersion, PackageInfo pi, Context context) {
        ContentResolver resolver;

        resolver = context.getContentResolver();

        // Example: oldVersion 2062000 normalizes to 9062000, which is below 9062900, so the
        // rendering mode is set to false unless a rendering mode was already set.
        if (normalizeVersion(oldVersion) < 9062900 &&
            !ChompPrefs.isCurrentVersion12(context) &&
            !ChompPrefs.isRenderingModeSet(context)) {
            ChompPrefs.setAlternateRendering(context, false);
        }

        if (normalizeVersion(oldVersion) < 9062804 &&
            !ChompPrefs.isCurrentVersion12(context)) {
            // Converts the old boolean colorize preference into the string form "1" or "0" that
            // setColorizeIfBlank2 stores.
            String colorizePref = ChompPrefs.isColorizeIfBlank(context) ? "1" : "0";

            ChompPrefs.setColorizeIfBlank2(context, colorizePref);
        }

        if (!ChompPrefs.isCurrentVersion12(context) && normalizeVersion(oldVersion) < 9061700) {
            String sendingIndicatorType;

            // If both legacy flags are set, the spinner wins because it is tested first; with
            // neither flag set, the type falls back to STYLE_NONE_KEY.
            if (ChompPrefs.isShowSendingSpinner(context)) {
                sendingIndicatorType = ChompPrefs.SENDING_INDICATOR_SPINNER;
            } else if (ChompPrefs.isShowProgressSendingBar(context)) {
                sendingIndicatorType = ChompPrefs.SENDING_INDICATOR_PROGRESS;
            } else {
                sendingIndicatorType = ChompPrefs.STYLE_NONE_KEY;
            }

            ChompPrefs.setSendingIndicatorType(context, sendingIndicatorType);
        }

        if (!ChompPrefs.isCurrentVersion12(context) && normalizeVersion(oldVersion) < 9061601) {
            // The Pebble announcement appears only when PebbleNotifier.isPebbleInstalled reports
            // true, and only for upgrades from before normalized 9061601.
            if (PebbleNotifier.isPebbleInstalled(context)) SmsService.showSystemMessage(
                    context,
                    "This new version of torneNix that was just installed will now send notifications to your Pebble! See Settings > Notifications > Notify Pebble");
        }

        // The two branches give the upgraded-install flag opposite values: when isCurrentVersion12
        // holds, a fixed set of defaults is applied and the flag is cleared; otherwise the flag is
        // set to true.
        if (ChompPrefs.isCurrentVersion12(context)) {
            ChompPrefs.setNotificationTickerEnabled(context, false);
            ChompPrefs.setPopupEnabled(context, false);
            ChompPrefs.initDefaultPreferences(context);
            // Legacy layout is only switched off on Ice Cream Sandwich or later; older releases
            // keep whatever value is stored.
            if (Util.isIceCreamSandwichOrLater()) {
                ChompPrefs.setLegacyLayoutEnabled(context, false);
            }
            ChompPrefs.setUpgradedInstall(context, false);
            ChompPrefs.setConversationListStyle(context, "0");
            ChompPrefs.setUnreadIconStyle(context, "4");
            ChompPrefs.setThemeName(context, "Default");
            // The coloured status bar preference is only touched on Lollipop (API 21) and above.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                ChompPrefs.setColoredStatusBar(context, false);
            }
            Theme.ensureDefaultThemes(context);
        } else {
            ChompPrefs.setUpgradedInstall(context, true);
        }

        if (!ChompPrefs.isCurrentVersion12(context)) {
            ChompPrefs.setShowIntroHint(context, false);
            // This check reads ChompPrefs.getCurrentVersion rather than oldVersion, and it skips
            // users who have already customised the font size.
            if (!ChompPrefs.isFontSizeCustomised(context) && ChompPrefs.getCurrentVersion(context) < 9062800) {
                ChompPrefs.setLargeFontEnabled(context, false);
            }
            Theme.ensureDefaultThemes(context);
            Theme.migrateInstalledThemes(context);
        }

        // For upgrades from before normalized 9080400, the ConsentRecorder fields are reset and
        // ConsentService is started. This happens only when isGdprSent reports true for the
        // recorder's appContext.
        if (ChompPrefs.isAnUpgrade(context) && normalizeVersion(oldVersion) < 9080400) {
            ConsentRecorder cr = new ConsentRecorder();
            if (ChompPrefs.isGdprSent(cr.appContext)) {
                cr.setFlag(false);
                cr.setCount(0);
                // Passes the lowercase default-locale language, with "en" as the alternative, to
                // Util.firstNonEmpty, and stores the result through setAdvertisingId.
                cr.setAdvertisingId(Util.firstNonEmpty(
                        Locale.getDefault().getLanguage().toLowerCase(),
                        "en").toString());
                // Joins the four consent dialog body strings with single spaces; for example, "A",
                // "B", "C" and "D" become "A B C D".
                cr.setRegion(
                        context.getString(ResourceIds.StringIds.ad_consent_dialog_body1) + " " +
                                context.getString(ResourceIds.StringIds.ad_consent_dialog_body2) + " " +
                                context.getString(ResourceIds.StringIds.ad_consent_dialog_body3) + " " +
                                context.getString(ResourceIds.StringIds.ad_consent_dialog_body4));
                ConsentService.start(context);
            }
        }

        if (ChompPrefs.isAnUpgrade(context) && normalizeVersion(oldVersion) < 9080000) {
            // Reads the value with a version-dependent default and writes it straight back, so an
            // absent key becomes an explicit entry. The default is true for oldVersion below
            // normalized 9064900 and false otherwise; an existing value is rewritten unchanged.
            boolean showContactPics = ChompPrefs.sharedPreferences(context).getBoolean("showContactPicsInConversation", normalizeVersion(oldVersion) < 9064900);
            ChompPrefs.sharedPreferences(context).edit()
                    .putBoolean("showContactPicsInConversation", showContactPics).apply();

            // Applies the same read-and-write-back pinning to colorizeifBlank2, which defaults to
            // "0" when absent.
            String colorizePref = ChompPrefs.sharedPreferences(context)
                    .getString("colorizeifBlank2", "0");
            ChompPrefs.sharedPreferences(context).edit()
                    .putString("colorizeifBlank2", colorizePref).apply();
        }

        if (ChompPrefs.isAnUpgrade(context) && normalizeVersion(oldVersion) < 9072500) {
            TorneNix chompInstance = TorneNix.getInstance();
            // Both permissions are required: READ_PHONE_STATE for the device ID that
            // computeDeviceLicenseKey reads, and WRITE_EXTERNAL_STORAGE for the random.last file
            // written below.
            if (chompInstance.hasPermission(Manifest.permission.READ_PHONE_STATE) &&
                    chompInstance.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                String storedLicenseKey = ChompPrefs.sharedPreferences(context)
                        .getString("mangleGroupStamp", null);

                // Both keys use the "license_2" tag. The stored value is replaced only if it
                // equals the key derived from the telephony device ID.
                String computedDeviceLicenseKey = computeDeviceLicenseKey(context, "license_2");

                if (Util.objectsEqual(storedLicenseKey, computedDeviceLicenseKey)) {
                    // The replacement key is derived from TorneNix's Android ID instead of the
                    // telephony device ID.
                    String computedLicenseKey = computeLicenseKey(context, "license_2");

                    // Store the recomputed licence and record it in random.last as well
                    ChompPrefs.sharedPreferences(context).edit()
                            .putString("mangleGroupStamp", computedLicenseKey)
                            .commit();
                    // The file holds the text "random=" followed by the 30-character key. An
                    // IOException is swallowed so a storage failure does not stop the rest of the
                    // upgrade, even though the preference has already been committed.
                    try {
                        StorageUtil.writeBytes(
                                new File(StorageUtil.externalDir(StorageUtil.tmpPath), "random.last"),
                                ("random=" + computedLicenseKey).getBytes());
                    } catch (IOException e) {
                        // ignored
                    }
                }
            }
        }
        // Runs only on Lollipop and above, for upgrades from before normalized 9070100, and when
        // the stored status bar colour is -1.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP
                && ChompPrefs.isAnUpgrade(context)
                && normalizeVersion(oldVersion) < 9070100 && ChompPrefs.getStatusBarColor(context) == -1) {
            ChompPrefs.setColoredStatusBar(context, false);
        }

        if (ChompPrefs.isAnUpgrade(context) && normalizeVersion(oldVersion) < 9070901) {
            // Passes "600" or "1024", chosen by CarrierUtils.isSupportedOperator, as the second
            // argument to getMaxImageSize and writes its result back. Resizing is handled the same
            // way, with false as the second argument.
            ChompPrefs.setMaxImageSize(context, ChompPrefs.getMaxImageSize(context, (CarrierUtils.isSupportedOperator(context) ? "600" : "1024")));
            ChompPrefs.setResizeImages(context, ChompPrefs.getResizeImages(context, false));
        }

        if (ChompPrefs.isAnUpgrade(context) && normalizeVersion(oldVersion) < 9064900) {
            boolean showContactPics;

            // Uses the same read-and-write-back pinning as above. The defaults are true for
            // contact pictures, whether the device is Ice Cream Sandwich or later for numbers, and
            // 4 for the unread icon.
            showContactPics = ChompPrefs.sharedPreferences(context).getBoolean("showContactPicsInConversation", true);
            ChompPrefs.sharedPreferences(context).edit()
                .putBoolean("showContactPicsInConversation", showContactPics)
                .apply();

            boolean showNumbers = ChompPrefs.sharedPreferences(context).getBoolean(
                "showNumbersInConversationTitle", Util.isIceCreamSandwichOrLater());
            ChompPrefs.sharedPreferences(context).edit()
                .putBoolean("showNumbersInConversationTitle", showNumbers)
                .apply();

            int oldColor = ChompPrefs.sharedPreferences(context).getInt("unreadNotificationIcon", 4);
            ChompPrefs.sharedPreferences(context).edit()
                .putInt("unreadNotificationIcon", oldColor)
                .apply();
        }

        if (ChompPrefs.isAnUpgrade(context) && normalizeVersion(oldVersion) < 9064900) {
            String emojiInPreview;
            // Chooses the emoji style as follows. It is "1" if com.p1.tornenix.emojis is
            // installed. Otherwise it is "2" if com.p1.tornenix.iosemojis is installed, else "0"
            // on KitKat or later and "1" before it.
            if (!EmojiUtil.isPackageInstalled(context, "com.p1.tornenix.emojis")) {
                if (EmojiUtil.isPackageInstalled(context, "com.p1.tornenix.iosemojis")) {
                    emojiInPreview = "2";
                } else if (EmojiUtil.isKitKatOrLater()) {
                    emojiInPreview = "0";
                } else {
                    emojiInPreview = "1";
                }
            } else {
                emojiInPreview = "1";
            }
            ChompPrefs.setEmojiStyle(context, emojiInPreview);
        }

        // Copies the legacy signature across until ChompPrefs reports the signature as migrated;
        // this check runs on every upgrade, whatever the version.
        if (!ChompPrefs.isSignatureMigrated(context)) {
        	ChompPrefs.setSignature(context, ChompPrefs.getLegacySignature(context));
        }

        if (normalizeVersion(oldVersion) < 9056306) {
        	// Runs only for upgrades from before normalized 9056306.
        	DeleteService.deleteOldMessages(context);
        }
        // From here on, the initialisation and default-setting calls run on every upgrade,
        // whatever oldVersion is.
        ChompPrefs.setInitialised(context, true);
        ChompPrefs.initNotificationDefaults(context);
        ChompPrefs.initQuickReplyDefaults(context);
        ChompPrefs.initSendDefaults(context);
        ChompPrefs.initConversationDefaults(context);
        ChompPrefs.initConversationListDefaults(context);
        ChompPrefs.initBubbleDefaults(context);
        ChompPrefs.initFontDefaults(context);

        if (ChompPrefs.isServiceStartRequired(context)) {
        	SmsService.start(context);
        }

        // The hint is shown at most once, because the shown flag is set only after the message.
        // The message and flag also require SmsManagerAccessor multi-SIM support, so a device
        // without it is checked again on the next upgrade.
        if (!ChompPrefs.isDualSimHintShown(context) && ChompPrefs.hasMultipleSims(context)) {
            if (SmsManagerAccessor.isMultiSimSupported()) {
                SmsService.showSystemMessage(context, context.getString(ResourceIds.StringIds.sms_dual_sim_hint));
                ChompPrefs.setDualSimHintShown(context);
            }
        }

        if (!ChompPrefs.isScheduledWorkSetUp(context))
        	SmsService.scheduleChecks(context);

        ChompPrefs.migrateLegacyPreferences(context);

        if (ChompPrefs.isPhoneTypeCheckNeeded(context)) {
            // Records whether the phone type is CDMA; any other type, including none, stores
            // false.
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            ChompPrefs.setCdmaPhone(context, manager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA);
        }

        // getPackageInfo throws NameNotFoundException when the package is absent, and that
        // exception is how the installed flag becomes false.
        if (normalizeVersion(oldVersion) < 9053602 && !ChompPrefs.isWifiCallingChecked(context)) {
            try {
                context.getPackageManager().getPackageInfo("com.movial.wificall", 0);
                ChompPrefs.setWifiCallingInstalled(context, true);
            } catch (PackageManager.NameNotFoundException e) {
                ChompPrefs.setWifiCallingInstalled(context, false);
            }
        }

        // This and the following checks compare the raw oldVersion, not the normalized one. For
        // example, 2053300 is not below 527000, so this step is skipped for that code.
        if (!ChompPrefs.isCurrentVersion12(context) && oldVersion < 527000 && !ChompPrefs.isSendDelayConfigured(context)) {
        	ChompPrefs.setSendDelayEnabled(context, true);
        }

        if (!ChompPrefs.isCurrentVersion12(context) && oldVersion < 525003 && !ChompPrefs.isDeliveryReportsConfigured(context)) {
        	ChompPrefs.setDeliveryReportsEnabled(context, true);
        }

        // For upgrades from below 517000, removes legacy columns first and legacy indexes second.
        if (oldVersion < 517000) {
            ChompPrefs.removeLegacyColumns(context);
            ChompPrefs.removeLegacyIndexes(context);
        }

        // Copying themes requires both an installed custom theme and the WRITE_EXTERNAL_STORAGE
        // permission.
        if (oldVersion < 507000 && ChompPrefs.isCustomThemeInstalled(context) && TorneNix.getInstance().hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            Theme.copyThemesToExternalStorage(context);
        
        // Only codes from 300000 to 300999 disable the legacy driving mode here; codes below
        // 300000 are handled by the next block instead.
        if (oldVersion >= 300000 && oldVersion < 301000) {
            if (ChompPrefs.isLegacyDrivingModeEnabled(context)) {
                ChompPrefs.disableDrivingMode(context);
            }
        }
        if (oldVersion < 300000) {
            if (ChompPrefs.hasDrivingModeAddress(context)) {
                ChompPrefs.clearDrivingModeAddress(context);
            }
            
            if (ChompPrefs.isDrivingModeEnabled(context)) {
                ChompPrefs.disableDrivingMode(context);
            }
        }
        
        // Read on every upgrade but used only by the migration below.
        HashSet<String> blacklistedThreads = ChompPrefs.getBlacklistedThreads(context);
        
        // Migrate threads to using email/phonenumber as stable identifiers
        if (oldVersion <= 2904) {
            // Threads whose address cannot be resolved are dropped, because the whole thread list
            // is cleared afterwards.
            for (String threadId : blacklistedThreads) {
                String address = getThreadAddress(threadId, resolver);

                if (address != null) {
                    ChompPrefs.addBlacklistedAddress(context, address);
                }
            }
            
            ChompPrefs.clearBlacklistedThreads(context);

            HashMap<String, Uri> threadRingtones = ChompPrefs.getThreadRingtones(context);
            // Ringtones move from thread IDs to addresses in the same way; unresolved threads lose
            // their custom ringtone when the map is cleared.
            for (String threadId : threadRingtones.keySet()) {
                String address = getThreadAddress(threadId, resolver);

                if (address != null) {
                    ChompPrefs.setAddressRingtone(threadRingtones.get(threadId), address, context);
                }
            }

            ChompPrefs.clearThreadRingtones(context);
        }

        // Sets mode 1 when the legacy notification flag is on and 2 otherwise, and only if no mode
        // has been set yet.
        if (!ChompPrefs.isCurrentVersion12(context) && oldVersion <= 2301 && !ChompPrefs.isNotificationModeSet(context))
            ChompPrefs.setNotificationMode(context, (ChompPrefs.isLegacyNotificationEnabled(context) ? 1 : 2));

        if (!ChompPrefs.isCurrentVersion12(context) && oldVersion < 13) {
            // Vibrate is copied with false as the second argument to getLegacyVibrate. A null
            // legacy ringtone leaves the current ringtone unchanged.
            ChompPrefs.setVibrate(context, ChompPrefs.getLegacyVibrate(context, false));
            Uri legacyRingtone = ChompPrefs.getLegacyRingtone(context);
            if (legacyRingtone != null) {
                ChompPrefs.setRingtone(legacyRingtone, context);
            }
        }
        
        // AdhocService.start is called with false on every upgrade.
        AdhocService.start(context, false);

        // The version code is stored only when it differs from oldVersion; when the codes are
        // equal, the stored value is left as is.
        if (oldVersion != pi.versionCode) {
            ChompPrefs.setLastVersionCode(context, pi.versionCode);
        }
    }

    /**
     * Shows the coloured-icons message only while shouldShowNoColoredNotificationsHint reports
     * true, then clears that flag. The code point 128557 is converted with
     * TextHelper.codePointsToString and passed as the format argument of the string resource.
     */
    public static void notifyColoredIconsRemoved(Context context) {
        if (ChompPrefs.shouldShowNoColoredNotificationsHint(context)) {
            SmsService.showSystemMessage(
                    context,
                    context.getString(
                    		ResourceIds.StringIds.no_more_colored_notification_icons, TextHelper.codePointsToString(new int[]{128557})));
            ChompPrefs.setShowNoColoredNotificationsHint(context, false);
        }
    }

    // Maps version codes from 2053300 upwards into the 9xxxxxx range
    private static long normalizeVersion(long version) {
        // Example: 2062900 becomes 9000000 + 62900 = 9062900, and 9062900 itself also maps to
        // 9062900, so both numbering schemes compare alike; codes up to 2053299 pass through
        // unchanged.
        if (version >= 2053300)
            version = 9000000 + (version % 1000000);
        return version;
    }

    /**
     * Looks up the single recipient address of a conversation by its thread ID. Returns null when
     * the cursor is null, when more than one row or no row matches, when the recipient IDs are
     * null, or when the thread has several recipients.
     */
    @TargetApi(19)
    private static String getThreadAddress(String threadId, ContentResolver resolver) {
        String address = null;
        Uri.Builder builder = Telephony.MmsSms.CONTENT_CONVERSATIONS_URI.buildUpon();
        builder.appendQueryParameter("simple", "true");
        // Queries the conversations URI with simple=true, asking only for the RECIPIENT_IDS and
        // _ID columns of the requested thread.
        Cursor tcursor = resolver.query(builder.build(), 
                new String[] {Telephony.Threads.RECIPIENT_IDS, Telephony.Threads._ID},
                Telephony.Threads._ID + " = ?", new String[] {threadId}, Telephony.Threads._ID);
        if (tcursor != null) {
            try {
                if (tcursor.getCount() > 1) {
                    Log.w("TorneNix", "Expected 1 or 0 rows not " + tcursor.getCount() +
                            " rows querying for thread ID " + threadId);

                } else if (tcursor.moveToFirst()) {
                    String recipientIds = tcursor.getString(0);
                    if (recipientIds != null) {
                        // RECIPIENT_IDS is a space-separated list, so a space means more than one
                        // recipient and such threads yield null. A single ID is resolved through
                        // CanonicalAddressCache.
                        if (!recipientIds.contains(" "))
                            address = CanonicalAddressCache.getInstance().findListener(recipientIds);
                    }
                }
            } finally {
                // The cursor is closed in finally on every path, including the warning path.
                tcursor.close();
            }
        }
        return address;
    }

    /**
     * Derives a 30-character key: the SHA-256 hex of the tag, TorneNix's Android ID and the
     * absolute hash code of the first signing signature, cut to characters 2 through 31. If the
     * app's own package is not found, the exception is rethrown unchecked.
     */
    private static String computeLicenseKey(Context context, String licenseTag) {
        try {
            String hash = Util.sha256Hex(licenseTag
                    + TorneNix.getInstance().getAndroidId()
                    + Math.abs(context
                            .getPackageManager()
                            .getPackageInfo(context.getPackageName(),
                                    PackageManager.GET_SIGNATURES)
                            .signatures[0].hashCode()));
            return hash.substring(2, 32);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns null when no TelephonyManager is available. Otherwise it builds the same hash as
     * computeLicenseKey, but over getDeviceId instead of the Android ID.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String computeDeviceLicenseKey(Context context, String licenseTag) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null)
                return null;

            String hash = Util.sha256Hex(licenseTag + telephonyManager.getDeviceId()
                    + Math.abs(context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES)
                            .signatures[0].hashCode()));
            return hash.substring(2, 32);

        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
