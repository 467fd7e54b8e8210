/*
 * Application subclass that, on process start, wires up the app's singletons: contacts accessor
 * and cache, the shared database helper and its stores, ads, billing, notification channels and
 * many caches. It also registers an observer on the MMS/SMS content URI that runs on a
 * lowest-priority background thread. After the version upgrade check and the licence or billing
 * decision, it defers further startup work by 3.2 seconds onto that same thread. The static
 * instance, assigned early in onCreate, is how other code reaches shared state: the ready flag
 * read by the observer, the activity counter, the widget lists and the lazily loaded advert
 * config. Stateless helpers cover permissions, device details, signature hashing and detecting the
 * installer package.
 */
package com.tornenix;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.StrictMode;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.mms.layout.LayoutManager;
import com.cloud.storage.auth.AppKey;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.p1.tornenix.activities.themesettings.ThemeImageCache;
import com.p1.tornenix.adverts.AdHelper;
import com.p1.tornenix.adverts.AdParseResult;
import com.p1.tornenix.adverts.AdvertController;
import com.p1.tornenix.adverts.AppAdvertsConfigDelegate;
import com.p1.tornenix.adverts.ConsentService;
import com.p1.tornenix.adverts.amazon.AmazonAdsConfigurer;
import com.p1.tornenix.adverts.nativeads.DirectDealAdManager;
import com.p1.tornenix.adverts.nativeads.loader.NativeAdsLoader;
import com.p1.tornenix.appwidget.WidgetInfo;
import com.p1.tornenix.base.ViewTinter;
import com.p1.tornenix.billing.BillingManager;
import com.p1.tornenix.bitmaps.NativeAdBitmaps;
import com.p1.tornenix.jabber.EndlessJabberSetup;
import com.p1.tornenix.mms.MmsService;
import com.p1.tornenix.provider.DatabaseHelper;
import com.p1.tornenix.provider.DraftStore;
import com.p1.tornenix.provider.MmsCacheTable;
import com.p1.tornenix.provider.NotificationIndStore;
import com.p1.tornenix.sms.ScheduledSmsService;
import com.p1.tornenix.sms.SmsManagerHolder;
import com.p1.tornenix.sms.SmsSender;
import com.p1.tornenix.sms.SmsService;
import com.p1.tornenix.sms.telephony.SubscriptionHelper;
import com.p1.tornenix.storage.SettingsStore;
import com.p1.tornenix.system.ActivityCounter;
import com.p1.tornenix.system.AdPreferences;
import com.p1.tornenix.system.AppEnvironment;
import com.p1.tornenix.system.BackgroundFileTasks;
import com.p1.tornenix.system.CapabilityRegistry;
import com.p1.tornenix.system.CookieSyncHelper;
import com.p1.tornenix.system.CrashHandler;
import com.p1.tornenix.system.FileStorage;
import com.p1.tornenix.system.ImageCache;
import com.p1.tornenix.system.IntentUriReader;
import com.p1.tornenix.system.PhotoQuery;
import com.p1.tornenix.system.ThemeManager;
import com.p1.tornenix.system.UpgradeHelper;
import com.p1.tornenix.system.cleanup.CleanUpManager;
import com.tornenix.system.logging.DebugLogger;
import com.tornenix.system.logging.Logger2;
import com.p1.tornenix.system.notification.NotificationChannelSettings;
import com.p1.tornenix.system.notification.NotificationChannels;
import com.p1.tornenix.system.packagemgr.PackageMonitor;
import com.p1.tornenix.system.pushbullet.PushBulletState;
import com.tornenix.util.FontPreferences;
import com.tornenix.util.LicenceStore;
import com.tornenix.util.MessageNotifier;
import com.tornenix.util.SmileyParser;
import com.tornenix.util.Util;
import com.p1.tornenix.util.calendar.DemoDataSeeder;
import com.p1.tornenix.util.emoji.EmojiManager;
import com.p1.tornenix.util.emoji.SupportCache;

import de.greenrobot.event.EventBus;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;

public class TorneNix extends Application {
    /**
     * Copied from BuildInfo; in onCreate it only decides whether the demo data seeder is wired up.
     */
    public static final boolean debugBuild = BuildInfo.DEBUG_ENABLED;

