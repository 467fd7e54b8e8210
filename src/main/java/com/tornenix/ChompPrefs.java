/*
 * Wraps one private SharedPreferences file, opened by name on every call, behind static getters
 * and setters that each pair a fixed key with a type and a default; a getter and every writer of
 * its key must agree on that type, because the platform getters throw ClassCastException on a
 * mismatch. Single values go through small put helpers that apply asynchronously, while
 * read-modify-write sequences (vouchers, blacklist, counters, string sets, skin tones) take one
 * shared lock so they cannot interleave. Lists and maps are packed into single values: JSON text
 * for vouchers, emoji recents and skin tones, comma-joined text for pinned threads and button
 * order, and string sets for the blacklist and seen providers. The init methods fill in defaults
 * only for absent keys, migrateLegacyPreferences moves old keys, and backupPrefs and
 * restorePrefsBackup copy every key outside NOT_BACKED_UP through a serialised HashMap on external
 * storage.
 */
package com.tornenix;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.p1.tornenix.activities.themesettings.CustomizeFontInfo;
import com.p1.tornenix.billing.SignatureVerifier;
import com.p1.tornenix.system.notification.NotificationChannelSettings;
import com.p1.tornenix.util.emoji.EmojiUtil;
import com.tornenix.ResourceIds.Drawable2;
import com.tornenix.ResourceIds.StringIds;
import com.tornenix.util.CallQuickReplyButtonAdapter;
import com.tornenix.util.DefaultButtonHelper;
import com.tornenix.util.PhoneNumbers;
import com.tornenix.util.QuickReplyButton;
import com.tornenix.util.RingtonePlayer;
import com.tornenix.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The app's single store of user settings and app state, kept in the default SharedPreferences
 * (the same store the settings screens write through their preference keys).
 * <p>
 * Every value has one key, used by its getter and its setter. Where a settings screen builds a
 * preference with setKey, the getter reads that key with the type the preference stores
 * (CheckBoxPreference: boolean, ListPreference and EditTextPreference: String). Settings kept for
 * one phone number use a key made of a prefix and {@link #toPhoneKey(String)} of the number.
 * <p>
 * Licence, trial, voucher and credit values are only stored here as the app's own code writes
 * them; they are left out of preference backups.
 */
public final class ChompPrefs {

    // Sending indicator values, as stored under "sendingIndicatorKey" (the entry values of
    // sending_indicator_values: none, progress bar, spinner).
    public static final String STYLE_NONE_KEY = "0";
    public static final String SENDING_INDICATOR_PROGRESS = "1";
    public static final String SENDING_INDICATOR_SPINNER = "2";

    /**
     * Vibrate pattern names, the entry values of the vibrate pattern list before API 26. The
     * entries of vibrate_patterns line up with them index for index.
     */
    public static final String[] vibratePatternValues = {
        "Default", "Short", "Long", "Double", "Triple", "None",
        "Android (only when phone is in vibrate mode)", "Custom"
    };

    /**
     * The same names for API 26 and later, where the pattern is held by the notification channel.
     * They line up with the same entries.
     */
    public static final String[] channelVibratePatternValues = {
        "Default", "Short", "Long", "Double", "Triple", "None",
        "Android (only when phone is in vibrate mode)", "Custom"
    };

    // The pattern of each name above except "Custom", index for index.
    private static final long[][] VIBRATE_PATTERNS = {
        {0, 250, 250, 250},
        {0, 150},
        {0, 1000},
        {0, 200, 100, 200},
        {0, 200, 100, 200, 100, 200},
        {0},
        {0, 0},
    };

    /** LED colour names, the entry values paired with the led_colours entries. */
    public static final String[] ledColourValues = {"None", "Red", "Green", "Blue", "Cyan", "Orange"};

    // ARGB of each LED colour name above; 0 means lights off.
    private static final int[] LED_COLOURS = {0, 0xffff0000, 0xff00ff00, 0xff0000ff, 0xff00ffff, 0xffff8000};

    // Label of each LED colour name above.
    private static final int[] LED_COLOUR_LABELS = {StringIds.none, StringIds.red, StringIds.green, StringIds.blue,
        StringIds.cyan, StringIds.orange};

    /**
     * Unread notification icons; the stored "unreadNotificationIcon" value is an index into this
     * array (the notification_icon_values are 0 to 11).
     */
    public static final int[] notificationIcons = {
        Drawable2.green_unread_notification,
        Drawable2.blue_unread_notification,
        Drawable2.orange_unread_notification,
        Drawable2.red_unread_notification,
        Drawable2.white_unread_notification,
        Drawable2.pink_unread_notification,
        Drawable2.violet_unread_notification,
        Drawable2.aqua_unread_notification,
        Drawable2.black_unread_notification,
        Drawable2.bronze_unread_notification,
        Drawable2.gold_unread_notification,
        Drawable2.silver_unread_notification,
    };

    /**
     * Bubble drawables by bubble style: the stored incoming/outgoing bubble style is an index into
     * these arrays, and the shine arrays line up with them (-1: no shine).
     */
    public static final int[] incomingBubbleSelectors = {
        Drawable2.incoming_bubble_selector,
        Drawable2.incoming_bubble_2_selector,
        Drawable2.incoming_bubble_3_selector,
        Drawable2.incoming_bubble_3d_selector,
        Drawable2.incoming_bubble_a_selector,
        Drawable2.incoming_bubble_b_selector,
        Drawable2.incoming_bubble_flattened_selector,
        Drawable2.incoming_bubble_glossy_retina_selector,
        Drawable2.incoming_bubble_matte_retina_selector,
        Drawable2.incoming_bubble_telegram_selector,
    };

    /**
     * Index for index with incomingBubbleSelectors: style 3 draws incoming_bubble_3d_selector with
     * incoming_bubble_3d_shine, while style 2 holds -1 and so is drawn without a shine layer.
     * getIncomingBubbleStyle clamps only against the selector array's length, so both arrays must
     * keep the same length when a style is added or removed.
     */
    public static final int[] incomingBubbleShines = {
        Drawable2.incoming_bubble_shine,
        Drawable2.incoming_bubble_2_shine,
        -1,
        Drawable2.incoming_bubble_3d_shine,
        Drawable2.incoming_bubble_a_shine,
        Drawable2.incoming_bubble_b_shine,
        -1,
        Drawable2.incoming_bubble_glossy_retina_shine,
        -1,
        -1,
    };

    /**
     * The outgoing arrays use the same style numbering as the incoming ones, but the stored
     * outgoing style is read and clamped separately against this array's length, so incoming and
     * outgoing bubbles may use different styles.
     */
    public static final int[] outgoingBubbleSelectors = {
        Drawable2.outgoing_bubble_selector,
        Drawable2.outgoing_bubble_2_selector,
        Drawable2.outgoing_bubble_3_selector,
        Drawable2.outgoing_bubble_3d_selector,
        Drawable2.outgoing_bubble_a_selector,
        Drawable2.outgoing_bubble_b_selector,
        Drawable2.outgoing_bubble_flattened_selector,
        Drawable2.outgoing_bubble_glossy_retina_selector,
        Drawable2.outgoing_bubble_matte_retina_selector,
        Drawable2.outgoing_bubble_telegram_selector,
    };

    /**
     * Lines up with outgoingBubbleSelectors exactly as incomingBubbleShines lines up with
     * incomingBubbleSelectors; -1 again means the style has no shine drawable.
     */
    public static final int[] outgoingBubbleShines = {
        Drawable2.outgoing_bubble_shine,
        Drawable2.outgoing_bubble_2_shine,
        -1,
        Drawable2.outgoing_bubble_3d_shine,
        Drawable2.outgoing_bubble_a_shine,
        Drawable2.outgoing_bubble_b_shine,
        -1,
        Drawable2.outgoing_bubble_glossy_retina_shine,
        -1,
        -1,
    };

    // ---- keys -----------------------------------------------------------------------------------

    // Install and upgrade state
    private static final String KEY_LAST_VERSION_CODE = "lastVersionCode";
    private static final String KEY_UPGRADED_INSTALL = "upgradedInstall";
    private static final String KEY_INITIALISED = "initialised";
    /**
     * Several install keys are tested for presence rather than value: isPhoneTypeCheckNeeded,
     * isWifiCallingChecked, isRenderingModeSet and isNotificationModeSet only call contains, so a
     * stored false still counts as checked, and removing one of these keys makes its check report
     * as needed again.
     */
    private static final String KEY_CDMA_PHONE = "cdmaPhone";
    private static final String KEY_WIFI_CALLING_INSTALLED = "wifiCallingInstalled";
    private static final String KEY_ALTERNATE_RENDERING = "alternateRendering";
    private static final String KEY_STATUS_BAR_COLOR = "statusBarColor";
    private static final String KEY_COLORED_STATUS_BAR = "coloredStatusBar";
    private static final String KEY_NOTIFICATION_MODE = "notificationMode";
    /**
     * Driving mode lives under two keys, this legacy one and drivingModeEnabled; each getter reads
     * only its own key, while disableDrivingMode clears both in one edit.
     */
    private static final String KEY_DRIVING_MODE_LEGACY = "drivingMode";
    private static final String KEY_DRIVING_MODE = "drivingModeEnabled";
    private static final String KEY_DRIVING_MODE_ADDRESS = "drivingModeAddress";
    private static final String KEY_DUAL_SIM_HINT_SHOWN = "dualSimHintShown";
    private static final String KEY_NO_COLORED_NOTIFICATIONS_HINT = "showNoColoredNotificationsHint";
    private static final String KEY_MIGRATION_DONE = "strippedOutScheduledMessagesMigrationRan";
    private static final String KEY_INITIAL_SCREEN_STARTED = "initialScreenStarted";
    private static final String KEY_WELCOME_MESSAGE_INSERTED = "welcomeMessageInserted";
    private static final String KEY_PHONE_STATE_PERMISSION_REQUESTED = "phoneStatePermissionRequested";

    // Licence, trial, vouchers and credits (never backed up)
    private static final String KEY_LICENSE_KEY = "licenseKey";
    /**
     * One key serves setLicenceKey, setDerivedKey, getLicenceKey and getMangleGroupStamp, so all
     * four read and write the same value, and isValidLicenseKey compares its argument against it;
     * resetKey removes it.
     */
    private static final String KEY_DERIVED_KEY = "mangleGroupStamp";
    private static final String KEY_TRIAL_SIGNATURE = "trialSignature";
    /**
     * storeTrialStart writes the timestamp as text beside the signature, isTrialActive passes that
     * same text to SignatureVerifier, and getSignedTimestamp parses it to a long only when a time
     * is needed.
     */
    private static final String KEY_TRIAL_TIMESTAMP = "trialTimestamp";
    private static final String KEY_TRIAL_EXPIRED = "trialExpired";
    private static final String KEY_PROMO_EXPIRED = "promoExpired";
    private static final String KEY_LICENSE_CHECKED = "licenseChecked";
    private static final String KEY_LICENSED = "licensed";
    /**
     * A JSON array of voucher objects, each with token, kind, time and activated fields, read and
     * rewritten whole by readVouchers and writeVouchers; an absent or unreadable value counts as
     * an empty list.
     */
    private static final String KEY_VOUCHERS = "vouchers";
    private static final String KEY_DONATION_VOUCHER = "donationVoucherId";
    private static final String KEY_MMS_TIMESTAMP_CHECK = "mmsTimestampCheck";

    /**
     * Read by isNotBackedUp in both directions: backupPrefs leaves these keys out of the file, and
     * restorePrefsBackup neither clears them nor takes their values from a backup. A key that must
     * keep its current value across a restore has to be listed here, because the restore removes
     * every unlisted key before writing the backup's values.
     */
    private static final String[] NOT_BACKED_UP = {
        KEY_LICENSE_KEY, KEY_DERIVED_KEY, KEY_TRIAL_SIGNATURE, KEY_TRIAL_TIMESTAMP, KEY_TRIAL_EXPIRED,
        KEY_PROMO_EXPIRED, KEY_LICENSE_CHECKED, KEY_LICENSED, KEY_VOUCHERS, KEY_DONATION_VOUCHER,
        KEY_MMS_TIMESTAMP_CHECK
    };

    // Adverts and consent
    private static final String KEY_ADVERTS_CONFIG = "AdvertsConfig";
    /**
     * resetAdvertPrefs removes the config, fetch, period, provider and row keys below together
     * with the three direct deal keys, but leaves the advertising id, the dupe id, the API key and
     * every consent value in place.
     */
    private static final String KEY_ADVERTS_LAST_FETCH = "appAdvertsLastFetch";
    private static final String KEY_ADVERTS_NEXT_FETCH = "refreshAdvertsConfigAt";
    private static final String KEY_ADVERTS_CONFIG_PERIOD = "appAdvertsConfigPeriod";
    private static final String KEY_ADVERTS_CURRENT_PROVIDER = "appAdvertsCurrentProvider";
    private static final String KEY_ADVERTS_SEEN_PROVIDERS = "appAdvertsSeenProviders";
    private static final String KEY_ADVERTS_LAST_SHOWN_PROVIDER = "appAdvertsLastShownProvider";
    private static final String KEY_ADVERT_ROW = "advertRowNumber";
    /**
     * Shared by four accessors, getGoogleAdvertisingId, setGoogleAdvertisingId,
     * setCachedAdvertisingId and getAaid, which therefore all see one value; KEY_GDPR_AAID is a
     * separate value written by setAaid.
     */
    private static final String KEY_ADVERTISING_ID = "googleAdvertisingId";
    /**
     * Holds the random long made by getSmsDupeId. It is not in NOT_BACKED_UP, so restoring a
     * backup replaces it with the value of the install that wrote the backup.
     */
    private static final String KEY_SMS_DUPE_ID = "smsDupeId";
    private static final String KEY_AMAZON_API_KEY = "amazonApiKey";
    private static final String KEY_AMAZON_DEBUG_CONSENT = "amazonDebugConsent";
    private static final String KEY_YEARLY_PRICE = "yearlyPrice";
    /**
     * The consent values are written by setAdvertisingId (language), setRegion (text), setFlag
     * (sent), setCount (attempts), setConsentTimestamp, setAaid and setConsented, and read back by
     * the matching getGdpr and isGdpr getters.
     */
    private static final String KEY_GDPR_LANGUAGE = "gdprLanguage";
    private static final String KEY_GDPR_TEXT = "gdprText";
    private static final String KEY_GDPR_SENT = "gdprSent";
    private static final String KEY_GDPR_SEND_ATTEMPTS = "gdprSendAttempts";
    private static final String KEY_GDPR_TIMESTAMP = "gdprTimestamp";
    private static final String KEY_GDPR_AAID = "gdprAaid";
    private static final String KEY_GDPR_CONSENT = "gdprConsent";
    private static final String KEY_INCLUDE_GDPR = "includeGdpr";
    /**
     * Direct deal state: the daily impression count as an int, the date of the last reset as text
     * (written by both setDirectDealLastResetCountDate and setDateString), and the installed
     * packages as a string set.
     */
    private static final String KEY_DIRECT_DEAL_IMPRESSIONS = "directDealDailyImpressionCount";
    private static final String KEY_DIRECT_DEAL_RESET_DATE = "directDealLastResetCountDate";
    private static final String KEY_DIRECT_DEAL_INSTALLS = "directDealInstalledPackages";

    // Notifications
    private static final String KEY_NOTIFICATIONS_ENABLED = "notifications_enabled";
    /**
     * A stored empty string means silent and is distinct from an absent key, which makes
     * getSmsAlertRingtone fall back to the system default notification sound.
     */
    private static final String KEY_RINGTONE = "ringtone";
    /**
     * Older ringtone key; migrateLegacyPreferences copies its text to KEY_RINGTONE when that key
     * has no value yet, then removes it either way.
     */
    private static final String KEY_LEGACY_RINGTONE = "notificationRingtone";
    /**
     * Holds a colour name from ledColourValues, not an ARGB value; getBlinkColourValue turns the
     * name into the colour, and initNotificationDefaults seeds "Green".
     */
    private static final String KEY_LED_COLOUR = "ledBlinkColour";
    /**
     * Vibrate mode 1, 2 or 3 kept as text, so every writer must use putString; getVibrateBehaviour
     * reads it with getString and parses it.
     */
    private static final String KEY_VIBRATE_BEHAVIOUR = "vibrateBehaviour";
    private static final String KEY_LEGACY_VIBRATE = "vibrate";
    /**
     * Written by both setVibratePattern and the String overload of setVibrateBehaviour, and holds
     * one of the names in vibratePatternValues.
     */
    private static final String KEY_VIBRATE_PATTERN = "vibratePattern";
    /**
     * Comma-separated milliseconds, consulted only when the chosen pattern name is "Custom".
     */
    private static final String KEY_CUSTOM_VIBRATE_PATTERN = "customVibratePattern";
    private static final String KEY_NOTIFICATION_ICON = "unreadNotificationIcon";
    /**
     * The trailing 2 belongs to the key; privacy is kept as a string "0" to "3" and parsed by
     * getNotificationPrivacy, so it must be written as text.
     */
    private static final String KEY_NOTIFICATION_PRIVACY = "notificationPrivacy2";
    private static final String KEY_SHOW_TICKER = "ShowTicker";
    /**
     * Stored as an int from 0 to 3 by initNotificationDefaults and setInAppRingtone, unlike the
     * list values here that are kept as text, so getInAppRingtone reads it with getInt.
     */
    private static final String KEY_IN_APP_RINGTONE = "inAppRingtone";
    private static final String KEY_IN_APP_CUSTOM_RINGTONE = "inAppCustomRingtone";
    /**
     * A string "0" to "5"; only "5" makes getSentSoundUri look at KEY_SENT_SOUND_URI, which holds
     * the custom sound's URI text.
     */
    private static final String KEY_SENT_SOUND = "sentSound";
    private static final String KEY_SENT_SOUND_URI = "sentSoundUri";
    private static final String KEY_REPEAT_NOTIFICATION_COUNT = "repeatNotificationCount";

    // Per-number settings: the prefix followed by toPhoneKey(number)
    private static final String PREFIX_NUMBER_RINGTONE = "ringtoneForNumber";
    /**
     * Every per-number key is one of these prefixes followed by toPhoneKey(number), so any
     * spelling of a number that gives the same key shares one set of settings.
     */
    private static final String PREFIX_NUMBER_LED_COLOUR = "ledColourForNumber";
    private static final String PREFIX_NUMBER_VIBRATE_PATTERN = "vibratePatternForNumber";
    private static final String PREFIX_NUMBER_VIBRATE_BEHAVIOUR = "vibrateBehaviourForNumber";
    private static final String PREFIX_NUMBER_SEND_METHOD = "sendMethodForNumber";
    /**
     * The send method prefix is not in this list, so hasNumberSettings, clearNumberSettings and
     * getNumbersWithCustomSettings neither see nor remove a number's own send method.
     */
    private static final String[] NUMBER_SETTING_PREFIXES = {
        PREFIX_NUMBER_RINGTONE, PREFIX_NUMBER_LED_COLOUR, PREFIX_NUMBER_VIBRATE_PATTERN,
        PREFIX_NUMBER_VIBRATE_BEHAVIOUR
    };
    /**
     * A string set of keys made by toPhoneKey; clearNumberSettings removes a number from it and
     * hasNumberSettings counts membership as a setting.
     */
    private static final String KEY_NO_NOTIFICATION_NUMBERS = "noNotificationNumbers";
    /**
     * Followed by a thread id rather than a phone key; getThreadRingtones reads every such key and
     * clearThreadRingtones removes them as a group.
     */
    private static final String PREFIX_THREAD_RINGTONE = "ringtoneForThread";

    // Blacklist
    private static final String KEY_BLACKLIST = "blacklistedAddresses";
    /**
     * Thread ids as strings from the per-thread blacklist, kept apart from the address blacklist
     * in KEY_BLACKLIST and removed whole by clearBlacklistedThreads.
     */
    private static final String KEY_BLACKLISTED_THREADS = "blacklistedThreads";

    // Display
    private static final String KEY_THEME = "theme";
    /**
     * The spelling, with a lower-case i and a trailing 2, is part of the key and must stay: it is
     * a different key from "colorizeIfBlank", which migrateLegacyPreferences removes and
     * isColorizeIfBlank still reads.
     */
    private static final String KEY_COLORIZE_IF_BLANK = "colorizeifBlank2";
    private static final String KEY_CONTACT_PIC_SHAPE = "contactPicShape";
    private static final String KEY_COLOR_NAVIGATION_BAR = "colorNavigationBar";
    /**
     * Comma-joined package names written by setInstalledFontPackages; getInstallFontPackages
     * splits on commas and drops empty entries.
     */
    private static final String KEY_INSTALLED_FONT_PACKAGES = "installedFontPackages";
    /**
     * Message counters for the first and second SIM, raised under the lock by markSim1Sent and
     * markSim2Sent and set back to 0 by the two reset methods.
     */
    private static final String KEY_CARRIER_MESSAGE_COUNT = "carrierMessageCount";
    private static final String KEY_CARRIER_MESSAGE_COUNT_2 = "carrierMessageCount2";

    // Sending and compose
    private static final String KEY_SENDING_INDICATOR = "sendingIndicatorKey";
    /**
     * The general send method, "carrier" by default; a per-number value under
     * PREFIX_NUMBER_SEND_METHOD overrides it in getSmsSendMethodForNumber.
     */
    private static final String KEY_SEND_METHOD = "sendMethod";
    private static final String KEY_SEND_DELAY_ENABLED = "sendDelayEnabled";
    /**
     * Milliseconds as text, seeded as "3000"; getDelayedSendingAmount only reads it while
     * KEY_SEND_DELAY_ENABLED is true.
     */
    private static final String KEY_SEND_DELAY_AMOUNT = "delayedSendingAmount";
    private static final String KEY_SMS_DELIVERY_REPORTS = "smsDeliveryReports";
    /**
     * setSignature stores "" for null, so after any call to it this key exists and
     * isSignatureMigrated reports true.
     */
    private static final String KEY_SIGNATURE = "signature";
    private static final String KEY_LEGACY_SIGNATURE = "messageSignature";
    private static final String KEY_SMILE_OR_ENTER_KEY = "SmileOrEnterKey";

    // MMS
    private static final String KEY_MMS_SIZE_LIMIT = "mmsMessageSizeLimit";
    private static final String KEY_MMS_BEHAVIOUR = "mmsBehaviour";
    /**
     * useManualMmsSettings returns this same flag; the MMSC URL, proxy and port keys below are
     * written together by setApnConfig and read with "" as their default.
     */
    private static final String KEY_MANUAL_APN = "manuallyConfigureAPN";
    private static final String KEY_MMSC_URL = "mmscUrl";
    private static final String KEY_MMS_PROXY = "mmsProxy";
    private static final String KEY_MMS_PROXY_PORT = "mmsProxyPort";
    private static final String KEY_ACTIVATE_MOBILE_DATA = "activateMobileData";
    private static final String KEY_MOBILE_DATA_ENABLED_BY_APP = "mobileDataEnabledByApp";
    private static final String KEY_MAX_IMAGE_SIZE = "maxImageSize";
    private static final String KEY_RESIZE_IMAGES = "resizeImages";

    // Emoji
    private static final String KEY_EMOJI_STYLE = "emojiStyleKey";
    /**
     * A JSON array of emoji strings in the order saveEmojiRecents received them, read back in that
     * order by getEmojiRecents.
     */
    private static final String KEY_EMOJI_RECENTS = "emojiRecents";
    /**
     * A JSON object mapping each emoji to its chosen tone string, rewritten whole by saveSkinTone.
     */
    private static final String KEY_EMOJI_SKIN_TONES = "emojiSkinTones";
    /**
     * The pack name follows the dot, giving one version key per pack, for example "emojiVersion."
     * followed by the pack name.
     */
    private static final String PREFIX_EMOJI_VERSION = "emojiVersion.";

    // Quick reply and quick compose buttons
    private static final String KEY_QUICK_REPLY_BUTTONS_ORDER = "quickReplyButtonsOrder";
    /**
     * Each button flag key is one of these prefixes plus the button label, for example
     * "quickReplyButton.Call"; the order keys hold the labels joined with commas.
     */
    private static final String PREFIX_QUICK_REPLY_BUTTON = "quickReplyButton.";
    private static final String KEY_DEFAULT_BUTTONS_ORDER = "defaultButtonsOrder";
    private static final String PREFIX_DEFAULT_BUTTON = "defaultButton.";
    /**
     * The default order for both button lists; a label without a stored flag is on only if it is
     * in QUICK_REPLY_BUTTONS_ON or DEFAULT_BUTTONS_ON, so "Later" starts off in both.
     */
    private static final String ALL_BUTTONS = "Later,Call,Open,Send,Done,Templates,Add,Delete,Forward,Close";
    private static final List<String> QUICK_REPLY_BUTTONS_ON = Arrays.asList("Call", "Open", "Send", "Done");
    private static final List<String> DEFAULT_BUTTONS_ON = Arrays.asList("Send", "Templates", "Add", "Close");

    // Misc
    private static final String KEY_SECURITY_LOCK = "securityLock";
    private static final String KEY_FROM_ORIENTATION_CHANGE = "fromOrientationChange";
    /**
     * Comma-joined thread ids written by removePinnedConversation; on read, parts that do not
     * parse as a long are skipped.
     */
    private static final String KEY_PINNED_CONVERSATIONS = "pinnedConversations";
    /**
     * A string set whose entries are a message URI and a part URI joined by one space, built the
     * same way by isVideoConfirmed and markPartDeleted.
     */
    private static final String KEY_CONFIRMED_VIDEOS = "confirmedVideoParts";
    /**
     * The last channel sequence number handed out; while absent, nothing has been handed out and
     * the first call returns 1.
     */
    private static final String KEY_CHANNEL_SEQUENCE = "notificationChannelSequenceId";
    private static final String KEY_PROMPTED_STARTTALKING = "promptedToInstallStarttalking";

    // The backup file, on external storage beside the app's other files.
    private static final String BACKUP_FILE = "chomp" + File.separator + "preferences.backup";

    // The classes a backup written by backupPrefs holds.
    private static final List<String> BACKUP_CLASSES = Arrays.asList("java.util.HashMap", "java.util.HashSet",
            "java.lang.String", "java.lang.Boolean", "java.lang.Integer", "java.lang.Long", "java.lang.Float",
            "java.lang.Number");

    // SharedPreferences keeps its listeners weakly, so the ones registered by registerListener are
    // held here.
    private static final List<SharedPreferences.OnSharedPreferenceChangeListener> heldListeners =
            new ArrayList<SharedPreferences.OnSharedPreferenceChangeListener>();

    /**
     * Guards the read-modify-write methods (vouchers, seen providers, direct deal installs,
     * blacklist, counters, confirmed videos, skin tones, pinned threads, the dupe id) against each
     * other within the process. Plain getters and single puts do not take it, so a write made
     * outside these methods is not ordered with them.
     */
    private static final Object lock = new Object();

    private ChompPrefs() {
    }

    // ---- store and listeners --------------------------------------------------------------------

    /**
     * The app's store, "torneNix Preferences", which the settings screens also write
     * (BasePreferenceActivity names it for their preferences).
     */
    public static SharedPreferences sharedPreferences(Context context) {
        // Looks the store up by name on each call instead of caching it; the platform returns the
        // same instance for the same name within a process, so every method here works on one
        // in-memory copy and an apply is visible to the next read at once.
        return context.getSharedPreferences("torneNix Preferences", Context.MODE_PRIVATE);
    }

    /**
     * Called once when the application starts: makes sure the values generated once per install
     * exist before anything reads them.
     */
    public static void init(TorneNix app) {
        // Creating the per-install random id here, before other code runs, means later readers
        // find it already stored rather than each racing to create one.
        getSmsDupeId(app);
    }

    /**
     * Registers a listener for the life of the process (for example the debug logger, which
     * follows "enableDebugLogging").
     */
    public static void registerListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // The held list is checked first so a listener passed twice is kept once; nothing in the
        // class removes entries from it, so a listener registered here stays reachable for the
        // life of the process, even after unregisterPrefsListener stops its callbacks.
        synchronized (heldListeners) {
            if (!heldListeners.contains(listener)) {
                heldListeners.add(listener);
            }
        }
        sharedPreferences(context).registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * The caller keeps a reference to the listener while it is registered.
     */
    public static void registerPrefsListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // Unlike registerListener, no strong reference is kept here: the store itself holds
        // listeners weakly, so if the caller drops the listener the callbacks may silently stop.
        sharedPreferences(context).registerOnSharedPreferenceChangeListener(listener);
    }

    public static void unregisterPrefsListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        sharedPreferences(context).unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Saves the quick reply buttons as the adapter holds them: their order and which are on.
     */
    public static void registerPrefsListener(Context context, CallQuickReplyButtonAdapter adapter) {
        // No listener is involved: this overload writes the adapter's buttons under the quick
        // reply order key and the "quickReplyButton." flag prefix, in one apply.
        saveButtons(context, adapter.getButtons(), KEY_QUICK_REPLY_BUTTONS_ORDER, PREFIX_QUICK_REPLY_BUTTON);
    }

    /**
     * Saves the quick compose buttons as the adapter holds them: their order and which are on.
     */
    public static void unregisterPrefsListener(Context context, DefaultButtonHelper adapter) {
        // The counterpart for the quick compose buttons, written under the default buttons order
        // key and the "defaultButton." prefix; again nothing is unregistered.
        saveButtons(context, adapter.getButtons(), KEY_DEFAULT_BUTTONS_ORDER, PREFIX_DEFAULT_BUTTON);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        // Writes any key directly, bypassing the named accessors, so the caller must pick the type
        // the key's getter reads; a boolean written under a key read with getString makes that
        // getter throw.
        putBoolean(context, key, value);
    }

    public static void setPrefString(Context context, String key, String value) {
        // Goes through putString, so a null value removes the key and its getter then returns its
        // default.
        putString(context, key, value);
    }

    // ---- backup and restore ---------------------------------------------------------------------

    private static File backupFile() {
        // The file lives under the external storage root in a chomp folder, so backup and restore
        // depend on that storage being present and readable.
        return new File(Environment.getExternalStorageDirectory(), BACKUP_FILE);
    }

    public static boolean hasBackupFile() {
        return backupFile().isFile();
    }

    /**
     * The time the backup was written, or null without a backup.
     */
    public static Date getBackupDate() {
        File file = backupFile();
        // lastModified gives the file's modification time in milliseconds, so the date moves
        // forward every time the backup is rewritten.
        return file.isFile() ? new Date(file.lastModified()) : null;
    }

    /**
     * Writes every preference, with its type, to the backup file. Licence, trial, voucher and
     * credit values stay out.
     *
     * @return false if the file could not be written.
     */
    public static boolean backupPrefs(Context context) {
        HashMap<String, Object> values = new HashMap<String, Object>();
        for (Map.Entry<String, ?> entry : sharedPreferences(context).getAll().entrySet()) {
            Object value = entry.getValue();
            if (value == null || isNotBackedUp(entry.getKey())) {
                continue;
            }
            // Sets from getAll are copied into a plain HashSet because the restore accepts only
            // the classes in BACKUP_CLASSES; a set of any other class in the stream would make the
            // whole backup unreadable.
            values.put(entry.getKey(), value instanceof Set ? new HashSet<Object>((Set<?>) value) : value);
        }
        File file = backupFile();
        File dir = file.getParentFile();
        // Creates the chomp folder on first use; when it neither exists nor can be made, nothing
        // is written and false is returned.
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
            // The whole map is written as one object, which is why restorePrefsBackup reads it
            // back with a single readObject and a cast to Map.
            out.writeObject(values);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            Util.closeQuietly(out);
        }
    }

    /**
     * Replaces the preferences with those in the backup file, each with the type it was saved
     * with. Licence, trial, voucher and credit values are kept as they are. Nothing changes when
     * there is no readable backup.
     */
    @SuppressWarnings("unchecked")
    public static void restorePrefsBackup(Context context) {
        File file = backupFile();
        // Without a file the method returns before opening the store, so the current preferences
        // stay exactly as they are.
        if (!file.isFile()) {
            return;
        }
        Map<String, Object> values;
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file))) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    // Every class named in the stream must be in BACKUP_CLASSES, including
                    // superclasses such as java.lang.Number behind Integer, Long and Float; any
                    // other class stops the read with InvalidClassException.
                    if (!BACKUP_CLASSES.contains(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "not expected in a preferences backup");
                    }
                    return super.resolveClass(desc);
                }
            };
            // A stream holding something other than a map fails this cast with ClassCastException
            // and is treated like an unreadable file.
            values = (Map<String, Object>) in.readObject();
        } catch (IOException e) {
            return;
        } catch (ClassNotFoundException e) {
            return;
        } catch (ClassCastException e) {
            return;
        } finally {
            Util.closeQuietly(in);
        }
        SharedPreferences prefs = sharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        // The read has already succeeded, so only now is every key outside NOT_BACKED_UP cleared:
        // settings missing from the backup fall back to their defaults, while licence, trial,
        // voucher and credit values keep their current values.
        for (String key : prefs.getAll().keySet()) {
            if (!isNotBackedUp(key)) {
                editor.remove(key);
            }
        }
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Keys in NOT_BACKED_UP are skipped even when the file holds them, so a backup can
            // never replace the current licence, trial or voucher values; null keys are skipped
            // too.
            if (key == null || isNotBackedUp(key)) {
                continue;
            }
            // Each value goes back with the type it was saved with, so every getter finds the type
            // it expects; a value of any class not handled below is dropped without error.
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Set) {
                HashSet<String> set = new HashSet<String>();
                for (Object item : (Set<?>) value) {
                    // Items are turned into strings with String.valueOf, since the store only
                    // holds string sets.
                    set.add(String.valueOf(item));
                }
                editor.putStringSet(key, set);
            }
        }
        // commit writes the removals and the restored values in one synchronous step, so no reader
        // in the process sees the store half cleared and half restored.
        editor.commit();
    }

    private static boolean isNotBackedUp(String key) {
        // A linear scan over eleven keys; a null key matches nothing and so counts as backed up.
        for (String excluded : NOT_BACKED_UP) {
            if (excluded.equals(key)) {
                return true;
            }
        }
        return false;
    }

    // ---- install, upgrade and migration ---------------------------------------------------------

    /**
     * True on a fresh install: no version code has been stored yet.
     */
    public static boolean isCurrentVersion12(Context context) {
        // Presence alone decides: a stored version code, even 0, means this is not a fresh
        // install.
        return !sharedPreferences(context).contains(KEY_LAST_VERSION_CODE);
    }

    /**
     * The version code that last ran, 0 on a fresh install.
     */
    public static int getCurrentVersion(Context context) {
        // Returns 0 both on a fresh install and when 0 was stored; isCurrentVersion12 is the way
        // to tell those apart.
        return getInt(context, KEY_LAST_VERSION_CODE, 0);
    }

    public static void setLastVersionCode(Context context, int versionCode) {
        putInt(context, KEY_LAST_VERSION_CODE, versionCode);
    }

    public static void setUpgradedInstall(Context context, boolean upgraded) {
        putBoolean(context, KEY_UPGRADED_INSTALL, upgraded);
    }

    /**
     * True when the running install was upgraded from an earlier version rather than installed
     * fresh.
     */
    public static boolean isAnUpgrade(Context context) {
        // Defaults to false, and initDefaultPreferences seeds false, so only an explicit
        // setUpgradedInstall(context, true) makes this true.
        return getBoolean(context, KEY_UPGRADED_INSTALL, false);
    }

    public static void setInitialised(Context context, boolean initialised) {
        putBoolean(context, KEY_INITIALISED, initialised);
    }

    public static boolean isServiceStartRequired(Context context) {
        // Defaults to true, so until something stores false under "serviceStartRequired" the start
        // is reported as required.
        return getBoolean(context, "serviceStartRequired", true);
    }

    public static boolean isScheduledWorkSetUp(Context context) {
        return getBoolean(context, "scheduledWorkSetUp", false);
    }

    public static boolean isStrippedOutScheduledMessagesMigrationRan(Context context) {
        return getBoolean(context, KEY_MIGRATION_DONE, false);
    }

    public static void setMigrationDone(Context context) {
        putBoolean(context, KEY_MIGRATION_DONE, true);
    }

    /**
     * Moves values kept under keys of earlier versions to their current keys (where the current
     * key has no value yet) and drops the legacy flags the upgrade has already carried over.
     */
    public static void migrateLegacyPreferences(Context context) {
        SharedPreferences prefs = sharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        Map<String, ?> all = prefs.getAll();
        String[][] renamed = {{KEY_LEGACY_SIGNATURE, KEY_SIGNATURE}, {KEY_LEGACY_RINGTONE, KEY_RINGTONE}};
        for (String[] pair : renamed) {
            // Both lookups use the snapshot taken before any edit, so the test on the new key
            // reflects the stored state. A legacy value that is not a String is removed without
            // being copied. Example: messageSignature "Sent from home" with no signature key
            // stores signature "Sent from home" and removes messageSignature; if signature already
            // had a value, that value wins.
            Object value = all.get(pair[0]);
            if (value instanceof String && !all.containsKey(pair[1])) {
                editor.putString(pair[1], (String) value);
            }
            editor.remove(pair[0]);
        }
        // These three legacy flags are dropped without carrying anything over, so afterwards
        // isColorizeIfBlank, isShowSendingSpinner and isShowProgressSendingBar return their false
        // defaults.
        editor.remove("colorizeIfBlank").remove("showSendingSpinner").remove("showProgressSendingBar");
        editor.apply();
    }

    public static void removeLegacyColumns(Context context) {
        // Removes every key that starts with "column." in a single edit through
        // removeKeysStartingWith; removeLegacyIndexes does the same for "index.".
        removeKeysStartingWith(context, "column.");
    }

    public static void removeLegacyIndexes(Context context) {
        removeKeysStartingWith(context, "index.");
    }

    public static boolean isPhoneTypeCheckNeeded(Context context) {
        // True until setCdmaPhone has stored a value, whether true or false.
        return !sharedPreferences(context).contains(KEY_CDMA_PHONE);
    }

    public static void setCdmaPhone(Context context, boolean cdma) {
        putBoolean(context, KEY_CDMA_PHONE, cdma);
    }

    /**
     * CDMA phones split messages with the reduced segment limits.
     */
    public static boolean isCdmaSplit(Context context) {
        // The default false means a phone whose type was never checked splits messages like a
        // non-CDMA phone.
        return getBoolean(context, KEY_CDMA_PHONE, false);
    }

    public static boolean isWifiCallingChecked(Context context) {
        return sharedPreferences(context).contains(KEY_WIFI_CALLING_INSTALLED);
    }

    public static void setWifiCallingInstalled(Context context, boolean installed) {
        putBoolean(context, KEY_WIFI_CALLING_INSTALLED, installed);
    }

    public static boolean isRenderingModeSet(Context context) {
        return sharedPreferences(context).contains(KEY_ALTERNATE_RENDERING);
    }

    public static void setAlternateRendering(Context context, boolean alternate) {
        putBoolean(context, KEY_ALTERNATE_RENDERING, alternate);
    }

    public static int getStatusBarColor(Context context) {
        return getInt(context, KEY_STATUS_BAR_COLOR, -1);
    }

    public static void setColoredStatusBar(Context context, boolean coloured) {
        putBoolean(context, KEY_COLORED_STATUS_BAR, coloured);
    }

    public static boolean isFontSizeCustomised(Context context) {
        return getBoolean(context, "fontSizeCustomised", false);
    }

    public static void setLargeFontEnabled(Context context, boolean large) {
        putBoolean(context, "largeFont", large);
    }

    public static void setShowIntroHint(Context context, boolean show) {
        putBoolean(context, "showIntroHint", show);
    }

    public static void setLegacyLayoutEnabled(Context context, boolean legacy) {
        putBoolean(context, "legacyLayout", legacy);
    }

    public static void setPopupEnabled(Context context, boolean enabled) {
        putBoolean(context, "popupEnabled", enabled);
    }

    public static void setConversationListStyle(Context context, String style) {
        putString(context, "conversationListStyle", style);
    }

    public static void setUnreadIconStyle(Context context, String style) {
        putString(context, "unreadIconStyle", style);
    }

    public static boolean isCustomThemeInstalled(Context context) {
        return getBoolean(context, "customThemeInstalled", false);
    }

    public static boolean isLegacyDrivingModeEnabled(Context context) {
        return getBoolean(context, KEY_DRIVING_MODE_LEGACY, false);
    }

    public static boolean isDrivingModeEnabled(Context context) {
        return getBoolean(context, KEY_DRIVING_MODE, false);
    }

    public static void disableDrivingMode(Context context) {
        // Both keys are changed in one edit, so isLegacyDrivingModeEnabled and
        // isDrivingModeEnabled turn false together; the driving mode address is left in place.
        sharedPreferences(context).edit()
                .putBoolean(KEY_DRIVING_MODE_LEGACY, false)
                .putBoolean(KEY_DRIVING_MODE, false)
                .apply();
    }

    public static boolean hasDrivingModeAddress(Context context) {
        return sharedPreferences(context).contains(KEY_DRIVING_MODE_ADDRESS);
    }

    public static void clearDrivingModeAddress(Context context) {
        remove(context, KEY_DRIVING_MODE_ADDRESS);
    }

    public static boolean isNotificationModeSet(Context context) {
        return sharedPreferences(context).contains(KEY_NOTIFICATION_MODE);
    }

    public static boolean isLegacyNotificationEnabled(Context context) {
        // Defaults to true, unlike the other layout flags here, so legacy notifications stay on
        // until false is stored.
        return getBoolean(context, "legacyNotification", true);
    }

    public static void setNotificationMode(Context context, int mode) {
        putInt(context, KEY_NOTIFICATION_MODE, mode);
    }

    /**
     * Whether the phone has more than one SIM slot.
     */
    public static boolean hasMultipleSims(Context context) {
        // TelephonyManager.getPhoneCount exists only from API 23, so older releases answer false
        // without asking the system.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager != null && telephonyManager.getPhoneCount() > 1;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean isDualSimHintShown(Context context) {
        return getBoolean(context, KEY_DUAL_SIM_HINT_SHOWN, false);
    }

    public static void setDualSimHintShown(Context context) {
        putBoolean(context, KEY_DUAL_SIM_HINT_SHOWN, true);
    }

    public static boolean shouldShowNoColoredNotificationsHint(Context context) {
        return getBoolean(context, KEY_NO_COLORED_NOTIFICATIONS_HINT, false);
    }

    public static void setShowNoColoredNotificationsHint(Context context, boolean show) {
        putBoolean(context, KEY_NO_COLORED_NOTIFICATIONS_HINT, show);
    }

    public static boolean isInitialScreen(Context context) {
        return getBoolean(context, KEY_INITIAL_SCREEN_STARTED, false);
    }

    public static void setInitialScreenStarted(Context context, boolean started) {
        putBoolean(context, KEY_INITIAL_SCREEN_STARTED, started);
    }

    /**
     * True while the new-install welcome message is still to be put in the inbox.
     */
    public static boolean isNewInstallNoticeShown(Context context) {
        // Inverted: true while the welcome flag is absent or false, so a fresh install reports
        // true until setWelcomeMessageInserted(context, true) is called.
        return !getBoolean(context, KEY_WELCOME_MESSAGE_INSERTED, false);
    }

    public static void setWelcomeMessageInserted(Context context, boolean inserted) {
        putBoolean(context, KEY_WELCOME_MESSAGE_INSERTED, inserted);
    }

    public static boolean isAskedForDualSimPermission(Context context) {
        return getBoolean(context, KEY_PHONE_STATE_PERMISSION_REQUESTED, false);
    }

    public static void setPhoneStatePermissionRequested(Context context) {
        putBoolean(context, KEY_PHONE_STATE_PERMISSION_REQUESTED, true);
    }

    // ---- defaults -------------------------------------------------------------------------------

    /**
     * Defaults of a fresh install.
     */
    public static void initDefaultPreferences(Context context) {
        SharedPreferences.Editor editor = sharedPreferences(context).edit();
        // putIfAbsent checks the stored values, not this editor, so each default goes in only when
        // the key has never been written and a choice made earlier is kept.
        putIfAbsent(context, editor, KEY_UPGRADED_INSTALL, Boolean.FALSE);
        putIfAbsent(context, editor, KEY_NO_COLORED_NOTIFICATIONS_HINT, Boolean.FALSE);
        putIfAbsent(context, editor, KEY_THEME, "Default");
        editor.apply();
        // initEmojiStyle makes its own edit after this one and stores a style only when none
        // exists yet.
        initEmojiStyle(context);
    }

    public static void initNotificationDefaults(Context context) {
        SharedPreferences.Editor editor = sharedPreferences(context).edit();
        putIfAbsent(context, editor, KEY_NOTIFICATIONS_ENABLED, Boolean.TRUE);
        putIfAbsent(context, editor, KEY_LED_COLOUR, "Green");
        putIfAbsent(context, editor, KEY_VIBRATE_PATTERN, "Default");
        // Privacy and sent sound go in as strings because their getters read strings, and
        // KEY_IN_APP_RINGTONE goes in as an Integer because getInAppRingtone uses getInt; a
        // default of the wrong type would make the later getter throw ClassCastException.
        putIfAbsent(context, editor, KEY_NOTIFICATION_PRIVACY, "0");
        putIfAbsent(context, editor, "screenComesOn", Boolean.TRUE);
        putIfAbsent(context, editor, KEY_SHOW_TICKER, Boolean.TRUE);
        putIfAbsent(context, editor, KEY_IN_APP_RINGTONE, Integer.valueOf(2));
        putIfAbsent(context, editor, KEY_SENT_SOUND, "0");
        putIfAbsent(context, editor, "inConvoPlayRingtone", Boolean.FALSE);
        putIfAbsent(context, editor, "inConvoVibrate", Boolean.TRUE);
        putIfAbsent(context, editor, "shouldPlayRingtoneDuringCall", Boolean.FALSE);
        putIfAbsent(context, editor, "shouldVibrateDuringCall", Boolean.TRUE);
        editor.apply();
    }

    /**
     * Fills in the notification values before the notification screen is built.
     */
    public static void initNotificationPrefs(Context context) {
        // Writes exactly the defaults of initNotificationDefaults, so calling both in either order
        // stores each value at most once.
        initNotificationDefaults(context);
    }

    public static void initQuickReplyDefaults(Context context) {
        SharedPreferences.Editor editor = sharedPreferences(context).edit();
        // The quick reply modes and privacy go in as text, matching the parseInt of getString in
        // getQuickReplyInLockedMode3, getQuickReplyInUnlockedMode3 and getQuickReplyPrivacy.
        putIfAbsent(context, editor, "quickReplyInLockedMode3", "1");
        putIfAbsent(context, editor, "quickReplyInUnlockedMode3", "1");
        putIfAbsent(context, editor, "quickReplyPrivacy", "0");
        // Both orders start as the full ALL_BUTTONS list; which buttons actually show is decided
        // by the per-label flags, whose defaults come from QUICK_REPLY_BUTTONS_ON and
        // DEFAULT_BUTTONS_ON.
        putIfAbsent(context, editor, KEY_QUICK_REPLY_BUTTONS_ORDER, ALL_BUTTONS);
        putIfAbsent(context, editor, KEY_DEFAULT_BUTTONS_ORDER, ALL_BUTTONS);
        editor.apply();
    }

    public static void initSendDefaults(Context context) {
        SharedPreferences.Editor editor = sharedPreferences(context).edit();
        // "1" is the progress bar; the delay amount is text in milliseconds to match
        // getDelayedSendingAmount, and the delay itself starts switched off.
        putIfAbsent(context, editor, KEY_SENDING_INDICATOR, SENDING_INDICATOR_PROGRESS);
        putIfAbsent(context, editor, KEY_SEND_METHOD, "carrier");
        putIfAbsent(context, editor, KEY_SEND_DELAY_ENABLED, Boolean.FALSE);
        putIfAbsent(context, editor, KEY_SEND_DELAY_AMOUNT, "3000");
        putIfAbsent(context, editor, KEY_SMS_DELIVERY_REPORTS, Boolean.FALSE);
        putIfAbsent(context, editor, KEY_SMILE_OR_ENTER_KEY, "0");
        editor.apply();
    }

    public static void initConversationDefaults(Context context) {
        SharedPreferences.Editor editor = sharedPreferences(context).edit();
        putIfAbsent(context, editor, "showContactPicsInConversation", Boolean.TRUE);
        putIfAbsent(context, editor, "showNumbersInConversationTitle", Boolean.TRUE);
        // Colours are stored as ARGB ints; these are the same constants the getters fall back to,
        // so seeding them changes nothing on screen and only makes the keys present.
        putIfAbsent(context, editor, "BubbleBackgroundColour", Integer.valueOf(DEFAULT_BACKGROUND));
        putIfAbsent(context, editor, "conversationActionBarColour", Integer.valueOf(DEFAULT_ACTION_BAR));
        editor.apply();
    }

    public static void initConversationListDefaults(Context context) {
        SharedPreferences.Editor editor = sharedPreferences(context).edit();
        putIfAbsent(context, editor, "showContactPicsInConversationList", Boolean.TRUE);
        putIfAbsent(context, editor, KEY_CONTACT_PIC_SHAPE, "0");
        putIfAbsent(context, editor, KEY_COLORIZE_IF_BLANK, "0");
        putIfAbsent(context, editor, "conversationListActionBarColour", Integer.valueOf(DEFAULT_ACTION_BAR));
        putIfAbsent(context, editor, "conversationListBackgroundColour", Integer.valueOf(DEFAULT_BACKGROUND));
        editor.apply();
    }

    public static void initBubbleDefaults(Context context) {
        SharedPreferences.Editor editor = sharedPreferences(context).edit();
        // Style 0 selects the first entry of the bubble selector and shine arrays for both
        // directions.
        putIfAbsent(context, editor, "incomingBubbleStyle", Integer.valueOf(0));
        putIfAbsent(context, editor, "outgoingBubbleStyle", Integer.valueOf(0));
        putIfAbsent(context, editor, "incomingBubbleColour", Integer.valueOf(DEFAULT_INCOMING_BUBBLE));
        putIfAbsent(context, editor, "outgoingBubbleColour", Integer.valueOf(DEFAULT_OUTGOING_BUBBLE));
        editor.apply();
    }

    /**
     * Stores the default fonts of the conversation and list texts where none is chosen yet.
     */
    public static void initFontDefaults(Context context) {
        SharedPreferences prefs = sharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        // prefixes and sizes line up index for index: the contact font gets 17, the message font
        // 15, the two bubble fonts 16, and the two date fonts and the counter font 12. The quick
        // reply fonts are not seeded and keep falling back in readFont.
        String[] prefixes = {FONT_CONTACT, FONT_MESSAGE, FONT_LIST_DATE, FONT_CONVERSATION_DATE, FONT_INCOMING,
            FONT_OUTGOING, FONT_COUNTERS};
        int[] sizes = {SIZE_CONTACT, SIZE_MESSAGE, SIZE_SMALL, SIZE_SMALL, SIZE_BUBBLE, SIZE_BUBBLE, SIZE_SMALL};
        for (int i = 0; i < prefixes.length; i++) {
            // Only fontName is tested; a prefix that has a size or style but no fontName has all
            // five of its keys rewritten.
            if (!prefs.contains(prefixes[i] + "fontName")) {
                writeFont(editor, prefixes[i], systemFont(sizes[i]));
            }
        }
        editor.apply();
    }

    // ---- licence, trial, vouchers and credits ---------------------------------------------------

    /**
     * The licence key stored by the app, or null.
     */
    public static String getSessionId(Context context) {
        return getString(context, KEY_LICENSE_KEY, null);
    }

    /**
     * Stores the licence key; null removes it.
     */
    public static void storeLicenseKey(Context context, String key) {
        // putString removes the key for null, so getSessionId then returns null again.
        putString(context, KEY_LICENSE_KEY, key);
    }

    /**
     * A licence key is valid only when it equals the key the app derived and stored for this
     * device.
     */
    public static boolean isValidLicenseKey(Context context, String key) {
        String derivedKey = getLicenceKey(context);
        // Both values must be present and the stored one non-empty, so an empty stored key never
        // validates, even against an empty argument; the comparison is an exact, case-sensitive
        // equals.
        return key != null && derivedKey != null && !derivedKey.isEmpty() && derivedKey.equals(key);
    }

    /**
     * The licence key derived for this device, as the app stored it.
     */
    public static String getLicenceKey(Context context) {
        return getString(context, KEY_DERIVED_KEY, null);
    }

    public static void setLicenceKey(Context context, String key) {
        putString(context, KEY_DERIVED_KEY, key);
    }

    public static void setDerivedKey(Context context, String key) {
        putString(context, KEY_DERIVED_KEY, key);
    }

    public static String getMangleGroupStamp(Context context) {
        return getString(context, KEY_DERIVED_KEY, null);
    }

    /**
     * Drops the derived licence key.
     */
    public static void resetKey(Context context) {
        // After this, isValidLicenseKey is false for every key until a key is stored again through
        // setLicenceKey or setDerivedKey.
        remove(context, KEY_DERIVED_KEY);
    }

    /**
     * Whether the licence key file has been written to external storage.
     */
    public static boolean isLoggedToSdcard(Context context) {
        // Checks for a ".torneNix" entry in the external storage root, file or folder; the context
        // argument is not used.
        return new File(Environment.getExternalStorageDirectory(), ".torneNix").exists();
    }

    public static void setLicenseChecked(Context context, boolean checked) {
        putBoolean(context, KEY_LICENSE_CHECKED, checked);
    }

    public static void setLicensed(Context context, boolean licensed) {
        putBoolean(context, KEY_LICENSED, licensed);
    }

    /**
     * True while no trial has been stored and the licence check has not been turned off.
     */
    public static boolean isEligibleForTrialLicense(Context context) {
        // KEY_LICENSE_CHECKED defaults to true here, so a fresh install is eligible; storing a
        // non-empty trial signature or setLicenseChecked(false) ends eligibility, and
        // clearTrialSignature can restore it while the flag stays true.
        return getBoolean(context, KEY_LICENSE_CHECKED, true)
                && TextUtils.isEmpty(getString(context, KEY_TRIAL_SIGNATURE, null));
    }

    /**
     * Stores the trial as the licence server signed it; timestamp is the end of the trial in
     * milliseconds.
     */
    public static void storeTrialStart(Context context, String signature, String timestamp) {
        // Signature and timestamp go in one edit, so after this write a reader never finds one
        // without the other.
        sharedPreferences(context).edit()
                .putString(KEY_TRIAL_SIGNATURE, signature)
                .putString(KEY_TRIAL_TIMESTAMP, timestamp)
                .apply();
    }

    /**
     * The end of the stored trial, or 0 without one.
     */
    public static long getSignedTimestamp(Context context) {
        String timestamp = getString(context, KEY_TRIAL_TIMESTAMP, null);
        if (TextUtils.isEmpty(timestamp)) {
            return 0;
        }
        try {
            // Spaces are trimmed before parsing; null or "" returned 0 above, and text such as
            // "abc" gives 0 here, which never lies in the future, so isTrialActive is then false.
            return Long.parseLong(timestamp.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A trial is active while the stored end of the trial carries the licence server's signature
     * and lies in the future.
     */
    public static boolean isTrialActive(Context context) {
        // The signature check runs first and the time check only when it passes; both must hold,
        // so a correctly signed end time that has already passed still gives false.
        return SignatureVerifier.verifySignature(getString(context, KEY_TRIAL_SIGNATURE, null),
                getString(context, KEY_TRIAL_TIMESTAMP, null))
                && getSignedTimestamp(context) > System.currentTimeMillis();
    }

    public static void clearTrialSignature(Context context) {
        // Removes both trial values in one edit; the expired flags written by storeTrialExpired
        // and storePromoExpired stay as they are.
        sharedPreferences(context).edit().remove(KEY_TRIAL_SIGNATURE).remove(KEY_TRIAL_TIMESTAMP).apply();
    }

    public static void storeTrialExpired(Context context, boolean expired) {
        putBoolean(context, KEY_TRIAL_EXPIRED, expired);
    }

    public static boolean isMmsCompat(Context context) {
        // Reads the flag written by storeTrialExpired, false until one is stored.
        return getBoolean(context, KEY_TRIAL_EXPIRED, false);
    }

    public static void storePromoExpired(Context context, boolean expired) {
        putBoolean(context, KEY_PROMO_EXPIRED, expired);
    }

    public static boolean isDeliveryReceiptCompat(Context context) {
        // Reads the flag written by storePromoExpired, false until one is stored.
        return getBoolean(context, KEY_PROMO_EXPIRED, false);
    }

    public static long getMmsTimestampCheck(Context context) {
        return getLong(context, KEY_MMS_TIMESTAMP_CHECK, 0);
    }

    public static void clearMmsTimestamp(Context context) {
        remove(context, KEY_MMS_TIMESTAMP_CHECK);
    }

    public static void activateVoucher(Context context, long voucherId) {
        // Stored as a long under the donation voucher key, which is in NOT_BACKED_UP;
        // clearDonationExpiryDate removes it.
        putLong(context, KEY_DONATION_VOUCHER, voucherId);
    }

    public static void clearDonationExpiryDate(Context context) {
        remove(context, KEY_DONATION_VOUCHER);
    }

    /**
     * Stores vouchers returned by the licence server, not yet activated.
     */
    public static void saveVouchers(String[] tokens, int[] kinds, Context context) {
        // The lock makes the read, append and write of the whole JSON array one step against the
        // other voucher methods, so two concurrent saves cannot each read the old list and lose
        // the other's entries.
        synchronized (lock) {
            JSONArray vouchers = readVouchers(context);
            for (int i = 0; i < tokens.length; i++) {
                // A missing kind counts as 0: tokens {"a", "b", "c"} with kinds {2} store a with
                // kind 2 and b and c with kind 0. Empty tokens and tokens already stored are
                // skipped by addVoucher.
                addVoucher(vouchers, tokens[i], i < kinds.length ? kinds[i] : 0);
            }
            writeVouchers(context, vouchers);
        }
    }

    /**
     * Stores the voucher carried in the header of a received message, not yet activated.
     */
    public static void storeHeaderDetails(Context context, String token, int kind, String sender, String recipient,
            String subject, String body) {
        synchronized (lock) {
            JSONArray vouchers = readVouchers(context);
            // Only the token and kind are kept; the sender, recipient, subject and body arguments
            // are not stored anywhere.
            addVoucher(vouchers, token, kind);
            writeVouchers(context, vouchers);
        }
    }

    /**
     * Stores a voucher the licence server confirmed; the caller marks it activated.
     */
    public static void addSmsRule(Context context, String token, int kind, String sender, String recipient,
            String subject, String body) {
        // Stores the voucher unactivated, exactly as storeHeaderDetails does; activation is a
        // separate call to setVoucherActivated.
        storeHeaderDetails(context, token, kind, sender, recipient, subject, body);
    }

    public static void setVoucherActivated(Context context, String token) {
        synchronized (lock) {
            JSONArray vouchers = readVouchers(context);
            JSONObject voucher = findVoucher(vouchers, token);
            // A token not yet in the list is first appended with kind 0 and the current time and
            // then looked up again, so activating an unknown token also records it.
            if (voucher == null) {
                addVoucher(vouchers, token, 0);
                voucher = findVoucher(vouchers, token);
            }
            try {
                voucher.put("activated", true);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            // Written back while the lock is still held, so the activation and any concurrent
            // append through the other voucher methods both survive.
            writeVouchers(context, vouchers);
        }
    }

    public static List<String> getUnactivatedVouchers(Context context) {
        List<String> tokens = new ArrayList<String>();
        JSONArray vouchers = readVouchers(context);
        for (int i = 0; i < vouchers.length(); i++) {
            JSONObject voucher = vouchers.optJSONObject(i);
            // optBoolean gives false when the field is missing, so an entry without "activated"
            // counts as unactivated; array entries that are not objects are skipped.
            if (voucher != null && !voucher.optBoolean("activated")) {
                tokens.add(voucher.optString("token"));
            }
        }
        return tokens;
    }

    /**
     * Up to count stored vouchers, oldest first: name is the token, count the kind, time when it
     * was stored and enabled whether it is activated.
     */
    public static List<MessageInfo> getVouchersUpTo(int count, Context context) {
        List<MessageInfo> result = new ArrayList<MessageInfo>();
        JSONArray vouchers = readVouchers(context);
        // Entries come out in stored order, which is the order they were added, since addVoucher
        // only appends. A count of 0 or less gives an empty list, and non-object entries neither
        // count nor stop the loop.
        for (int i = 0; i < vouchers.length() && result.size() < count; i++) {
            JSONObject voucher = vouchers.optJSONObject(i);
            if (voucher != null) {
                result.add(new MessageInfo(voucher.optString("token"), voucher.optInt("kind"), voucher.optLong("time"),
                        voucher.optBoolean("activated")));
            }
        }
        return result;
    }

    /**
     * The credits left: one for each activated voucher.
     */
    public static int getVoucherCreditTotal(Context context) {
        int total = 0;
        JSONArray vouchers = readVouchers(context);
        for (int i = 0; i < vouchers.length(); i++) {
            JSONObject voucher = vouchers.optJSONObject(i);
            // Credits are counted here, not spent: with three vouchers of which two are activated
            // the total is 2, whatever their kinds.
            if (voucher != null && voucher.optBoolean("activated")) {
                total++;
            }
        }
        return total;
    }

    public static int getCredits(Context context) {
        return getVoucherCreditTotal(context);
    }

    /**
     * A hash of this device's id, sent with licence requests.
     */
    public static String getDeviceIdHash(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A device that reports no ANDROID_ID hashes the empty string instead of failing, so every
        // such device sends the same value.
        return Util.sha256Hex(androidId == null ? "" : androidId);
    }

    private static JSONArray readVouchers(Context context) {
        String json = getString(context, KEY_VOUCHERS, null);
        if (json != null) {
            try {
                // Parse failures are swallowed and an empty array returned, so the next write
                // through writeVouchers replaces the unreadable text with the new list.
                return new JSONArray(json);
            } catch (JSONException e) {
                // An unreadable list counts as empty.
            }
        }
        return new JSONArray();
    }

    private static void writeVouchers(Context context, JSONArray vouchers) {
        putString(context, KEY_VOUCHERS, vouchers.toString());
    }

    private static JSONObject findVoucher(JSONArray vouchers, String token) {
        for (int i = 0; i < vouchers.length(); i++) {
            JSONObject voucher = vouchers.optJSONObject(i);
            // TextUtils.equals accepts nulls, and optString gives "" for an entry without a token;
            // the first matching entry is returned.
            if (voucher != null && TextUtils.equals(voucher.optString("token"), token)) {
                return voucher;
            }
        }
        return null;
    }

    private static void addVoucher(JSONArray vouchers, String token, int kind) {
        // Keeps tokens unique: adding a token that is already stored keeps the first entry with
        // its kind, time and activation.
        if (TextUtils.isEmpty(token) || findVoucher(vouchers, token) != null) {
            return;
        }
        try {
            // time records when the voucher was stored, in milliseconds, and a voucher added here
            // always starts unactivated.
            vouchers.put(new JSONObject()
                    .put("token", token)
                    .put("kind", kind)
                    .put("time", System.currentTimeMillis())
                    .put("activated", false));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- adverts and consent --------------------------------------------------------------------

    public static String getAdvertsConfigString(Context context) {
        return getString(context, KEY_ADVERTS_CONFIG, null);
    }

    public static void setAdvertsConfigString(Context context, String config) {
        putString(context, KEY_ADVERTS_CONFIG, config);
    }

    public static void setAdvertConfigXml(Context context, String config) {
        // Writes the same key as setAdvertsConfigString, so the last of the two calls wins.
        putString(context, KEY_ADVERTS_CONFIG, config);
    }

    public static void setAppAdvertsLastFetch(Context context, long time) {
        putLong(context, KEY_ADVERTS_LAST_FETCH, time);
    }

    public static void setNextFetchTime(Context context, long time) {
        putLong(context, KEY_ADVERTS_NEXT_FETCH, time);
    }

    /**
     * The advert config refresh period in milliseconds (a day until the config sets one).
     */
    public static long getAppAdvertsConfigPeriod(Context context) {
        // 24L * 60 * 60 * 1000 = 86,400,000 ms, one day; the long literal keeps the product in
        // long arithmetic to match the getLong default.
        return getLong(context, KEY_ADVERTS_CONFIG_PERIOD, 24L * 60 * 60 * 1000);
    }

    public static void setRefreshInterval(Context context, long interval) {
        putLong(context, KEY_ADVERTS_CONFIG_PERIOD, interval);
    }

    public static String getAppAdvertsCurrentProvider(Context context) {
        return getString(context, KEY_ADVERTS_CURRENT_PROVIDER, null);
    }

    /**
     * The label of a sending indicator value, for the sending indicator list.
     */
    public static String getSendingIndicatorLabel(Context context, String sendingIndicator) {
        int label;
        // "1" and "2" pick their own labels; anything else, including "0", null and unknown text,
        // falls to the none label.
        if (SENDING_INDICATOR_PROGRESS.equals(sendingIndicator)) {
            label = StringIds.sending_indicator_progress_bar;
        } else if (SENDING_INDICATOR_SPINNER.equals(sendingIndicator)) {
            label = StringIds.sending_indicator_spinner;
        } else {
            label = StringIds.sending_indicator_none;
        }
        return context.getString(label);
    }

    /**
     * Makes the provider the current one and records it as seen.
     *
     * @return true if the provider had been seen before.
     */
    public static boolean markProviderSeen(Context context, String provider) {
        synchronized (lock) {
            SharedPreferences prefs = sharedPreferences(context);
            // A copy is taken because the set returned by getStringSet must not be changed in
            // place.
            Set<String> seen = new HashSet<String>(prefs.getStringSet(KEY_ADVERTS_SEEN_PROVIDERS, Collections.<String>emptySet()));
            // Example: with seen {"a"}, provider "b" returns false and leaves seen {"a", "b"} with
            // current "b"; a second call with "b" returns true. A null provider is never added and
            // returns false.
            boolean wasSeen = provider != null && seen.contains(provider);
            if (provider != null) {
                seen.add(provider);
            }
            // The seen set and the current provider go in one edit under the lock, so concurrent
            // calls cannot drop each other's provider from the set.
            prefs.edit()
                    .putStringSet(KEY_ADVERTS_SEEN_PROVIDERS, seen)
                    .putString(KEY_ADVERTS_CURRENT_PROVIDER, provider)
                    .apply();
            return wasSeen;
        }
    }

    public static void setLastShownProvider(Context context, String provider) {
        putString(context, KEY_ADVERTS_LAST_SHOWN_PROVIDER, provider);
    }

    /**
     * The one-based list row of the advert.
     */
    public static int getArNum(Context context) {
        // Defaults to row 3 until setRowCount stores another; resetAdvertPrefs brings back the
        // default.
        return getInt(context, KEY_ADVERT_ROW, 3);
    }

    public static void setRowCount(Context context, int row) {
        putInt(context, KEY_ADVERT_ROW, row);
    }

    public static void setYearlyPrice(Context context, String price) {
        putString(context, KEY_YEARLY_PRICE, price);
    }

    /**
     * A random number made once per install, used to spread server requests over time.
     */
    public static long getSmsDupeId(Context context) {
        synchronized (lock) {
            SharedPreferences prefs = sharedPreferences(context);
            // Under the lock, the contains test and the write form one step, so two threads cannot
            // store different ids. apply updates the in-memory copy at once, so the getLong below
            // reads the new value; the id may be any long, negative or zero included.
            if (!prefs.contains(KEY_SMS_DUPE_ID)) {
                prefs.edit().putLong(KEY_SMS_DUPE_ID, new Random().nextLong()).apply();
            }
            return prefs.getLong(KEY_SMS_DUPE_ID, 0);
        }
    }

    /**
     * The features in use, sent with the advert config request.
     */
    public static String getSendingStateSummary(Context context) {
        // On a fresh install this gives "indicator=1,delay=0,method=carrier,compact=false": the
        // indicator defaults to 1, and the delay stays 0 while delayed sending is off.
        return "indicator=" + getSendingIndicator(context)
                + ",delay=" + getDelayedSendingAmount(context)
                + ",method=" + getString(context, KEY_SEND_METHOD, "carrier")
                + ",compact=" + isCompactSmsMessages(context);
    }

    public static String getGoogleAdvertisingId(Context context) {
        return getString(context, KEY_ADVERTISING_ID, null);
    }

    public static void setGoogleAdvertisingId(Context context, String advertisingId) {
        putString(context, KEY_ADVERTISING_ID, advertisingId);
    }

    public static void setCachedAdvertisingId(Context context, String advertisingId) {
        putString(context, KEY_ADVERTISING_ID, advertisingId);
    }

    /**
     * Reads the same key as getGoogleAdvertisingId, not the separate KEY_GDPR_AAID written by
     * setAaid.
     */
    public static String getAaid(Context context) {
        return getString(context, KEY_ADVERTISING_ID, null);
    }

    public static String getAkey(Context context) {
        return getString(context, KEY_AMAZON_API_KEY, null);
    }

    public static void setAmazonApiKey(Context context, String apiKey) {
        putString(context, KEY_AMAZON_API_KEY, apiKey);
    }

    public static void setAmazonDebugConsent(Context context, boolean consent) {
        putBoolean(context, KEY_AMAZON_DEBUG_CONSENT, consent);
    }

    public static boolean isGdprLegitimateInterest(Context context) {
        return getBoolean(context, KEY_AMAZON_DEBUG_CONSENT, false);
    }

    /** The language the consent was given in. */
    public static void setAdvertisingId(Context context, String language) {
        putString(context, KEY_GDPR_LANGUAGE, language);
    }

    public static String getGdprLanguage(Context context) {
        return getString(context, KEY_GDPR_LANGUAGE, null);
    }

    /** The consent text. */
    public static void setRegion(Context context, String text) {
        putString(context, KEY_GDPR_TEXT, text);
    }

    public static String getGdprText(Context context) {
        return getString(context, KEY_GDPR_TEXT, null);
    }

    /** Whether the consent has been sent. */
    public static void setFlag(Context context, boolean sent) {
        putBoolean(context, KEY_GDPR_SENT, sent);
    }

    public static boolean isGdprSent(Context context) {
        return getBoolean(context, KEY_GDPR_SENT, false);
    }

    /** The number of attempts to send the consent. */
    public static void setCount(Context context, int attempts) {
        putInt(context, KEY_GDPR_SEND_ATTEMPTS, attempts);
    }

    public static int getGdprSendAttempts(Context context) {
        return getInt(context, KEY_GDPR_SEND_ATTEMPTS, 0);
    }

    public static void setConsentTimestamp(Context context, long timestamp) {
        putLong(context, KEY_GDPR_TIMESTAMP, timestamp);
    }

    public static long getGdprTimestamp(Context context) {
        return getLong(context, KEY_GDPR_TIMESTAMP, 0);
    }

    public static void setAaid(Context context, String aaid) {
        putString(context, KEY_GDPR_AAID, aaid);
    }

    public static String getGdprAaid(Context context) {
        return getString(context, KEY_GDPR_AAID, null);
    }

    public static void setConsented(Context context, boolean consented) {
        putBoolean(context, KEY_GDPR_CONSENT, consented);
    }

    public static boolean isGdprConsent(Context context) {
        return getBoolean(context, KEY_GDPR_CONSENT, false);
    }

    public static void setIncludeGdpr(Context context, boolean included) {
        putBoolean(context, KEY_INCLUDE_GDPR, included);
    }

    public static boolean isIncludeGdpr(Context context) {
        return getBoolean(context, KEY_INCLUDE_GDPR, false);
    }

    public static void setAdvertConsentInitialised(Context context, boolean initialised) {
        putBoolean(context, "advertConsentInitialised", initialised);
    }

    public static void setAdvertConsentAnswered(Context context, boolean answered) {
        putBoolean(context, "advertConsentAnswered", answered);
    }

    public static boolean isAdvertConsentAnswered(Context context) {
        return getBoolean(context, "advertConsentAnswered", false);
    }

    public static void setLastInterceptionTime(Context context, long time) {
        putLong(context, "lastInterceptionTime", time);
    }

    public static void setShowKeyConfirmation(Context context, boolean show) {
        putBoolean(context, "showKeyConfirmation", show);
    }

    public static void setTrackingStatus(Context context, int status) {
        putInt(context, "trackingStatus", status);
    }

    public static void setLockScreenSwipePosition(Context context, String position) {
        putString(context, "lockScreenSwipePosition", position);
    }

    /**
     * Forgets the advert config, the providers seen and the direct deal counts.
     */
    public static void resetAdvertPrefs(Context context) {
        // All eleven removals go in one edit; once applied, getAppAdvertsConfigPeriod returns its
        // one-day default, getArNum its row 3 and the direct deal count 0 again.
        sharedPreferences(context).edit()
                .remove(KEY_ADVERTS_CONFIG)
                .remove(KEY_ADVERTS_LAST_FETCH)
                .remove(KEY_ADVERTS_NEXT_FETCH)
                .remove(KEY_ADVERTS_CONFIG_PERIOD)
                .remove(KEY_ADVERTS_CURRENT_PROVIDER)
                .remove(KEY_ADVERTS_SEEN_PROVIDERS)
                .remove(KEY_ADVERTS_LAST_SHOWN_PROVIDER)
                .remove(KEY_ADVERT_ROW)
                .remove(KEY_DIRECT_DEAL_IMPRESSIONS)
                .remove(KEY_DIRECT_DEAL_RESET_DATE)
                .remove(KEY_DIRECT_DEAL_INSTALLS)
                .apply();
    }

    public static int getDirectDealDailyImpressionCount(Context context) {
        return getInt(context, KEY_DIRECT_DEAL_IMPRESSIONS, 0);
    }

    public static void setDirectDealDailyImpressionCount(Context context, int count) {
        putInt(context, KEY_DIRECT_DEAL_IMPRESSIONS, count);
    }

    public static String getDirectDealLastResetCountDate(Context context) {
        return getString(context, KEY_DIRECT_DEAL_RESET_DATE, null);
    }

    public static void setDirectDealLastResetCountDate(Context context, String date) {
        putString(context, KEY_DIRECT_DEAL_RESET_DATE, date);
    }

    public static void setDateString(Context context, String date) {
        putString(context, KEY_DIRECT_DEAL_RESET_DATE, date);
    }

    public static Set<String> getInstalledDirectDealPackages(Context context) {
        // Returns a changeable copy, which recordDirectDealInstall relies on when it adds to it
        // before writing back.
        return new HashSet<String>(sharedPreferences(context).getStringSet(KEY_DIRECT_DEAL_INSTALLS,
                Collections.<String>emptySet()));
    }

    public static void recordDirectDealInstall(Context context, String packageName) {
        synchronized (lock) {
            // The read, add and write happen under the lock so concurrent installs are all kept; a
            // package already in the set leaves it unchanged.
            Set<String> packages = getInstalledDirectDealPackages(context);
            packages.add(packageName);
            sharedPreferences(context).edit().putStringSet(KEY_DIRECT_DEAL_INSTALLS, packages).apply();
        }
    }

    public static void saveStringList(Context context, ArrayList<String> packages) {
        // Replaces the whole installed set with the list's contents; duplicates in the list
        // collapse and their order is not kept.
        sharedPreferences(context).edit().putStringSet(KEY_DIRECT_DEAL_INSTALLS, new HashSet<String>(packages)).apply();
    }

    // ---- notifications --------------------------------------------------------------------------

    /** The notifications switch: the default channel from Android 8, where the settings screen writes it. */
    public static boolean isNotificationsEnabled(Context context) {
        // On devices NotificationChannelSettings treats as legacy the boolean key decides;
        // otherwise the result comes from the default channel, and setNotificationsEnabled no
        // longer affects it.
        return NotificationChannelSettings.isLegacyDevice() ? getBoolean(context, KEY_NOTIFICATIONS_ENABLED, true)
                : NotificationChannelSettings.getInstance().hasSound();
    }

    public static boolean areNotificationsEnabled(Context context) {
        return isNotificationsEnabled(context);
    }

    public static void setNotificationsEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_NOTIFICATIONS_ENABLED, enabled);
    }

    /**
     * The ringtone of new messages; null means silent.
     */
    public static Uri getSmsAlertRingtone(Context context) {
        // An absent key gives the system default notification sound, while a stored "" gives null,
        // which means silent.
        return toRingtoneUri(getString(context, KEY_RINGTONE, Settings.System.DEFAULT_NOTIFICATION_URI.toString()));
    }

    public static void setRingtone(Uri ringtone, Context context) {
        // null is stored as "" rather than removing the key, so choosing silent is remembered
        // instead of falling back to the default sound.
        putString(context, KEY_RINGTONE, ringtone == null ? "" : ringtone.toString());
    }

    public static Uri getLegacyRingtone(Context context) {
        String ringtone = getString(context, KEY_LEGACY_RINGTONE, null);
        // Both an absent key and a stored "" give null here, so this getter cannot tell silent
        // from never set.
        return ringtone == null ? null : toRingtoneUri(ringtone);
    }

    public static String getLedBlinkColour(Context context) {
        return getString(context, KEY_LED_COLOUR, "Green");
    }

    public static int getLedBlinkColourInt(Context context) {
        // A stored name that is not one of ledColourValues makes getBlinkColourValue throw
        // IllegalArgumentException.
        return getBlinkColourValue(getLedBlinkColour(context));
    }

    public static void setLedColour(Context context, String colourName) {
        putString(context, KEY_LED_COLOUR, colourName);
    }

    /**
     * The colour of an LED colour name; 0 (lights off) for "None".
     *
     * @throws IllegalArgumentException for a name that is not a LED colour.
     */
    public static int getBlinkColourValue(String colourName) {
        int index = Util.indexOfString(ledColourValues, colourName);
        if (index < 0) {
            throw new IllegalArgumentException("Unknown LED colour " + colourName);
        }
        // Example: "Blue" is index 3 of ledColourValues and gives LED_COLOURS[3], 0xff0000ff;
        // "None" gives 0, which turns the light off.
        return LED_COLOURS[index];
    }

    /**
     * The name of an LED colour, or "None" for a colour that has no name.
     */
    public static String getBlinkColourName(int colour) {
        // Returns the first name whose colour matches exactly; 0 gives "None" through the table,
        // and an unlisted colour such as 0xff123456 also falls through to "None".
        for (int i = 0; i < LED_COLOURS.length; i++) {
            if (LED_COLOURS[i] == colour) {
                return ledColourValues[i];
            }
        }
        return ledColourValues[0];
    }

    public static String getLedColourSummary(Context context, String colourName) {
        int index = Util.indexOfString(ledColourValues, colourName);
        // A name not in the list is shown as it is rather than causing an error.
        return index < 0 ? colourName : context.getString(LED_COLOUR_LABELS[index]);
    }

    /**
     * Vibrate mode: 1 always vibrates, 2 never, 3 only when the phone is set to vibrate. The list
     * stores it as text, as the screen's entry values are.
     */
    public static int getVibrateBehaviour(Context context) {
        // Parsed from text; unparseable text such as "x" gives 1, always vibrate, the same as an
        // absent key.
        return parseInt(getString(context, KEY_VIBRATE_BEHAVIOUR, "1"), 1);
    }

    public static void setVibrateBehaviour(Context context, int mode) {
        // Written as text because getVibrateBehaviour reads with getString; storing an int here
        // would make that getter throw ClassCastException.
        putString(context, KEY_VIBRATE_BEHAVIOUR, Integer.toString(mode));
    }

    /**
     * Stores the vibrate choice as a vibrate pattern name, the form notification channels hold it
     * in.
     */
    public static void setVibrateBehaviour(Context context, String patternName) {
        // Same key and effect as setVibratePattern; the vibrate behaviour key is not touched by
        // this overload.
        putString(context, KEY_VIBRATE_PATTERN, patternName);
    }

    public static void setVibrate(Context context, boolean vibrate) {
        // true maps to mode 1 (always) and false to 2 (never); mode 3 cannot be set through this
        // method.
        setVibrateBehaviour(context, vibrate ? 1 : 2);
    }

    public static boolean getLegacyVibrate(Context context, boolean defaultValue) {
        return getBoolean(context, KEY_LEGACY_VIBRATE, defaultValue);
    }

    public static String getVibrateBehaviourSummary(Context context, int mode) {
        int label;
        // Mode 1 and any unknown value both give the always-vibrate label.
        if (mode == 2) {
            label = StringIds.never_vibrate2;
        } else if (mode == 3) {
            label = StringIds.vibrate_only_when_volume_set_to_vibrate2;
        } else {
            label = StringIds.always_vibrate2;
        }
        return context.getString(label);
    }

    /**
     * The name of the chosen vibrate pattern.
     */
    public static String getVibratePattern(Context context) {
        return getString(context, KEY_VIBRATE_PATTERN, vibratePatternValues[0]);
    }

    public static void setVibratePattern(Context context, String patternName) {
        putString(context, KEY_VIBRATE_PATTERN, patternName);
    }

    /**
     * The chosen vibrate pattern; for "Custom" the custom pattern.
     */
    public static long[] getVibratePatternValues(Context context) {
        String name = getVibratePattern(context);
        // Only "Custom" reads the custom text; an absent custom pattern is "", which parses to an
        // empty array rather than failing, while text such as "0,abc" throws and falls back to the
        // Default pattern {0, 250, 250, 250}.
        if ("Custom".equals(name)) {
            try {
                return parseVibratePattern(getString(context, KEY_CUSTOM_VIBRATE_PATTERN, ""));
            } catch (NumberFormatException e) {
                return getVibratePatternByName(vibratePatternValues[0]);
            }
        }
        return getVibratePatternByName(name);
    }

    /**
     * The pattern of a vibrate pattern name. "Custom", null and unknown names give the default
     * pattern.
     */
    public static long[] getVibratePatternByName(String name) {
        int index = Util.indexOfString(vibratePatternValues, name);
        // "Custom" sits at index 7, past the seven patterns, so it falls back to index 0 like an
        // unknown name. Example: "Double" is index 3 and gives {0, 200, 100, 200}: no delay, 200
        // ms on, 100 ms off, 200 ms on.
        if (index < 0 || index >= VIBRATE_PATTERNS.length) {
            index = 0;
        }
        // A clone, so a caller that changes the returned array cannot alter the shared table.
        return VIBRATE_PATTERNS[index].clone();
    }

    /**
     * The name of a vibrate pattern, or "Custom" when it has no name.
     */
    public static String getVibratePatternName(long[] pattern) {
        for (int i = 0; i < VIBRATE_PATTERNS.length; i++) {
            // Arrays.equals compares length and values, so {0} matches "None" and {0, 0} the
            // Android entry, while null or any unlisted pattern gives "Custom".
            if (Arrays.equals(VIBRATE_PATTERNS[i], pattern)) {
                return vibratePatternValues[i];
            }
        }
        return "Custom";
    }

    public static String getVibratePatternSummary(Context context, String name) {
        // Only these four names get a translated summary; the others, such as "Short", are shown
        // as their stored name.
        if ("None".equals(name)) {
            return context.getString(StringIds.vibrate_pattern_none);
        } else if ("Android (only when phone is in vibrate mode)".equals(name)) {
            return context.getString(StringIds.vibrate_pattern_android_only_when_phone_on_vibrate);
        } else if ("Long".equals(name)) {
            return context.getString(StringIds.long_vibrate);
        } else if ("Custom".equals(name)) {
            return context.getString(StringIds.custom_vibrate_pattern_summary);
        }
        return name;
    }

    /**
     * Gives "0,250,250,250" for {0, 250, 250, 250}.
     */
    public static String formatVibratePattern(long[] pattern) {
        // null and an empty array both give "", and a single value gives just that number without
        // commas.
        if (pattern == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < pattern.length; i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append(pattern[i]);
        }
        return builder.toString();
    }

    /**
     * Reads a pattern name or a comma-separated list of milliseconds.
     *
     * @throws NumberFormatException when the text is neither.
     */
    public static long[] parseVibratePattern(String text) {
        // Listed names other than "Custom" map to their table pattern before any parsing, so
        // "Triple" gives {0, 200, 100, 200, 100, 200}.
        if (Util.indexOfString(vibratePatternValues, text) >= 0 && !"Custom".equals(text)) {
            return getVibratePatternByName(text);
        }
        if (text == null) {
            throw new NumberFormatException("null");
        }
        // Each part is trimmed and empty parts are skipped: " 0, 500 ,,100" gives {0, 500, 100},
        // and "" gives an empty array. Any part that is not a long, including "Custom" itself,
        // throws NumberFormatException.
        String[] parts = text.split(",");
        List<Long> values = new ArrayList<Long>();
        for (String part : parts) {
            String trimmed = part.trim();
            if (!trimmed.isEmpty()) {
                values.add(Long.parseLong(trimmed));
            }
        }
        long[] pattern = new long[values.size()];
        for (int i = 0; i < pattern.length; i++) {
            pattern[i] = values.get(i);
        }
        return pattern;
    }

    /**
     * The index into notificationIcons of the unread notification icon.
     */
    public static int getNotificationIconIndex(Context context) {
        int index = getInt(context, KEY_NOTIFICATION_ICON, 4);
        // A stored value that is negative or 12 and above falls back to index 4, the same as an
        // absent key.
        return index >= 0 && index < notificationIcons.length ? index : 4;
    }

    public static boolean isNotificationIconCounterEnabled(Context context) {
        return getBoolean(context, "NotificationIconCounter", true);
    }

    public static boolean isScreenComesOnEnabled(Context context) {
        return getBoolean(context, "screenComesOn", true);
    }

    public static boolean isShowTickerEnabled(Context context) {
        return getBoolean(context, KEY_SHOW_TICKER, true);
    }

    public static void setNotificationTickerEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_SHOW_TICKER, enabled);
    }

    public static boolean isNotifyPebbleEnabled(Context context) {
        return getBoolean(context, "notifyPebbleKey", true);
    }

    /**
     * 0 shows everything, 1 hides the text, 2 hides the name, 3 hides both.
     */
    public static int getNotificationPrivacy(Context context) {
        // Unparseable text gives 0, showing everything.
        return parseInt(getString(context, KEY_NOTIFICATION_PRIVACY, "0"), 0);
    }

    public static String getNotificationPrivacySummary(Context context) {
        return describeNotificationPrivacy(context, getNotificationPrivacy(context));
    }

    public static String describeNotificationPrivacy(Context context, int privacy) {
        int label;
        // Values other than 1, 2 and 3 are described as showing everything, matching how 0 and
        // unknown values are treated.
        if (privacy == 1) {
            label = StringIds.hide_text_only;
        } else if (privacy == 2) {
            label = StringIds.hide_name_only;
        } else if (privacy == 3) {
            label = StringIds.hide_name_and_text;
        } else {
            label = StringIds.show;
        }
        return context.getString(label);
    }

    public static boolean shouldPlayRingtoneDuringCall(Context context) {
        return getBoolean(context, "shouldPlayRingtoneDuringCall", false);
    }

    public static boolean shouldVibrateDuringCall(Context context) {
        return getBoolean(context, "shouldVibrateDuringCall", true);
    }

    public static boolean shouldPlayRingtoneInConvo(Context context) {
        return getBoolean(context, "inConvoPlayRingtone", false);
    }

    public static boolean shouldVibrateInConvo(Context context) {
        return getBoolean(context, "inConvoVibrate", true);
    }

    public static boolean isRepeatNotificationsEnabled(Context context) {
        return getBoolean(context, "repeatNotifications", false);
    }

    public static void incrementRepeatNotificationCount(Context context) {
        synchronized (lock) {
            // The read and the write share the lock so two concurrent increments both count; the
            // count starts from 0 and nothing here resets it.
            putInt(context, KEY_REPEAT_NOTIFICATION_COUNT, getInt(context, KEY_REPEAT_NOTIFICATION_COUNT, 0) + 1);
        }
    }

    /**
     * In-app sound: 0 silent, 1 same as the ringtone, 2 the received message sound, 3 a custom
     * sound.
     */
    public static int getInAppRingtone(Context context) {
        return getInt(context, KEY_IN_APP_RINGTONE, 2);
    }

    public static void setInAppRingtone(Context context, int mode) {
        putInt(context, KEY_IN_APP_RINGTONE, mode);
    }

    public static Uri getInAppCustomRingtone(Context context) {
        String uri = getString(context, KEY_IN_APP_CUSTOM_RINGTONE, null);
        return TextUtils.isEmpty(uri) ? null : Uri.parse(uri);
    }

    public static void setInAppCustomRingtone(Context context, Uri uri) {
        putString(context, KEY_IN_APP_CUSTOM_RINGTONE, uri == null ? null : uri.toString());
    }

    public static String getInAppRingtoneLabel(Context context) {
        // 2 and any unknown value fall to the default branch with the zoom label; 3 without a
        // stored custom URI is shown as silent.
        switch (getInAppRingtone(context)) {
            case 0:
                return context.getString(StringIds.silent_ringtone);
            case 1:
                return context.getString(StringIds.same_as_ringtone);
            case 3:
                Uri uri = getInAppCustomRingtone(context);
                return uri == null ? context.getString(StringIds.silent_ringtone) : RingtonePlayer.getRingtoneTitle(context, uri);
            default:
                return context.getString(StringIds.zoom);
        }
    }

    /**
     * Sent sound: "0" silent, "1" to "4" the bundled sounds, "5" a custom sound.
     */
    public static void setSentSound(Context context, String value) {
        putString(context, KEY_SENT_SOUND, value);
    }

    public static void setSentSoundUri(Context context, String uri) {
        putString(context, KEY_SENT_SOUND_URI, uri);
    }

    public static Uri getSentSoundUri(Context context) {
        String value = getString(context, KEY_SENT_SOUND, "0");
        // The raw sounds line up with the values "1" to "4": "2" gives sent_sound_droplet. "0",
        // "5" without a stored URI, and unknown or unparseable text all give null, which means no
        // sound.
        int[] sounds = {ResourceIds.RawResources.sent_sound_vroom, ResourceIds.RawResources.sent_sound_droplet,
            ResourceIds.RawResources.sent_sound_pebble, ResourceIds.RawResources.sent_sound_tick};
        int index = parseInt(value, 0);
        if (index >= 1 && index <= 4) {
            return RingtonePlayer.getRawResourceUri(context, sounds[index - 1]);
        } else if (index == 5) {
            String uri = getString(context, KEY_SENT_SOUND_URI, null);
            return TextUtils.isEmpty(uri) ? null : Uri.parse(uri);
        }
        return null;
    }

    public static String getSentSoundLabel(Context context) {
        int index = parseInt(getString(context, KEY_SENT_SOUND, "0"), 0);
        // labels is indexed by the value itself, with index 0 the none label; 5 is handled below,
        // and values outside 0 to 4 use the none label.
        int[] labels = {StringIds.sent_sound_none, StringIds.sent_sound_vroom, StringIds.sent_sound_droplet,
            StringIds.sent_sound_ping_pong, StringIds.sent_sound_tick};
        if (index == 5) {
            Uri uri = getSentSoundUri(context);
            return uri == null ? context.getString(StringIds.sent_sound_none) : RingtonePlayer.getRingtoneTitle(context, uri);
        }
        return context.getString(labels[index >= 0 && index < labels.length ? index : 0]);
    }

    /**
     * The next number for a notification channel id.
     */
    public static int nextNotificationChannelSequenceId(Context context) {
        synchronized (lock) {
            SharedPreferences prefs = sharedPreferences(context);
            // The first call returns 1 and later ones count on from the last stored number; the
            // lock keeps two callers in the process from receiving the same number.
            int next = prefs.getInt(KEY_CHANNEL_SEQUENCE, 0) + 1;
            prefs.edit().putInt(KEY_CHANNEL_SEQUENCE, next).apply();
            return next;
        }
    }

    // ---- phone numbers, per-number settings and the blacklist -----------------------------------

    /**
     * The form in which numbers are matched: the last seven digits, so one number written with a
     * country prefix ("+61 400 000 009") and in national form ("0400 000 009") gives the same key.
     * An address without digits (an email or a sender name) is matched as lower-case text.
     */
    public static String toPhoneKey(String number) {
        // null gives "", so every null number shares one key.
        if (number == null) {
            return "";
        }
        String digits = PhoneNumbers.extractDigits(number);
        if (digits.startsWith("+")) {
            digits = digits.substring(1);
        }
        // An address containing '@' stays text even when it has digits, trimmed and lower-cased so
        // case or spacing differences give one key. Every other address with digits keeps only its
        // last seven, so any two numbers ending in the same seven digits share one key and one set
        // of settings.
        if (digits.isEmpty() || number.indexOf('@') >= 0) {
            return number.trim().toLowerCase();
        }
        return PhoneNumbers.lastSevenDigits(digits);
    }

    /**
     * Whether the number is in a set of keys made by toPhoneKey.
     */
    public static boolean isNumberInCollection(Collection<String> phoneKeys, String number) {
        // null for either argument gives false instead of an exception.
        return number != null && phoneKeys != null && phoneKeys.contains(toPhoneKey(number));
    }

    public static boolean containsNumber(Collection<String> phoneKeys, String number) {
        return isNumberInCollection(phoneKeys, number);
    }

    public static void addBlacklistedAddress(Context context, String address) {
        // Empty or null addresses are ignored; the address is stored trimmed but otherwise as
        // entered, and matching against incoming numbers relies on toPhoneKey at read time.
        if (TextUtils.isEmpty(address)) {
            return;
        }
        synchronized (lock) {
            // getStringSet returns a copy, so the add and the write under the lock form one update
            // that concurrent additions cannot overwrite.
            Set<String> addresses = getStringSet(context, KEY_BLACKLIST);
            addresses.add(address.trim());
            sharedPreferences(context).edit().putStringSet(KEY_BLACKLIST, addresses).apply();
        }
    }

    /**
     * The blacklisted addresses as they were entered, in sorted order.
     */
    public static ArrayList<String> getBlacklistedAddresses(Context context) {
        ArrayList<String> addresses = new ArrayList<String>(getStringSet(context, KEY_BLACKLIST));
        // Sorted in String order, so entries starting with a plus sign come before those starting
        // with a digit.
        Collections.sort(addresses);
        return addresses;
    }

    public static void removeBlacklistedAddress(Context context, String address) {
        synchronized (lock) {
            Set<String> addresses = getStringSet(context, KEY_BLACKLIST);
            // Removes only an exact match of the stored text; the argument is neither trimmed nor
            // normalised, and an unknown address leaves the set unchanged.
            addresses.remove(address);
            sharedPreferences(context).edit().putStringSet(KEY_BLACKLIST, addresses).apply();
        }
    }

    /**
     * The blacklisted addresses as keys made by toPhoneKey.
     */
    public static HashSet<String> getBlacklistedNumbersNormalised(Context context) {
        HashSet<String> keys = new HashSet<String>();
        for (String address : getStringSet(context, KEY_BLACKLIST)) {
            // Addresses that give the same key collapse into one entry.
            keys.add(toPhoneKey(address));
        }
        return keys;
    }

    /**
     * Rewrites the stored blacklist with each number in its international form, dropping
     * duplicates and empty entries.
     */
    public static void upgradeBlacklist(Context context) {
        synchronized (lock) {
            PhoneNumberContext phoneNumberContext = new PhoneNumberContext();
            Set<String> upgraded = new HashSet<String>();
            Set<String> keys = new HashSet<String>();
            for (String address : getStringSet(context, KEY_BLACKLIST)) {
                // Blank entries are dropped; entries containing '@' are kept trimmed, and
                // everything else is rewritten by PhoneNumbers.formatNumber with the single
                // PhoneNumberContext made for this pass.
                if (TextUtils.isEmpty(address) || TextUtils.isEmpty(address.trim())) {
                    continue;
                }
                String formatted = address.indexOf('@') >= 0 ? address.trim()
                        : PhoneNumbers.formatNumber(address.trim(), phoneNumberContext);
                // The first formatted address seen for each phone key is kept and later ones are
                // dropped; which one comes first follows the set's iteration order.
                if (keys.add(toPhoneKey(formatted))) {
                    upgraded.add(formatted);
                }
            }
            // The rebuilt set replaces the old one in a single write, so entries dropped above are
            // gone from the stored blacklist.
            sharedPreferences(context).edit().putStringSet(KEY_BLACKLIST, upgraded).apply();
        }
    }

    /**
     * Thread ids blacklisted by versions that kept the blacklist by thread.
     */
    public static HashSet<String> getBlacklistedThreads(Context context) {
        return new HashSet<String>(getStringSet(context, KEY_BLACKLISTED_THREADS));
    }

    public static void clearBlacklistedThreads(Context context) {
        remove(context, KEY_BLACKLISTED_THREADS);
    }

    /**
     * Thread ringtones kept by versions that set ringtones by thread, keyed by thread id.
     */
    public static HashMap<String, Uri> getThreadRingtones(Context context) {
        HashMap<String, Uri> ringtones = new HashMap<String, Uri>();
        for (Map.Entry<String, ?> entry : sharedPreferences(context).getAll().entrySet()) {
            // Only String values count; the key's suffix after the prefix is the thread id, and a
            // stored "" maps to a null, silent ringtone.
            if (entry.getKey().startsWith(PREFIX_THREAD_RINGTONE) && entry.getValue() instanceof String) {
                ringtones.put(entry.getKey().substring(PREFIX_THREAD_RINGTONE.length()), toRingtoneUri((String) entry.getValue()));
            }
        }
        return ringtones;
    }

    public static void clearThreadRingtones(Context context) {
        removeKeysStartingWith(context, PREFIX_THREAD_RINGTONE);
    }

    public static void setAddressRingtone(Uri ringtone, String address, Context context) {
        // null stores "", which getRingtoneForNumber reads as silent, unlike an absent key, which
        // falls back to the general ringtone.
        putString(context, PREFIX_NUMBER_RINGTONE + toPhoneKey(address), ringtone == null ? "" : ringtone.toString());
    }

    /**
     * The number's own ringtone, or the ringtone of new messages.
     */
    public static Uri getNumberRingtone(Context context, String number) {
        return getRingtoneForNumber(context, number, getSmsAlertRingtone(context));
    }

    public static Uri getRingtoneForNumber(Context context, String number, Uri defaultRingtone) {
        String ringtone = getString(context, PREFIX_NUMBER_RINGTONE + toPhoneKey(number), null);
        // Example: no key gives defaultRingtone, "" gives null (silent), and any other text is
        // parsed as a URI.
        return ringtone == null ? defaultRingtone : toRingtoneUri(ringtone);
    }

    public static int getLedColourForNumber(Context context, String number, int defaultColour) {
        String colourName = getString(context, PREFIX_NUMBER_LED_COLOUR + toPhoneKey(number), null);
        // The name is checked against the list first, so an absent or unknown name returns
        // defaultColour instead of letting getBlinkColourValue throw.
        if (colourName == null || Util.indexOfString(ledColourValues, colourName) < 0) {
            return defaultColour;
        }
        return getBlinkColourValue(colourName);
    }

    public static long[] getVibratePatternForNumber(Context context, String number, long[] defaultPattern) {
        String name = getString(context, PREFIX_NUMBER_VIBRATE_PATTERN + toPhoneKey(number), null);
        // Only an absent key uses defaultPattern; a stored unknown name or "Custom" gives the
        // Default table pattern, not the custom one.
        return name == null ? defaultPattern : getVibratePatternByName(name);
    }

    public static void setVibrateBehaviourForNumber(Context context, String patternName, String number) {
        // Writes the per-number pattern key, not the per-number behaviour key that
        // getVibrateBehaviourFor reads.
        putString(context, PREFIX_NUMBER_VIBRATE_PATTERN + toPhoneKey(number), patternName);
    }

    /**
     * The number's vibrate mode, or the general one when the number has none ("-1").
     */
    public static int getVibrateBehaviourFor(Context context, String number) {
        int mode = parseInt(getString(context, PREFIX_NUMBER_VIBRATE_BEHAVIOUR + toPhoneKey(number), "-1"), -1);
        // "-1" marks a number without its own mode; unparseable text also parses to -1 and so uses
        // the general mode.
        return mode == -1 ? getVibrateBehaviour(context) : mode;
    }

    /**
     * Keys (made by toPhoneKey) of the numbers whose notifications are off.
     */
    public static HashSet<String> getNoNotificationNumbers(Context context) {
        return new HashSet<String>(getStringSet(context, KEY_NO_NOTIFICATION_NUMBERS));
    }

    public static boolean hasNumberSettings(Context context, String number) {
        String key = toPhoneKey(number);
        SharedPreferences prefs = sharedPreferences(context);
        // Only the four prefixes and the no-notification set count as settings; a per-number send
        // method alone does not.
        for (String prefix : NUMBER_SETTING_PREFIXES) {
            if (prefs.contains(prefix + key)) {
                return true;
            }
        }
        return getStringSet(context, KEY_NO_NOTIFICATION_NUMBERS).contains(key);
    }

    /**
     * Removes the number's own notification settings.
     */
    public static void clearNumberSettings(Context context, String number) {
        synchronized (lock) {
            String key = toPhoneKey(number);
            SharedPreferences.Editor editor = sharedPreferences(context).edit();
            for (String prefix : NUMBER_SETTING_PREFIXES) {
                editor.remove(prefix + key);
            }
            // The set is rewritten only when the key was in it, and every removal goes in one
            // apply while the lock is held.
            Set<String> noNotification = getStringSet(context, KEY_NO_NOTIFICATION_NUMBERS);
            if (noNotification.remove(key)) {
                editor.putStringSet(KEY_NO_NOTIFICATION_NUMBERS, noNotification);
            }
            editor.apply();
        }
    }

    /**
     * The numbers (as keys made by toPhoneKey) that have notification settings of their own.
     */
    public static Set<String> getNumbersWithCustomSettings(Context context) {
        Set<String> numbers = new HashSet<String>(getStringSet(context, KEY_NO_NOTIFICATION_NUMBERS));
        for (String key : sharedPreferences(context).getAll().keySet()) {
            for (String prefix : NUMBER_SETTING_PREFIXES) {
                // A key equal to a bare prefix is skipped, so only keys carrying a phone key after
                // the prefix are collected; the result is merged with the no-notification set.
                if (key.startsWith(prefix) && key.length() > prefix.length()) {
                    numbers.add(key.substring(prefix.length()));
                }
            }
        }
        return numbers;
    }

    /**
     * How to send to the number: "carrier", "carrier_sim2" or "chomp"; the general choice when the
     * number has none.
     */
    public static String getSmsSendMethodForNumber(Context context, String number) {
        String method = getString(context, PREFIX_NUMBER_SEND_METHOD + toPhoneKey(number), null);
        // The number's own method wins; otherwise the general KEY_SEND_METHOD value is used,
        // "carrier" by default.
        return method != null ? method : getString(context, KEY_SEND_METHOD, "carrier");
    }

    /**
     * The user's own number.
     */
    public static String getYourMobileNumber(Context context) {
        return getString(context, "defaultPhoneNumber", null);
    }

    // ---- conversation and list display ----------------------------------------------------------

    private static final int DEFAULT_BACKGROUND = 0xffffffff;
    /**
     * Shared by the init methods and the getters, so a seeded colour and a missing one render the
     * same.
     */
    private static final int DEFAULT_ACTION_BAR = 0xff4a8bc2;
    private static final int DEFAULT_INCOMING_BUBBLE = 0xffffffff;
    private static final int DEFAULT_OUTGOING_BUBBLE = 0xffd6ecf9;
    private static final int DEFAULT_TEXT = 0xff000000;
    private static final int DEFAULT_SECONDARY_TEXT = 0xff676767;
    private static final int DEFAULT_LINK = 0xff0000ee;

    // Font key prefixes; a font is kept as prefix + packageName, fontName, displayName, size and
    // style.
    private static final String FONT_CONTACT = "ContactFont.";
    private static final String FONT_MESSAGE = "MessageFont.";
    private static final String FONT_LIST_DATE = "ConversationListDateFont.";
    private static final String FONT_CONVERSATION_DATE = "ConversationDateFont.";
    private static final String FONT_INCOMING = "IncomingBubbleFont.";
    private static final String FONT_OUTGOING = "OutgoingBubbleFont.";
    private static final String FONT_COUNTERS = "CountersFont.";
    /**
     * The quick reply font prefixes are not seeded by initFontDefaults, so until written they
     * always come from readFont's system font fallback.
     */
    private static final String FONT_QR_CONTACT = "QuickReplyContactFont.";
    private static final String FONT_QR_MESSAGE = "QuickReplyMessageFont.";
    private static final String FONT_QR_DATE = "QuickReplyDateFont.";
    private static final String FONT_QR_BUTTON = "QuickReplyButtonFont.";
    private static final String FONT_QR_COUNTER = "QuickReplyCounterFont.";

    /**
     * Default sizes passed to systemFont; SIZE_SMALL serves the date, counter and quick reply date
     * and counter fonts, SIZE_BUBBLE the bubble and quick reply message and button fonts.
     */
    private static final int SIZE_CONTACT = 17;
    private static final int SIZE_MESSAGE = 15;
    private static final int SIZE_BUBBLE = 16;
    private static final int SIZE_SMALL = 12;
    private static final int SIZE_QUICK_REPLY_CONTACT = 18;

    public static String getTheme(Context context) {
        return getString(context, KEY_THEME, "Default");
    }

    public static void setTheme(Context context, String name) {
        putString(context, KEY_THEME, name);
    }

    public static void setThemeName(Context context, String name) {
        putString(context, KEY_THEME, name);
    }

    public static boolean isThemesMigrationDone(Context context) {
        return getBoolean(context, "themesMigrationDone", false);
    }

    public static List<String> getInstallFontPackages(Context context) {
        // Example: "a,,b" gives [a, b], and the default "" gives an empty list because the single
        // empty part is dropped.
        String packages = getString(context, KEY_INSTALLED_FONT_PACKAGES, "");
        List<String> result = new ArrayList<String>();
        for (String packageName : packages.split(",")) {
            if (!packageName.isEmpty()) {
                result.add(packageName);
            }
        }
        return result;
    }

    public static void setInstalledFontPackages(Context context, ArrayList<String> packages) {
        // Joined with commas, the form getInstallFontPackages splits on.
        putString(context, KEY_INSTALLED_FONT_PACKAGES, TextUtils.join(",", packages));
    }

    public static int getBubbleBackgroundColour(Context context) {
        return getInt(context, "BubbleBackgroundColour", DEFAULT_BACKGROUND);
    }

    public static boolean hasLandscapeBackgroundImage(Context context) {
        // True only when a path is stored and a regular file still exists there, so a deleted
        // image counts as none.
        return hasImage(context, "ConversationBackgroundLandscapeImage");
    }

    public static boolean hasPortraitBackgroundImage(Context context) {
        return hasImage(context, "ConversationBackgroundPortraitImage");
    }

    public static Bitmap getLandscapeBackgroundImage(Context context) {
        return loadImage(context, "ConversationBackgroundLandscapeImage");
    }

    public static Bitmap getPortraitBackgroundImage(Context context) {
        return loadImage(context, "ConversationBackgroundPortraitImage");
    }

    public static boolean hasConversationListLandscapeBackgroundImage(Context context) {
        return hasImage(context, "ConversationListBackgroundLandscapeImage");
    }

    public static boolean hasConversationListPortraitBackgroundImage(Context context) {
        return hasImage(context, "ConversationListBackgroundPortraitImage");
    }

    public static int getIncomingBubbleColour(Context context) {
        return getInt(context, "incomingBubbleColour", DEFAULT_INCOMING_BUBBLE);
    }

    public static int getIncomingFontColour(Context context) {
        return getInt(context, "incomingFontColour", DEFAULT_TEXT);
    }

    public static int getOutgoingBubbleColour(Context context) {
        return getInt(context, "outgoingBubbleColour", DEFAULT_OUTGOING_BUBBLE);
    }

    public static int getOutgoingFontColour(Context context) {
        return getInt(context, "outgoingFontColour", DEFAULT_TEXT);
    }

    public static int getIncomingHyperlinkColour(Context context) {
        return getInt(context, "incomingHyperlinkColor", DEFAULT_LINK);
    }

    public static int getOutgoingHyperlinkColour(Context context) {
        return getInt(context, "outgoingHyperlinkColor", DEFAULT_LINK);
    }

    public static int getDateFontColour(Context context) {
        return getInt(context, "dateFontColour", DEFAULT_SECONDARY_TEXT);
    }

    public static int getCountersFontColour(Context context) {
        return getInt(context, "countersFontColour", DEFAULT_SECONDARY_TEXT);
    }

    /**
     * An index into incomingBubbleSelectors.
     */
    public static int getIncomingBubbleStyle(Context context) {
        // A stored style that is negative or 10 and above gives style 0.
        return clampIndex(getInt(context, "incomingBubbleStyle", 0), incomingBubbleSelectors.length);
    }

    /**
     * An index into outgoingBubbleSelectors.
     */
    public static int getOutgoingBubbleStyle(Context context) {
        return clampIndex(getInt(context, "outgoingBubbleStyle", 0), outgoingBubbleSelectors.length);
    }

    public static CustomizeFontInfo getConversationDateFont(Context context) {
        return readFont(context, FONT_CONVERSATION_DATE, SIZE_SMALL);
    }

    public static CustomizeFontInfo getIncomingBubbleFont(Context context) {
        return readFont(context, FONT_INCOMING, SIZE_BUBBLE);
    }

    public static CustomizeFontInfo getOutgoingBubbleFont(Context context) {
        return readFont(context, FONT_OUTGOING, SIZE_BUBBLE);
    }

    public static CustomizeFontInfo getCountersFont(Context context) {
        return readFont(context, FONT_COUNTERS, SIZE_SMALL);
    }

    public static int getConversationActionBarColor(Context context) {
        return getInt(context, "conversationActionBarColour", DEFAULT_ACTION_BAR);
    }

    public static boolean isConversationActionBarDarkMode(Context context) {
        return getBoolean(context, "conversationActionBarDarkMode", true);
    }

    public static boolean isDarkMode(Context context) {
        // Reads the same key as isConversationActionBarDarkMode.
        return isConversationActionBarDarkMode(context);
    }

    public static int getConversationListActionBarColor(Context context) {
        return getInt(context, "conversationListActionBarColour", DEFAULT_ACTION_BAR);
    }

    public static boolean isConversationListDarkMode(Context context) {
        return getBoolean(context, "conversationListActionBarDarkMode", true);
    }

    public static boolean isDarkModeEnabled(Context context) {
        // Reads the conversation list action bar key, not the conversation one read by isDarkMode.
        return isConversationListDarkMode(context);
    }

    public static int getConversationListBackgroundColour(Context context) {
        return getInt(context, "conversationListBackgroundColour", DEFAULT_BACKGROUND);
    }

    public static int getConversationListDateFontColour(Context context) {
        return getInt(context, "conversationListDateFontColour", DEFAULT_SECONDARY_TEXT);
    }

    public static int getConversationListUnreadDotColor(Context context) {
        return getInt(context, "conversationListUnreadDotColour", DEFAULT_ACTION_BAR);
    }

    public static int getContactFontColour(Context context) {
        return getInt(context, "contactFontColour", DEFAULT_TEXT);
    }

    public static int getMessageTextFontColour(Context context) {
        return getInt(context, "messageTextFontColour", DEFAULT_SECONDARY_TEXT);
    }

    public static CustomizeFontInfo getConversationListDateFont(Context context) {
        return readFont(context, FONT_LIST_DATE, SIZE_SMALL);
    }

    public static CustomizeFontInfo getContactFont(Context context) {
        return readFont(context, FONT_CONTACT, SIZE_CONTACT);
    }

    public static CustomizeFontInfo getMessageFont(Context context) {
        return readFont(context, FONT_MESSAGE, SIZE_MESSAGE);
    }

    public static boolean isColorNavigationBar(Context context) {
        return getBoolean(context, KEY_COLOR_NAVIGATION_BAR, false);
    }

    public static void setColorNavigationBar(Context context, boolean colour) {
        putBoolean(context, KEY_COLOR_NAVIGATION_BAR, colour);
    }

    public static boolean isShowContactPicsInConversation(Context context) {
        return getBoolean(context, "showContactPicsInConversation", true);
    }

    public static boolean isShowContactPicsInConversationList(Context context) {
        return getBoolean(context, "showContactPicsInConversationList", true);
    }

    /**
     * "0" round, "1" square.
     */
    public static String getContactPicShape(Context context) {
        return getString(context, KEY_CONTACT_PIC_SHAPE, "0");
    }

    public static boolean isContactPicRound(Context context) {
        // Only "0" is round; any other stored text gives a square picture.
        return "0".equals(getContactPicShape(context));
    }

    /**
     * "1" gives contacts without a picture a colour of their own, "0" the action bar colour.
     */
    public static String getColorizeIfBlank2(Context context) {
        return getString(context, KEY_COLORIZE_IF_BLANK, "0");
    }

    public static void setColorizeIfBlank2(Context context, String value) {
        putString(context, KEY_COLORIZE_IF_BLANK, value);
    }

    public static boolean isColorizeIfBlank(Context context) {
        // Reads the legacy key that migrateLegacyPreferences removes, so after migration this
        // returns false.
        return getBoolean(context, "colorizeIfBlank", false);
    }

    public static boolean isShowSmileysAsEmojis(Context context) {
        return getBoolean(context, "showSmileysAsEmojis", true);
    }

    public static boolean isAlwaysShowTimestamp(Context context) {
        return getBoolean(context, "alwaysShowTimestamp", false);
    }

    public static boolean isShowConversationCount(Context context) {
        return getBoolean(context, "showConversationCount", false);
    }

    public static boolean isShowNumbersInConversationTitle(Context context) {
        return getBoolean(context, "showNumbersInConversationTitle", true);
    }

    public static boolean isShowOnlyMobileNumbers(Context context) {
        return getBoolean(context, "showOnlyMobileNumbers", false);
    }

    public static int getCarrierMessageCount(Context context) {
        return getInt(context, KEY_CARRIER_MESSAGE_COUNT, 0);
    }

    public static int getCarrierMessageCount2(Context context) {
        return getInt(context, KEY_CARRIER_MESSAGE_COUNT_2, 0);
    }

    public static void resetCarrierMessageCount(Context context) {
        putInt(context, KEY_CARRIER_MESSAGE_COUNT, 0);
    }

    public static void resetCarrierMessageCount2(Context context) {
        putInt(context, KEY_CARRIER_MESSAGE_COUNT_2, 0);
    }

    /**
     * Counts messages sent through the carrier on the first SIM.
     */
    public static void markSim1Sent(Context context, int count) {
        synchronized (lock) {
            // The lock keeps two concurrent additions from reading the same count; a negative
            // count lowers the total.
            putInt(context, KEY_CARRIER_MESSAGE_COUNT, getCarrierMessageCount(context) + count);
        }
    }

    public static void markSim2Sent(Context context, int count) {
        synchronized (lock) {
            putInt(context, KEY_CARRIER_MESSAGE_COUNT_2, getCarrierMessageCount2(context) + count);
        }
    }

    public static boolean isShowMessagesSentViaCarrier(Context context) {
        return getBoolean(context, "showMessagesSentViaCarrier", false);
    }

    public static boolean isShowMessagesSentViaCarrier2(Context context) {
        return getBoolean(context, "showMessagesSentViaCarrier2", false);
    }

    public static void setCarrierInService(Context context, boolean inService) {
        putBoolean(context, "carrierInService", inService);
    }

    // ---- keyboard, compose and sending ----------------------------------------------------------

    public static boolean isKeyboardUpInConversation(Context context) {
        return getBoolean(context, "keyboardUpInConversation", true);
    }

    public static boolean isHideKeyboardAfterMessageSent(Context context) {
        return getBoolean(context, "hideKeyboardAfterMessageSent", false);
    }

    /**
     * "0" shows the smiley key, "1" the enter key.
     */
    public static String getSmileOrEnterKey(Context context) {
        return getString(context, KEY_SMILE_OR_ENTER_KEY, "0");
    }

    public static String getSmileOrEnterKeyLabel(Context context) {
        return context.getString(getSmileOrEnterKeySummary(getSmileOrEnterKey(context)));
    }

    public static int getSmileOrEnterKeySummary(String value) {
        // "1" gives the enter key label; null and any other value give the smiley key.
        return "1".equals(value) ? StringIds.enter_key : StringIds.smiley_key;
    }

    public static boolean isBackToList(Context context) {
        return getBoolean(context, "backToList", false);
    }

    public static boolean isEnterSendsMessage(Context context) {
        return getBoolean(context, "enterSendsMessage", false);
    }

    public static String getMessageSignature(Context context) {
        return getString(context, KEY_SIGNATURE, null);
    }

    public static void setSignature(Context context, String signature) {
        // null is stored as "", so afterwards getMessageSignature returns "" rather than null.
        putString(context, KEY_SIGNATURE, signature == null ? "" : signature);
    }

    public static String getLegacySignature(Context context) {
        return getString(context, KEY_LEGACY_SIGNATURE, null);
    }

    public static boolean isSignatureMigrated(Context context) {
        SharedPreferences prefs = sharedPreferences(context);
        // True once the new key exists, or when there was never a legacy signature to move.
        return prefs.contains(KEY_SIGNATURE) || !prefs.contains(KEY_LEGACY_SIGNATURE);
    }

    /**
     * The sending indicator as stored under "sendingIndicatorKey": 0 none, 1 progress bar, 2
     * spinner.
     */
    public static int getSendingIndicator(Context context) {
        // Unparseable text gives 1, the progress bar.
        return parseInt(getString(context, KEY_SENDING_INDICATOR, SENDING_INDICATOR_PROGRESS), 1);
    }

    public static void setSendingIndicatorType(Context context, String type) {
        putString(context, KEY_SENDING_INDICATOR, type);
    }

    public static boolean isSendingIndicatorProgress(Context context) {
        // Compares through an int round trip, so a stored "01" parses to 1, prints as "1" and
        // counts as the progress bar.
        return Integer.toString(getSendingIndicator(context)).equals(SENDING_INDICATOR_PROGRESS);
    }

    public static boolean isShowSendingSpinner(Context context) {
        // Reads a legacy flag that migrateLegacyPreferences removes, so after migration this
        // returns false.
        return getBoolean(context, "showSendingSpinner", false);
    }

    public static boolean isShowProgressSendingBar(Context context) {
        return getBoolean(context, "showProgressSendingBar", false);
    }

    /**
     * The delay before a message is sent, in milliseconds; 0 when sending is not delayed.
     */
    public static long getDelayedSendingAmount(Context context) {
        // The switch is checked first: while delayed sending is off the result is 0 whatever
        // amount is stored, and with it on, unparseable text gives 3000.
        if (!getBoolean(context, KEY_SEND_DELAY_ENABLED, false)) {
            return 0;
        }
        return parseLong(getString(context, KEY_SEND_DELAY_AMOUNT, "3000"), 3000);
    }

    public static boolean isSendDelayConfigured(Context context) {
        return sharedPreferences(context).contains(KEY_SEND_DELAY_ENABLED);
    }

    public static void setSendDelayEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_SEND_DELAY_ENABLED, enabled);
    }

    /**
     * True when messages go through the carrier by default.
     */
    public static boolean isCarrierSendMethod(Context context) {
        // Any other method, such as "carrier_sim2" or "chomp", gives false.
        return "carrier".equals(getString(context, KEY_SEND_METHOD, "carrier"));
    }

    public static boolean isCompactSmsMessages(Context context) {
        return getBoolean(context, "compactSmsMessages", false);
    }

    public static boolean isSmsDeliveryReports(Context context) {
        return getBoolean(context, KEY_SMS_DELIVERY_REPORTS, false);
    }

    public static boolean isDeliveryReportsConfigured(Context context) {
        return sharedPreferences(context).contains(KEY_SMS_DELIVERY_REPORTS);
    }

    public static void setDeliveryReportsEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_SMS_DELIVERY_REPORTS, enabled);
    }

    public static void setLastMessageId(Context context, long id) {
        putLong(context, "lastMessageId", id);
    }

    public static void setLimit(Context context, int limit) {
        putInt(context, "limit", limit);
    }

    public static void setFailedMessagesCount(Context context, String count) {
        putString(context, "failedMessagesCount", count);
    }

    public static boolean isPromptedToInstallStarttalking(Context context) {
        return getBoolean(context, KEY_PROMPTED_STARTTALKING, false);
    }

    public static void setPromptedToInstallStarttalking(Context context) {
        putBoolean(context, KEY_PROMPTED_STARTTALKING, true);
    }

    // ---- MMS ------------------------------------------------------------------------------------

    public static boolean isMmsDeliveryReports(Context context) {
        return getBoolean(context, "mmsDeliveryReports", false);
    }

    public static boolean isSaveToGallery(Context context) {
        return getBoolean(context, "saveToGallery", false);
    }

    public static boolean isEnableGroupMms(Context context) {
        return getBoolean(context, "enableGroupMms", true);
    }

    /**
     * The MMS size limit in kilobytes, as the size list stores it.
     */
    public static String getMmsMessageSizeLimit(Context context) {
        return getString(context, KEY_MMS_SIZE_LIMIT, "300");
    }

    public static int getMmsMessageSizeLimitBytes(Context context) {
        // Example: "300" gives 300 * 1024 = 307200 bytes; unparseable text falls back to the same
        // 300 kilobytes.
        return parseInt(getMmsMessageSizeLimit(context), 300) * 1024;
    }

    public static String getMmsMessageSizeLimitText(Context context) {
        // Formatter.formatShortFileSize turns the byte count into short, localised text for the
        // setting's summary.
        return Formatter.formatShortFileSize(context, getMmsMessageSizeLimitBytes(context));
    }

    /**
     * "Legacy" or "System".
     */
    public static String getMmsBehaviour(Context context) {
        return getString(context, KEY_MMS_BEHAVIOUR, "System");
    }

    public static boolean isStageFrightProtection(Context context) {
        return getBoolean(context, "stageFrightProtection", true);
    }

    public static boolean isManuallyConfigureApn(Context context) {
        return getBoolean(context, KEY_MANUAL_APN, false);
    }

    public static boolean useManualMmsSettings(Context context) {
        return isManuallyConfigureApn(context);
    }

    /**
     * True while no MMSC has been entered, so the phone's APN settings may seed the fields.
     */
    public static boolean shouldApplyApnConfig(Context context) {
        // Only the MMSC URL is tested; the proxy and port may be empty either way.
        return TextUtils.isEmpty(getMmscUrl(context));
    }

    public static void setApnConfig(Context context, String mmscUrl, String mmsProxy, String mmsProxyPort) {
        // All three fields go in one edit so they always change together.
        sharedPreferences(context).edit()
                .putString(KEY_MMSC_URL, mmscUrl)
                .putString(KEY_MMS_PROXY, mmsProxy)
                .putString(KEY_MMS_PROXY_PORT, mmsProxyPort)
                .apply();
    }

    public static String getMmscUrl(Context context) {
        return getString(context, KEY_MMSC_URL, "");
    }

    public static String getMmsProxy(Context context) {
        return getString(context, KEY_MMS_PROXY, "");
    }

    public static String getMmsProxyPort(Context context) {
        return getString(context, KEY_MMS_PROXY_PORT, "");
    }

    public static boolean isActivateMobileData(Context context) {
        return getBoolean(context, KEY_ACTIVATE_MOBILE_DATA, false);
    }

    /**
     * Mobile data is switched on for an MMS and back off afterwards.
     */
    public static boolean isAutoToggleMobileData(Context context) {
        return isActivateMobileData(context);
    }

    public static boolean isMobileDataEnabledByApp(Context context) {
        return getBoolean(context, KEY_MOBILE_DATA_ENABLED_BY_APP, false);
    }

    public static void setMobileDataEnabledByApp(Context context, boolean enabled) {
        putBoolean(context, KEY_MOBILE_DATA_ENABLED_BY_APP, enabled);
    }

    public static boolean isPreferWifi(Context context) {
        return getBoolean(context, "preferWifi", false);
    }

    public static boolean isDeactivateWifi(Context context) {
        return getBoolean(context, "deactivateWifi", false);
    }

    public static String getMaxImageSize(Context context, String defaultSize) {
        return getString(context, KEY_MAX_IMAGE_SIZE, defaultSize);
    }

    public static void setMaxImageSize(Context context, String size) {
        putString(context, KEY_MAX_IMAGE_SIZE, size);
    }

    public static boolean getResizeImages(Context context, boolean defaultValue) {
        return getBoolean(context, KEY_RESIZE_IMAGES, defaultValue);
    }

    public static void setResizeImages(Context context, boolean resize) {
        putBoolean(context, KEY_RESIZE_IMAGES, resize);
    }

    public static boolean isVideoThumbnailEnabled(Context context) {
        return getBoolean(context, "videoThumbnails", true);
    }

    public static boolean skipVideoConfirmation(Context context) {
        return getBoolean(context, "skipVideoConfirmation", false);
    }

    public static boolean isVideoConfirmed(Context context, Uri messageUri, Uri partUri) {
        // The set holds "messageUri partUri" with one space, built from the URIs' string forms
        // exactly as markPartDeleted builds it.
        return getStringSet(context, KEY_CONFIRMED_VIDEOS).contains(messageUri + " " + partUri);
    }

    /**
     * Records that the user confirmed the video part of the message.
     */
    public static void markPartDeleted(Context context, Uri messageUri, Uri partUri) {
        synchronized (lock) {
            Set<String> parts = getStringSet(context, KEY_CONFIRMED_VIDEOS);
            // Adds the same string form isVideoConfirmed looks up, under the lock so concurrent
            // confirmations all survive.
            parts.add(messageUri + " " + partUri);
            sharedPreferences(context).edit().putStringSet(KEY_CONFIRMED_VIDEOS, parts).apply();
        }
    }

    public static boolean isDebugMmsIoFailure(Context context) {
        return getBoolean(context, "debugMmsIoFailure", false);
    }

    public static boolean isDebugMmsTransientFailure(Context context) {
        return getBoolean(context, "debugMmsTransientFailure", false);
    }

    public static boolean isDebugPermanentFailure(Context context) {
        return getBoolean(context, "debugMmsPermanentFailure", false);
    }

    public static String getDebugMmsErrorCode(Context context) {
        return getString(context, "debugMmsErrorCode", "0");
    }

    // ---- emoji ----------------------------------------------------------------------------------

    public static String getEmojiStyle(Context context) {
        // When nothing is stored, the default is worked out on every call; initEmojiStyle stores
        // it so the choice no longer depends on that check.
        return getString(context, KEY_EMOJI_STYLE, defaultEmojiStyle());
    }

    public static void setEmojiStyle(Context context, String style) {
        putString(context, KEY_EMOJI_STYLE, style);
    }

    /**
     * Stores the default emoji style where none is chosen: the system emojis from KitKat, else
     * the Twitter set.
     */
    public static void initEmojiStyle(Context context) {
        if (!sharedPreferences(context).contains(KEY_EMOJI_STYLE)) {
            setEmojiStyle(context, defaultEmojiStyle());
        }
    }

    private static String defaultEmojiStyle() {
        return EmojiUtil.isKitKatOrLater() ? "0" : "1";
    }

    /**
     * The version of an emoji pack that was last used.
     */
    public static String getEmojiVersion(Context context, String pack) {
        return getString(context, PREFIX_EMOJI_VERSION + pack, null);
    }

    public static String getStoredVersion(Context context, String pack) {
        return getEmojiVersion(context, pack);
    }

    public static void setEmojiVersion(Context context, String pack, String version) {
        putString(context, PREFIX_EMOJI_VERSION + pack, version);
    }

    public static ArrayList<String> getEmojiRecents(Context context) {
        ArrayList<String> recents = new ArrayList<String>();
        String json = getString(context, KEY_EMOJI_RECENTS, null);
        if (json != null) {
            try {
                JSONArray array = new JSONArray(json);
                // Entries keep their stored order, and any JSON error clears the list, so a partly
                // read list is never returned.
                for (int i = 0; i < array.length(); i++) {
                    recents.add(array.getString(i));
                }
            } catch (JSONException e) {
                recents.clear();
            }
        }
        return recents;
    }

    public static void saveEmojiRecents(Context context, ArrayList<String> recents) {
        // JSONArray copies the list in order, and the text replaces the stored recents whole.
        putString(context, KEY_EMOJI_RECENTS, new JSONArray(recents).toString());
    }

    /**
     * The skin tone chosen for each emoji.
     */
    public static Map<String, String> getEmojiDiversityColours(Context context) {
        Map<String, String> tones = new HashMap<String, String>();
        String json = getString(context, KEY_EMOJI_SKIN_TONES, null);
        if (json != null) {
            try {
                JSONObject object = new JSONObject(json);
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String emoji = keys.next();
                    tones.put(emoji, object.getString(emoji));
                }
            } catch (JSONException e) {
                // On any JSON error the map is emptied rather than returned half filled.
                tones.clear();
            }
        }
        return tones;
    }

    public static void saveSkinTone(Context context, String emoji, String tone) {
        synchronized (lock) {
            // The read of the map, the change and the write happen under the lock, so concurrent
            // tone choices for different emojis are all kept.
            Map<String, String> tones = getEmojiDiversityColours(context);
            tones.put(emoji, tone);
            putString(context, KEY_EMOJI_SKIN_TONES, new JSONObject(tones).toString());
        }
    }

    // ---- quick reply ----------------------------------------------------------------------------

    /**
     * The view quick reply opens with while the phone is locked: 0 the message, 1 the reply, 2
     * wakes the phone without auto-lock.
     */
    public static int getQuickReplyInLockedMode3(Context context) {
        // Kept as text; unparseable values give 1, the same as an absent key.
        return parseInt(getString(context, "quickReplyInLockedMode3", "1"), 1);
    }

    public static int getQuickReplyInUnlockedMode3(Context context) {
        return parseInt(getString(context, "quickReplyInUnlockedMode3", "1"), 1);
    }

    /**
     * 0 shows everything, 1 hides the message, 2 the contact, 3 both.
     */
    public static int getQuickReplyPrivacy(Context context) {
        // Unparseable values give 0, showing everything.
        return parseInt(getString(context, "quickReplyPrivacy", "0"), 0);
    }

    public static boolean isQuickReplyPortraitOnly(Context context) {
        return getBoolean(context, "quickReplyPortraitOnly", false);
    }

    public static boolean isQuickReplyRecentMessagesPullDown(Context context) {
        return getBoolean(context, "quickReplyRecentMessagesPullDown", true);
    }

    public static boolean isQuickReplyPlusPanelDarkMode(Context context) {
        return getBoolean(context, "quickReplyPlusPanelDarkMode", false);
    }

    public static int getQuickReplyBackgroundColour(Context context) {
        return getInt(context, "quickReplyBackgroundColour", 0xffe3e3e3);
    }

    public static int getQuickReplyRecentsHandleColour(Context context) {
        return getInt(context, "quickReplyRecentsHandleColour", 0xffffffff);
    }

    public static int getQuickReplyContactFontColour(Context context) {
        return getInt(context, "quickReplyContactFontColour", 0xff504f4f);
    }

    public static int getQuickReplySeparatorColour(Context context) {
        return getInt(context, "quickReplySeparatorColour", 0xffb5bbbd);
    }

    public static int getQuickReplyMessageFontColour(Context context) {
        return getInt(context, "quickReplyMessageFontColour", 0xff000000);
    }

    public static int getQuickReplyHyperlinkColour(Context context) {
        return getInt(context, "quickReplyHyperlinkColour", DEFAULT_LINK);
    }

    public static int getQuickReplyDateFontColour(Context context) {
        return getInt(context, "quickReplyDateFontColour", 0xff676767);
    }

    public static int getQuickReplyButtonFontColour(Context context) {
        return getInt(context, "quickReplyButtonFontColour", 0xff000000);
    }

    public static int getQuickReplyCharacterCounterFontColour(Context context) {
        return getInt(context, "quickReplyCharacterCounterFontColour", 0xff504f4f);
    }

    public static CustomizeFontInfo getQuickReplyContactFont(Context context) {
        return readFont(context, FONT_QR_CONTACT, SIZE_QUICK_REPLY_CONTACT);
    }

    public static CustomizeFontInfo getQuickReplyLinkFont(Context context) {
        return readFont(context, FONT_QR_MESSAGE, SIZE_BUBBLE);
    }

    public static CustomizeFontInfo getQuickReplyTimestampFont(Context context) {
        return readFont(context, FONT_QR_DATE, SIZE_SMALL);
    }

    public static CustomizeFontInfo getQuickReplyButtonFont(Context context) {
        return readFont(context, FONT_QR_BUTTON, SIZE_BUBBLE);
    }

    public static CustomizeFontInfo getQuickReplyFont(Context context) {
        return getQuickReplyButtonFont(context);
    }

    public static CustomizeFontInfo getQuickReplyCounterFont(Context context) {
        return readFont(context, FONT_QR_COUNTER, SIZE_SMALL);
    }

    public static CustomizeFontInfo defaultContactFont() {
        return systemFont(SIZE_QUICK_REPLY_CONTACT);
    }

    public static CustomizeFontInfo defaultMessageFont() {
        return systemFont(SIZE_BUBBLE);
    }

    public static CustomizeFontInfo defaultDateFont() {
        return systemFont(SIZE_SMALL);
    }

    public static CustomizeFontInfo defaultButtonFont() {
        return systemFont(SIZE_BUBBLE);
    }

    public static CustomizeFontInfo defaultCharacterCounterFont() {
        return systemFont(SIZE_SMALL);
    }

    /**
     * The quick reply buttons, comma-separated in their order.
     */
    public static String getQuickReplyButtonsOrder(Context context) {
        return getString(context, KEY_QUICK_REPLY_BUTTONS_ORDER, ALL_BUTTONS);
    }

    public static boolean isQuickReplyButtonChecked(Context context, String label) {
        // A label with no stored flag is on only if it is in QUICK_REPLY_BUTTONS_ON: on a fresh
        // install "Call" is on and "Later" off.
        return getBoolean(context, PREFIX_QUICK_REPLY_BUTTON + label, QUICK_REPLY_BUTTONS_ON.contains(label));
    }

    /**
     * The quick compose buttons, comma-separated in their order.
     */
    public static String getDefaultButtonsOrder(Context context) {
        return getString(context, KEY_DEFAULT_BUTTONS_ORDER, ALL_BUTTONS);
    }

    public static boolean isQuickReplyButtonEnabled(Context context, String label) {
        // Reads the quick compose flags under "defaultButton." with DEFAULT_BUTTONS_ON as the
        // fallback, so on a fresh install "Send" is on and "Call" off.
        return getBoolean(context, PREFIX_DEFAULT_BUTTON + label, DEFAULT_BUTTONS_ON.contains(label));
    }

    private static void saveButtons(Context context, List<QuickReplyButton> buttons, String orderKey, String prefix) {
        SharedPreferences.Editor editor = sharedPreferences(context).edit();
        List<String> labels = new ArrayList<String>();
        for (QuickReplyButton button : buttons) {
            // Each button's flag is written under prefix plus label; labels not in the list keep
            // whatever flag they had.
            labels.add(button.label);
            editor.putBoolean(prefix + button.label, button.checked);
        }
        // The order is the list order joined with commas, and the flags and order go in one apply.
        editor.putString(orderKey, TextUtils.join(",", labels));
        editor.apply();
    }

    // ---- lock, trackball and other state --------------------------------------------------------

    public static boolean isSecurityLockEnabled(Context context) {
        return getBoolean(context, KEY_SECURITY_LOCK, false);
    }

    public static void setPatternLockEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_SECURITY_LOCK, enabled);
    }

    public static boolean isTactileFeedback(Context context) {
        return getBoolean(context, "lockTactileFeedback", true);
    }

    public static boolean isVisiblePattern(Context context) {
        return getBoolean(context, "lockVisiblePattern", true);
    }

    /**
     * Seconds between trackball flashes, as text; "0" is off.
     */
    public static String getFlashTrackballLightHero(Context context) {
        return getString(context, "flashTrackballLightHero", "0");
    }

    public static boolean isFlashTrackballLightMagic(Context context) {
        return getBoolean(context, "flashTrackballLightMagic", false);
    }

    public static boolean isDebugLoggingEnabled(Context context) {
        return getBoolean(context, "enableDebugLogging", false);
    }

    public static boolean isFromOrientationChange(Context context) {
        return getBoolean(context, KEY_FROM_ORIENTATION_CHANGE, false);
    }

    public static void setFromOrientationChange(Context context, boolean fromOrientationChange) {
        putBoolean(context, KEY_FROM_ORIENTATION_CHANGE, fromOrientationChange);
    }

    /**
     * Thread ids of the pinned conversations, in the order they were pinned.
     */
    public static ArrayList<Long> getPinnedConversations(Context context) {
        ArrayList<Long> threadIds = new ArrayList<Long>();
        for (String id : getString(context, KEY_PINNED_CONVERSATIONS, "").split(",")) {
            // Example: "12, 7,x" gives [12, 7], and "" gives an empty list since its single empty
            // part does not parse. A stored -1 looks the same as a skipped part and is never
            // returned.
            long threadId = parseLong(id.trim(), -1);
            if (threadId != -1) {
                threadIds.add(threadId);
            }
        }
        return threadIds;
    }

    public static void removePinnedConversation(Context context, long threadId) {
        synchronized (lock) {
            ArrayList<Long> threadIds = getPinnedConversations(context);
            // Boxing to Long selects remove(Object), so the id is removed by value rather than
            // used as a list position; only its first occurrence goes.
            threadIds.remove(Long.valueOf(threadId));
            // The remaining ids are written back comma-joined while the lock is still held, so a
            // concurrent removal is not lost.
            putString(context, KEY_PINNED_CONVERSATIONS, TextUtils.join(",", threadIds));
        }
    }

    // ---- helpers --------------------------------------------------------------------------------

    private static boolean getBoolean(Context context, String key, boolean defaultValue) {
        // A getter whose type differs from the stored value's type makes the platform throw
        // ClassCastException, so each key must be read with the type it was written with.
        return sharedPreferences(context).getBoolean(key, defaultValue);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        // apply updates the in-memory copy at once and the file later, so a following read sees
        // the value even before it reaches disk.
        sharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    private static String getString(Context context, String key, String defaultValue) {
        return sharedPreferences(context).getString(key, defaultValue);
    }

    /**
     * Stores the value; null removes the key.
     */
    private static void putString(Context context, String key, String value) {
        // null removes the key, so a later read returns the getter's default rather than finding a
        // stored null.
        if (value == null) {
            remove(context, key);
        } else {
            sharedPreferences(context).edit().putString(key, value).apply();
        }
    }

    private static int getInt(Context context, String key, int defaultValue) {
        return sharedPreferences(context).getInt(key, defaultValue);
    }

    private static void putInt(Context context, String key, int value) {
        sharedPreferences(context).edit().putInt(key, value).apply();
    }

    private static long getLong(Context context, String key, long defaultValue) {
        return sharedPreferences(context).getLong(key, defaultValue);
    }

    private static void putLong(Context context, String key, long value) {
        sharedPreferences(context).edit().putLong(key, value).apply();
    }

    // A copy the caller may change.
    private static Set<String> getStringSet(Context context, String key) {
        // The set returned by the store must not be changed, so callers get a fresh HashSet they
        // may edit before writing it back.
        return new HashSet<String>(sharedPreferences(context).getStringSet(key, Collections.<String>emptySet()));
    }

    private static void remove(Context context, String key) {
        sharedPreferences(context).edit().remove(key).apply();
    }

    private static void removeKeysStartingWith(Context context, String prefix) {
        SharedPreferences prefs = sharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        // getAll gives a snapshot, so removing keys in the editor while iterating it is allowed,
        // and all matches go in one apply.
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith(prefix)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    private static void putIfAbsent(Context context, SharedPreferences.Editor editor, String key, Object value) {
        // Checks the stored values, not the pending editor, so passing the same absent key twice
        // in one editor puts both and the later value wins.
        if (sharedPreferences(context).contains(key)) {
            return;
        }
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, (String) value);
        }
    }

    private static int parseInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            // Trims first: " 2 " gives 2, while "2.5" or "" gives the default.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static long parseLong(String text, long defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            // Same rules as parseInt: null, blank or non-numeric text gives the default.
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static int clampIndex(int index, int length) {
        // Example: index 12 with length 10 gives 0, and so does -1.
        return index >= 0 && index < length ? index : 0;
    }

    // An empty ringtone means silent.
    private static Uri toRingtoneUri(String ringtone) {
        // null and "" both mean silent and give null.
        return TextUtils.isEmpty(ringtone) ? null : Uri.parse(ringtone);
    }

    private static boolean hasImage(Context context, String key) {
        String path = getString(context, key, null);
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    private static Bitmap loadImage(Context context, String key) {
        String path = getString(context, key, null);
        // No existence check here: BitmapFactory.decodeFile returns null when the file is missing
        // or cannot be decoded.
        return TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
    }

    private static CustomizeFontInfo systemFont(int size) {
        // The font for a prefix with nothing stored: package "System", font "default", the given
        // size and normal style.
        return new CustomizeFontInfo(new FontSpec("System", "default"), size, Typeface.NORMAL);
    }

    private static CustomizeFontInfo readFont(Context context, String prefix, int defaultSize) {
        SharedPreferences prefs = sharedPreferences(context);
        String fontName = prefs.getString(prefix + "fontName", null);
        // fontName decides whether a stored font exists; with it present, a missing package falls
        // back to "System" and missing size and style to defaultSize and normal.
        if (fontName == null) {
            return systemFont(defaultSize);
        }
        String packageName = prefs.getString(prefix + "packageName", "System");
        String displayName = prefs.getString(prefix + "displayName", null);
        // Without a stored display name, the two-argument FontSpec is used.
        FontSpec font = displayName == null ? new FontSpec(packageName, fontName)
                : new FontSpec(packageName, fontName, displayName);
        return new CustomizeFontInfo(font, prefs.getInt(prefix + "size", defaultSize),
                prefs.getInt(prefix + "style", Typeface.NORMAL));
    }

    private static void writeFont(SharedPreferences.Editor editor, String prefix, CustomizeFontInfo info) {
        // Writes into the caller's editor without applying; initFontDefaults applies once after
        // all prefixes are written.
        editor.putString(prefix + "packageName", info.font.packageName)
                .putString(prefix + "fontName", info.font.fontName)
                .putString(prefix + "displayName", info.font.displayName())
                .putInt(prefix + "size", info.size)
                .putInt(prefix + "style", info.style);
    }
}