    /**
     * hasAllPermissions requires every entry here; getRequiredPermissions hands out this same
     * array.
     */
    public static final String[] requiredPermissions = {
        android.Manifest.permission.READ_SMS,
        android.Manifest.permission.READ_CONTACTS,
        android.Manifest.permission.RECEIVE_SMS,
        android.Manifest.permission.RECEIVE_MMS,
        android.Manifest.permission.SEND_SMS,
    };

    /**
     * Null until onCreate assigns it, so getInstance returns null before the application is
     * created.
     */
    public static TorneNix instance;
    /**
     * Memo flags for hasContactsProvider; the class lookup runs only on the first call.
     */
    private static boolean contactsProviderChecked = false;
    private static boolean hasContactsProvider = false;
    /**
     * Created lazily by newSpring and shared by every spring it returns.
     */
    private static SpringSystem springSystem;
    public static final SpringConfig defaultSpringConfig = SpringConfig.defaultConfig;
    public static final SpringConfig bounceSpringConfig = SpringConfig.fromOrigamiTensionAndFriction(30.0, 5.25);

    public ContactsCache smsIndex;
    public ContactsAccessor contactsAccessor;
    public FontLoader packageChecker;
    public FontPreferences prefs;
    /**
     * Filled lazily by handleAllSms with the APK digest the first time a voucher is found.
     */
    public volatile String deviceId;
    public volatile boolean paused = false;
    public AdvertController advertManager;
    public DatabaseHelper smsProvider;
    public DraftStore threadProvider;
    MmsCacheTable contentProvider;
    public NotificationIndStore draftProvider;
    public Handler mainHandler;
    private HandlerThread observerThread;
    /**
     * Loaded on first getAdvertConfig call and replaced by setAdvertConfig; both accessors are
     * synchronized.
     */
    private volatile AdParseResult advertConfig;

    private static EventBus analytics;
    /**
     * Changed only through the synchronized increment and decrement methods; hasActivity reads it.
     */
    private int activeCount = 0;
    private boolean initialized = false;
    /**
     * Full widget list; hiddenWidgets holds the subset excluded by getVisibleWidgets, pruned on
     * each setWidgets.
     */
    private ArrayList<WidgetInfo> widgets = new ArrayList<>();
    private HashSet<WidgetInfo> hiddenWidgets = new HashSet<>();

    public final AppAdvertsConfigDelegate advertsConfigDelegate = new
            AppAdvertsConfigDelegate(this);
    /**
     * Read by the content observer on the background thread, so access goes through synchronized
     * isReady and setReady.
     */
    private boolean ready = false;

    @Override
    public void onCreate() {
        // Installed first so that a crash anywhere in the rest of onCreate reaches CrashHandler,
        // which is given the previous default handler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler((TorneNix) getApplicationContext(),
                Thread.getDefaultUncaughtExceptionHandler()));
        // Assigned before super.onCreate and before the subsystems below, because much of the
        // startup code reaches the app through getInstance.
        instance = this;
        super.onCreate();
        try {
            // Class.forName initializes AsyncTask here, on the thread running onCreate, so its
            // static state is set up on the main thread before background code touches it.
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException ignore) {
        }

        // A Handler built without a Looper binds to the calling thread, here the main thread;
        // scheduleAdvertCheck and the billing callback use it.
        mainHandler = new Handler();

        advertManager = new AdvertController(this);
        // The accessor must exist before ContactsCache, which is constructed with it.
        contactsAccessor = ContactsAccessor.getInstance(this);
        smsIndex = new ContactsCache(getApplicationContext(), contactsAccessor);

        packageChecker = new FontLoader(getPackageManager());
        prefs = new FontPreferences(this);

        // One DatabaseHelper is shared by the three stores below, so it must be created first.
        smsProvider = new DatabaseHelper(this);
        threadProvider = new DraftStore(smsProvider, this);
        contentProvider = new MmsCacheTable(smsProvider);
        draftProvider = new NotificationIndStore(smsProvider);

        // ChompPrefs is initialized before the debug logger and the later startup steps read it.
        ChompPrefs.init(this);
        DebugLogger debugLogger = DebugLogger.instance;
        debugLogger.context = this;
        debugLogger.setEnabled(ChompPrefs.isDebugLoggingEnabled(this));
        // The logger gets its initial enabled state from ChompPrefs first and is then registered
        // as a ChompPrefs listener.
        ChompPrefs.registerListener(this, debugLogger);
        DexLoader.start(this);

        AlarmScheduler.instance = new AlarmScheduler(this);
        LayoutManager.init(this);

        CapabilityRegistry.context = this;

        CanonicalAddressCache.init(this);
        RecipientListCache.init(this);
        // Unlike the neighbouring caches, this one is created only if no instance exists yet.
        if (MmsThreadTextCache.instance == null) {
            MmsThreadTextCache.instance = new MmsThreadTextCache(this);
        }

        ContactImageCache.init(this);

        AppEnvironment.instance = new AppEnvironment(this);

        PushBulletState.instance.context = this;
        IntentUriReader.instance.extractor = new AppKey("YOUR_APP_KEY");

        CleanUpManager.instance = new CleanUpManager(this);
        ThemeManager.instance = new ThemeManager(this);
        AdPreferences.instance = new AdPreferences(this);
        ThemeImageCache.instance = new ThemeImageCache(this);

        // SubscriptionManager.from exists only from API 22, so on older devices
        // SubscriptionHelper.instance is not set here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SubscriptionHelper subscriptionHelper = new SubscriptionHelper(this);
            SubscriptionHelper.instance = subscriptionHelper;
            subscriptionHelper.subscriptionManager = SubscriptionManager.from(subscriptionHelper.context);
        }
        SmsManagerHolder.instance = new SmsManagerHolder(this);
        PackageMonitor.instance = new PackageMonitor(this);
        SettingsStore.instance = new SettingsStore(this);
        FileStorage.instance = new FileStorage(this);
        PhotoQuery.instance = new PhotoQuery(getContentResolver());
        ImageCache.instance = new ImageCache(this);
        EmojiManager.init(this);
        BackgroundFileTasks.instance = new BackgroundFileTasks(this);
        SupportCache.instance = new SupportCache();
        SmileyParser.init();
        ViewTinter.instance = new ViewTinter(this);
        NativeAdBitmaps.instance = new NativeAdBitmaps(this);
        DirectDealAdManager.init(this);
        ActivityCounter.instance = new ActivityCounter(this);
        EndlessJabberSetup.instance = new EndlessJabberSetup(this);

        if (debugBuild) {
            DemoDataSeeder demoDataSeeder = DemoDataSeeder.INSTANCE;
            demoDataSeeder.context = this;
            demoDataSeeder.handler = new Handler();
        }

        ListenerRegistry.instance = new ListenerRegistry();

        EndlessJabberSetup.getInstance();
        EmojiManager.getInstance();
        NativeAdsLoader.init(this);

        AmazonAdsConfigurer.configure(this);

        NotificationChannels.init(this);
        NotificationChannelSettings.instance = new NotificationChannelSettings(this);

        // A VmPolicy from an empty builder enables no checks, so this replaces any earlier VM
        // policy with one that detects nothing.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // Lowest-priority background thread whose looper serves the content observer, the ad load
        // retries and the delayed startup tasks below.
        observerThread = new HandlerThread("contentObserver",
                android.os.Process.THREAD_PRIORITY_LOWEST);
        observerThread.start();
        Handler responseHandler = new Handler(observerThread.getLooper());

        /* Now monitor the MMS/SMS database for changes */
        getContentResolver().registerContentObserver(
                Uri.parse("content://mms-sms"), true,
                new ContentObserver(responseHandler) {
                    @Override
                    public final void onChange(boolean invalidated) {
                        // The canonical address cache is invalidated only while isReady() is
                        // false; changes seen after setReady(true) leave the cache as it is.
                        if (!TorneNix.getInstance().isReady()) {
                            CanonicalAddressCache.getInstance()
                                    .invalidateAll();
                        }
                    }
                });

        SmsService.start(this);

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

            /* Run the new version check */
            if (ChompPrefs.isCurrentVersion12(this)
                    || packageInfo.versionCode != ChompPrefs
                            .getCurrentVersion(this)) {
                Logger2.debug("TorneNix",
                        "Running upgrade, this version: " + ChompPrefs.getCurrentVersion(this)
                                + ", installing version: " + packageInfo.versionCode);
                // Runs when isCurrentVersion12 is true or the stored version differs from the
                // installed versionCode, passing the stored version as the starting point: stored
                // 120 and installed 125 gives upgrade(120, info, this).
                UpgradeHelper.upgrade(ChompPrefs.getCurrentVersion(this), packageInfo, this);
            }

            UpgradeHelper.notifyColoredIconsRemoved(this);

            // Ad loading is skipped for installs whose installer matches isAmazonInstall;
            // otherwise it retries on the background handler.
            if (!isAmazonInstall()) {
                advertManager.loadAdWithRetry(responseHandler);
            }

            // In test builds, before Donut, or for that installer, ad config polling starts at
            // once; otherwise it starts only through the runnable, after the local licence check
            // or the billing restore.
            if (AppConfig.testBuild || !Util.isDonutOrLater() || isAmazonInstall()) {
                scheduleAdvertCheck();
            } else {
                BillingManager billingManager = new BillingManager(this);
                Runnable runnable =
                        new Runnable() {
                            @Override
                            public void run() {
                                scheduleAdvertCheck();
                            }
                        };
                Handler callbackHandler = mainHandler;

                /* A licence already stored on this device skips the billing restore */
                LicenceStore licenceStore = new LicenceStore(billingManager.context);
                boolean licensed;
                // The stored licence is checked locally. No stored value means unlicensed. A match
                // with the ChompPrefs key means licensed, and the licence file is written if it is
                // missing. A match with the computed key means licensed, and that key is saved to
                // ChompPrefs. Any other value means unlicensed.
                if (LicenceStore.enabled) {
                    String storedLicence = licenceStore.getValue("license_2");
                    if (storedLicence == null) {
                        licensed = false;
                    } else if (TextUtils.equals(ChompPrefs.getLicenceKey(licenceStore.context), storedLicence)) {
                        if (!LicenceStore.getLicenceFile().exists()) {
                            licenceStore.writeLicenceFile();
                        }
                        licensed = true;
                    } else if (TextUtils.equals(licenceStore.computeLicenceKey(), storedLicence)) {
                        ChompPrefs.setLicenceKey(licenceStore.context, licenceStore.computeLicenceKey());
                        licensed = true;
                    } else {
                        licensed = false;
                    }
                } else {
                    licensed = false;
                }

                // A local licence marks the promo as expired and starts ad polling right away;
                // otherwise restoreWithFallback, using the first billing API, receives the
                // runnable and the main handler.
                if (licensed) {
                    instance.advertManager.setPromoExpired(true);
                    runnable.run();
                } else {
                    billingManager.restoreWithFallback(
                            billingManager.billingApis.get(0),
                            runnable, callbackHandler, null);
                }
            }

            AdHelper.loadAdvertisingId(this);

            // Posting with a 3200 ms delay to the background looper moves these startup tasks off
            // the main thread and after onCreate has returned.
            responseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CookieSyncHelper.getInstance(TorneNix.this);
                    if (!TorneNix.this.isAmazonInstall()) {
                        TorneNix.this.handleAllSms();
                    }
                    NotificationChannels.prepare();
                    NotificationChannels.refresh();
                    MessageNotifier.updateQuickComposeNotification(TorneNix.this);
                    ScheduledSmsService.startReschedule(TorneNix.this);
                    if (!isAmazonInstall() && ChompPrefs.isEligibleForTrialLicense(
                            TorneNix.this)) {
                        SmsSender.checkLicense(TorneNix.this);
                    }
                    if (!isAmazonInstall()) {
                        AdvertController.scheduleTrialAlarm(TorneNix.this);
                    }
                    ImageCache.getInstance();
                    MmsService.startPendingService(TorneNix.this);
                    ConsentService.start(TorneNix.this);
                }
            }, 3200);

            // The migrator starts on every launch for as long as ChompPrefs reports the migration
            // as not yet run.
            if (!ChompPrefs.isStrippedOutScheduledMessagesMigrationRan(this)) {
                SmsTypeMigrator messageMigrator = new SmsTypeMigrator(this);
                messageMigrator.start();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Failing to find the app's own package is wrapped, so app startup fails.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ListenerRegistry listenerRegistry = ListenerRegistry.getInstance();
        // onTrimMemory is delivered only from API 14, so below that onLowMemory does the full
        // release; on newer versions onTrimMemory handles it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            listenerRegistry.onSystemWantsMemoryFreed();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        ListenerRegistry listenerRegistry = ListenerRegistry.getInstance();
        // UI_HIDDEN asks listeners to free memory, MODERATE only advises it; every other trim
        // level is ignored.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            listenerRegistry.onSystemWantsMemoryFreed();
        } else if (level == ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            listenerRegistry.onSystemAdvisesMemoryFreed();
        }
    }

    public static TorneNix getInstance() {
        return instance;
    }

    public static EventBus getAnalytics() {
        // Cached on first use; EventBus.getDefault returns the library's shared default bus.
        if (TorneNix.analytics == null) {
            TorneNix.analytics = EventBus.getDefault();
        }
        return TorneNix.analytics;
    }

    /**
     * A non-empty model is returned unchanged. Otherwise the brand is returned only if it appears,
     * case-insensitively, in Build.MODEL, BRAND or MANUFACTURER: brand "xyz" with Build.BRAND "XYZ
     * Mobile" returns "xyz", and with no match the result is null. An empty model with a null
     * brand throws NullPointerException.
     */
    public static String resolveModel(String model, String brand) {
        String value;
        if (!TextUtils.isEmpty(model)) {
            value = model;
        } else {
            boolean matched;
            String brandUppercase = brand.toUpperCase(Locale.US);
            if (Build.MODEL.toUpperCase(Locale.US).contains(brandUppercase)
                    || Build.BRAND.toUpperCase(Locale.US).contains(brandUppercase)
                    || Build.MANUFACTURER.toUpperCase(Locale.US).contains(brandUppercase)) {
                matched = true;
            } else {
                matched = false;
            }
            if (matched) {
                value = brand;
            } else {
                value = null;
            }
        }
        return value;
    }

    /**
     * Each call returns a new spring from the shared system, already set to defaultSpringConfig.
     */
    public final com.facebook.rebound.Spring newSpring() {
        if (springSystem == null) {
            springSystem = SpringSystem.create();
        }
        com.facebook.rebound.Spring spring = springSystem.createSpring();
        spring.setSpringConfig(defaultSpringConfig);
        return spring;
    }

    public final boolean hasAdverts() {
        return advertManager.isAdsEnabled();
    }

    /**
     * True if an ad is loaded or either the promo or the trial has expired.
     */
    public final boolean hasAnyAdvert() {
        return (advertManager.isAdLoaded() || advertManager.isPromoExpired()
                || advertManager.isTrialExpired());
    }

    @Override
    public void onTerminate() {
        // The cache's observer is unregistered before the reference is dropped, and the four
        // caches set up in onCreate are shut down before super.onTerminate.
        smsIndex.unregisterContentObserver();
        smsIndex = null;

        RecipientListCache.getInstance().shutdown();
        CanonicalAddressCache.getInstance().shutdown();
        MmsThreadTextCache.instance.shutdown();
        ContactImageCache.getInstance().shutdown();

        super.onTerminate();
    }

    public static boolean isHtcHero() {
        return Build.MODEL.equals("HTC Hero");
    }

    /**
     * Loads through the delegate only while the field is null, so a null passed to setAdvertConfig
     * makes the next call load again.
     */
    public final synchronized AdParseResult getAdvertConfig() {
        if (advertConfig == null) {
            advertConfig = advertsConfigDelegate.loadConfig();
        }
        return advertConfig;
    }

    public final synchronized void setAdvertConfig(AdParseResult advertConfig) {
        this.advertConfig = advertConfig;
    }

    /**
     * Every 15 seconds on the main thread, checks DexLoader; once it is loaded, the config is
     * loaded once and polling stops. Until then it reschedules itself with no limit, and the
     * loaded result is not stored here.
     */
    private void scheduleAdvertCheck() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (DexLoader.instance.loaded)
                    TorneNix.this.advertsConfigDelegate.loadConfig();
                else
                    scheduleAdvertCheck();
            }
        }, 15000);
    }

    /**
     * Computes the digest only if vouchers exist and deviceId is still null, so it runs at most
     * once per process when it succeeds. Each voucher is passed to SmsSender.activateLicense, and
     * a NullPointerException in the loop is logged and ends it.
     */
    public final void handleAllSms() {
        try {
            for (String voucher : ChompPrefs.getUnactivatedVouchers(this)) {
                if (deviceId == null)
                    this.deviceId = computeApkDigest();
                SmsSender.activateLicense(voucher, this);
            }
        } catch (NullPointerException e) {
            Log.w("TorneNix", e.getMessage(), e);
        }
    }

    /**
     * Increments must be matched by decrementActivity; hasActivity is true while the count is
     * above zero.
     */
    public final synchronized void incrementActivity() {
        activeCount++;
    }

    public final synchronized void decrementActivity() {
        activeCount--;
    }

    public final boolean hasActivity() {
        return activeCount > 0;
    }

    /**
     * If getAndroidId throws, the preset digit string is kept, so the debug line is always built.
     */
    public final String getDebugInfo() throws PackageManager.NameNotFoundException {
        String androidId = "0000000000";
        try {
            androidId = this.getAndroidId();
        } catch (Throwable ignore) { }

        return "torneNix " + BuildInfo.VERSION_NAME + " (" + getVersionCode() + ")  [Model Number: "
                + Build.MODEL + ",  Android OS version: " + System.getProperty("os.version")
                + ", Device ID: " + androidId
                + ", Origin: " + getSignatureHash()
                + ", Firmware Version: " + Build.VERSION.SDK + "]";
    }

    public static String getVersionName() throws PackageManager.NameNotFoundException {
        return BuildInfo.VERSION_NAME;
    }

    public static String getVersionCode() throws PackageManager.NameNotFoundException {
        return "" + BuildInfo.VERSION_CODE;
    }

    /**
     * Joins the absolute hash codes of the signatures with dots, so hash codes -12 and 34 give
     * "12.34"; a missing package gives "[unknown]".
     */
    public final String getSignatureHash() {
        StringBuilder hashOfHashCodes = new StringBuilder();
        try {
            PackageInfo info = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                if (hashOfHashCodes.length() > 0) {
                    hashOfHashCodes.append('.');
                }
                hashOfHashCodes.append(Math.abs(signature.hashCode()));
            }
        } catch (PackageManager.NameNotFoundException e) {
            hashOfHashCodes.append("[unknown]");
        }
        return hashOfHashCodes.toString();
    }

    /* Salted MD5 of the version name and the installed APK file, as hex */
    private String computeApkDigest() {
        FileInputStream apkstream = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");

            md.update(new byte[] { 0x00, 0x00, 0x00, 0x00 });
            md.update(BuildInfo.VERSION_NAME.getBytes("UTF-8"));

            // The APK is read in 100 KiB chunks.
            int bufsize = 1024 * 100;
            byte[] buf = new byte[bufsize];

            apkstream =
                    new FileInputStream(getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.sourceDir);
            while (true) {
                int len = apkstream.read(buf);
                if (len == -1) { break; }
                // Only the len bytes just read are hashed, so a short final chunk does not include
                // bytes left over from the previous read.
                byte[] copy = new byte[len];
                System.arraycopy(buf, 0, copy, 0, len);
                md.update(copy);
            }
            // Signum 1 keeps the value non-negative; toString(16) drops leading zeros, so the hex
            // string can be shorter than 32 characters.
            return new BigInteger(1,md.digest()).toString(16);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("TorneNix", "Failed", e);
            return "xxx";
        } catch (NoSuchAlgorithmException e) {
            Log.e("TorneNix", "Failed", e);
            return "xxx";
        } catch (UnsupportedEncodingException e) {
            Log.e("TorneNix", "error", e);
            return "xxx";
        } catch (FileNotFoundException e) {
            Log.e("TorneNix", "error", e);
            return "xxx";
        } catch (IOException e) {
            Log.e("TorneNix", "error", e);
            return "xxx";
        } finally {
            // The stream is closed on every path, including after an exception, and a failure
            // while closing is ignored.
            if (apkstream != null) {
                try {
                    apkstream.close();
                } catch (IOException ignored) { }
            }
        }
    }

    /**
     * Looks up ContactsContract by class name on the first call and remembers the answer; the
     * flags are not synchronized.
     */
    public static boolean hasContactsProvider() {
        if (!TorneNix.contactsProviderChecked) {
            try {
                Class.forName("android.provider.ContactsContract");
                TorneNix.hasContactsProvider = true;
            } catch (ClassNotFoundException ignore) {
                TorneNix.hasContactsProvider = false;
            }
            TorneNix.contactsProviderChecked = true;
        }
        return TorneNix.hasContactsProvider;
    }

    /**
     * Stores the caller's list reference itself, then removes hidden entries that are no longer in
     * it, so the hidden set stays a subset of the widgets.
     */
    public final synchronized void setWidgets(ArrayList<WidgetInfo> widgets) {
        this.widgets = widgets;
        ArrayList<WidgetInfo> expired = new ArrayList<>();
        for (WidgetInfo widget : hiddenWidgets) {
            if (!this.widgets.contains(widget)) {
                expired.add(widget);
            }
        }
        hiddenWidgets.removeAll(expired);
    }

    /**
     * Filters out hidden widgets, sorts by their natural order and reverses the result, giving
     * descending order in a new list.
     */
    public final synchronized ArrayList<WidgetInfo> getVisibleWidgets() {
        ArrayList<WidgetInfo> widgets = new ArrayList<>();
        for (WidgetInfo widget : this.widgets) {
            if (!hiddenWidgets.contains(widget)) {
                widgets.add(widget);
            }
        }
        Collections.sort(widgets);
        Collections.reverse(widgets);
        return widgets;
    }

    /**
     * Case-insensitive match on the installer package name; a null installer gives false.
     */
    public final boolean isAmazonInstall() {
        return "com.amazon.venezia".equalsIgnoreCase(getInstallerPackage());
    }

    public final String getInstallerPackage() {
        return getPackageManager().getInstallerPackageName(getPackageName());
    }

    @TargetApi(Build.VERSION_CODES.M)
    public final boolean hasPermission(String permission) {
        // Runtime permissions start at API 23, so older versions count every permission as
        // granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                getApplicationContext().checkSelfPermission(permission) ==
                        PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True only on multi-SIM devices where READ_PHONE_STATE is missing and ChompPrefs records that
     * it was not asked for yet.
     */
    public final boolean needsPhonePermission() {
        return SmsManagerHolder.getInstance().telephonyHandler.isMultiSim() &&
                !hasPermission(android.Manifest.permission.READ_PHONE_STATE) &&
                !ChompPrefs.isAskedForDualSimPermission(this);
    }

    /**
     * Stops at the first missing permission; an empty list would give true.
     */
    public final boolean hasAllPermissions() {
        boolean hasAllPermissions = true;
        for (String requiredPermission : requiredPermissions) {
            if (!hasPermission(requiredPermission)) {
                hasAllPermissions = false;
                break;
            }
        }
        return hasAllPermissions;
    }

    public static String[] getRequiredPermissions() {
        return TorneNix.requiredPermissions;
    }

    /** Returns the Settings.Secure ANDROID_ID of this device. */
    @SuppressLint({"HardwareIds"})
    public final String getAndroidId() {
        return Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static boolean isHuaweiDevice() {
        // True when AppConfig.huaweiOverride is set, or when Build.BRAND exactly matches one of
        // the two strings, case-sensitively.
        return (AppConfig.huaweiOverride || Build.BRAND.contentEquals("HUAWEI")
                || Build.BRAND.contentEquals("HONOR"));
    }

    /**
     * Synchronized because the content observer thread reads the flag while other threads set it.
     */
    public final synchronized boolean isReady() {
        return ready;
    }

    public final synchronized void setReady(boolean ready) {
        this.ready = ready;
    }
}
