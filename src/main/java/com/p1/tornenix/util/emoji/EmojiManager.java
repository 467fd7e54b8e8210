/*
 * Singleton that picks the active emoji set from the stored style preference, renders emoji
 * bitmaps through that set, caches the bitmaps, and tells registered listeners when the set or
 * cache changes. init must run first to store the context. The first getInstance call then builds
 * the six set objects, initialises the style, runs reload, and subscribes to preference,
 * visibility and package events. Those events lead to reload, clearCache or refreshSource, which
 * reload the active set or notify listeners. The set objects are static fields read by
 * sourceForStyle, so they stay null until getInstance has run once.
 */
package com.p1.tornenix.util.emoji;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.tornenix.ChompPrefs;
import com.tornenix.ListenerRegistry;
import com.tornenix.ListenerRegistry.RegistryListener;
import com.p1.tornenix.system.BackgroundFileTasks;
import com.p1.tornenix.system.EmojiDownloadService;
import com.p1.tornenix.system.packagemgr.PackageMonitor;
import com.p1.tornenix.system.packagemgr.PackageMonitor.PackageAddedListener;
import com.p1.tornenix.system.packagemgr.PackageMonitor.PackageChangedListener;
import com.p1.tornenix.system.packagemgr.PackageMonitor.PackageReplacedListener;
import com.tornenix.util.BitmapDrawer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

@SuppressLint("StaticFieldLeak")
public final class EmojiManager implements SharedPreferences.OnSharedPreferenceChangeListener, RegistryListener,
        PackageAddedListener, PackageReplacedListener, PackageChangedListener {
    /**
     * Set by init and never cleared; getInstance dereferences it, so calling getInstance before
     * init throws.
     */
    private static EmojiManager instance;
    /**
     * Created only by the first getInstance call; before that, sourceForStyle returns null for
     * every style.
     */
    private static SystemEmojiSource systemSource;
    @SuppressLint("StaticFieldLeak")
    private static TwitterEmojiSource twitterSource;
    private static IosEmojiSource iosSource;
    private static AndroidBlobEmojiSet blobSet;
    private static EmojiOneSet emojiOneSet;
    private static AndroidOreoEmojiSet oreoSet;

    /**
     * Assigned only by reload, under the instance lock; getBitmap compares against it by identity
     * to decide whether the cache applies.
     */
    private EmojiSet currentSource;
    private Context context;
    /**
     * Guarded by locking on this set itself in addListener and notifyListeners; insertion order is
     * kept, so callbacks fire in registration order.
     */
    public final HashSet<EmojiChangeListener> listeners = new LinkedHashSet<EmojiChangeListener>();
    /**
     * Callbacks iterate this copy, so a listener that adds another listener on the same thread
     * changes listeners, not the set being walked.
     */
    private final HashSet<EmojiChangeListener> listenerSnapshot = new LinkedHashSet<EmojiManager.EmojiChangeListener>();

    /**
     * Filled by the constructor's render probes; when true, getAllSources leaves out the matching
     * bundled set and SystemEmojiSource names and updates itself after that style.
     */
    boolean systemHasBlob = false;
    boolean systemHasOreo = false;

    private final EmojiBitmapCache bitmapCache = new EmojiBitmapCache();
    /**
     * getInstance reads and sets this inside its synchronized block, so the setup runs once per
     * instance.
     */
    private volatile boolean initialised = false;
    /**
     * Number of upcoming clearCache calls that only decrement it instead of notifying listeners:
     * 1, or 2 on KitKat and later, where systemSource.load also runs during setup.
     */
    private int skipRefreshes = 0;

    public interface EmojiChangeListener {
        void onSourceChanged();
    }

    private EmojiManager(Context context) {
        this.context = context;
        systemHasBlob = new EmojiRenderer(null).hasPixelOfColor();
        systemHasOreo = new EmojiRenderer(null).hasBlueHue();
    }

    public static void init(Context context) {
        instance = new EmojiManager(context);
    }

    public static synchronized EmojiManager getInstance() {
        // The flag is set before the setup, so a call back into getInstance on the same thread
        // during setup returns at once instead of repeating it.
        if (!instance.initialised) {
            instance.initialised = true;

            twitterSource = new TwitterEmojiSource(instance.context);
            systemSource = new SystemEmojiSource(instance.context);
            iosSource = new IosEmojiSource(instance.context);
            blobSet = new AndroidBlobEmojiSet(instance.context);
            emojiOneSet = new EmojiOneSet(instance.context);
            oreoSet = new AndroidOreoEmojiSet(instance.context);

            instance.skipRefreshes = 1;
            if (EmojiUtil.isKitKatOrLater()) {
                instance.skipRefreshes = 2;
                systemSource.load();
            }

            // The style is initialised before reload reads it, and the registrations come after,
            // so events only arrive once currentSource is set.
            ChompPrefs.initEmojiStyle(instance.context);
            instance.reload();

            ChompPrefs.registerPrefsListener(instance.context, instance);
            ListenerRegistry.getInstance().addListener(instance);
            PackageMonitor.getInstance().register(instance);
        }
        return instance;
    }

    public Bitmap getBitmap(String emoji, int textColor, int size) {
        return getBitmap(emoji, textColor, size, getCurrentSource());
    }

    /**
     * Only bitmaps of the current set are cached; a request for any other set renders a fresh
     * bitmap every time.
     */
    Bitmap getBitmap(String code, int textColor, int size, EmojiSet src) {
        Bitmap result = null;

        if (currentSource == src) {
            // The shared reusableKey is mutated for lookups to avoid allocating, while stored
            // entries get a new CacheKey so later updates can't alter them. A call with size 48, a
            // colour and a code misses once, renders, stores under (48, colour, code), and is
            // served from the map after that; null renders are never stored, so they are retried.
            result = bitmapCache.bitmaps.get(bitmapCache.reusableKey.update(size, textColor, code));
            if (result == null && !bitmapCache.bitmaps.containsKey(bitmapCache.reusableKey.update(size, textColor, code))) {
                result = renderBitmap(code, textColor, size, src);
                if (result != null) {
                    bitmapCache.bitmaps.put(new EmojiBitmapCache.CacheKey(size, textColor, code), result);
                }
            }
        } else {
            result = renderBitmap(code, textColor, size, src);
        }

        return result;
    }

    public boolean isReady() {
        return getCurrentSource().isReady();
    }

    public synchronized EmojiSet getCurrentSource() {
        return currentSource;
    }

    public void addListener(final EmojiChangeListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * The order matters because defaultStyle takes the first non-system set whose package is
     * installed; the system set leads on KitKat and later, and the blob and Oreo sets appear only
     * when the probe didn't find that style on the system.
     */
    public List<EmojiSet> getAllSources() {
        List<EmojiSet> result = new ArrayList<EmojiSet>();
        if (EmojiUtil.isKitKatOrLater()) {
            result.add(systemSource);
        }
        if (!systemHasBlob) {
            result.add(blobSet);
        }
        if (!systemHasOreo) {
            result.add(oreoSet);
        }
        result.add(twitterSource);
        result.add(emojiOneSet);
        result.add(iosSource);
        return result;
    }

    /**
     * Three sets are always added by getAllSources, so this is true whenever getInstance succeeds.
     */
    public static boolean hasMultipleSources() {
        return getInstance().getAllSources().size() > 1;
    }

    /**
     * Recycles every cached bitmap before dropping the map, then empties SupportCache; System.gc
     * only requests a collection. On KitKat and later the first two calls just lower skipRefreshes
     * from 2 to 0, and later calls notify listeners.
     */
    public void clearCache() {
        EmojiBitmapCache cache = bitmapCache;
        for (EmojiBitmapCache.CacheKey key : cache.bitmaps.keySet()) {
            Bitmap bitmap = cache.bitmaps.get(key);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        cache.bitmaps.clear();

        System.gc();

        SupportCache.instance.cache.clear();

        System.gc();

        EmojiManager emojiManager = EmojiManager.getInstance();
        if (emojiManager.skipRefreshes > 0) {
            emojiManager.skipRefreshes--;
        } else {
            emojiManager.notifyListeners(ChompPrefs.getEmojiStyle(emojiManager.context));
        }
    }

    /**
     * Style strings map "1" to TwitterEmojiSource, "2" to IosEmojiSource, "3" blob, "4" EmojiOne
     * and "5" Oreo; any other value, null included, falls back to the system set. IosEmojiSource
     * and TwitterEmojiSource return these same strings from getVersion, which defaultStyle passes
     * on.
     */
    public static EmojiSet sourceForStyle(String style) {
        EmojiSet styleSource;
        if ("1".equals(style)) {
            styleSource = twitterSource;
        } else if ("3".equals(style)) {
            styleSource = blobSet;
        } else if ("2".equals(style)) {
            styleSource = iosSource;
        } else if ("4".equals(style)) {
            styleSource = emojiOneSet;
        } else if ("5".equals(style)) {
            styleSource = oreoSet;
        } else {
            styleSource = systemSource;
        }
        return styleSource;
    }

    /**
     * A file-backed set enqueues a download of its archive into its local file, but only when no
     * background task is running and both the URL and file are known. Any other set opens its
     * package URI, which needs FLAG_ACTIVITY_NEW_TASK because the stored context isn't an activity
     * here.
     */
    public void openOrDownload() {
        Uri packageUri = getCurrentSource().getPackageUri();
        if (this.currentSource instanceof EmojiFileSource) {
            EmojiFileSource fileSource = (EmojiFileSource) this.currentSource;
            BackgroundFileTasks tasks = BackgroundFileTasks.getInstance();
            String url = fileSource.getFileName();
            File file = fileSource.getFile();
            EmojiSet currentSource = this.currentSource;
            if (!BackgroundFileTasks.getInstance().isRunning() && url != null && file != null) {
                Intent downloadIntent = EmojiDownloadService.createIntent(tasks.context, 1, EmojiDownloadService.class);
                downloadIntent.setData(Uri.parse(url));
                downloadIntent.putExtra("destination", Uri.fromFile(file).toString());
                downloadIntent.putExtra("emoji_package_short_name", currentSource.getName().toString());
                downloadIntent.putExtra("emoji_resolver", currentSource.getVersion());
                // Records which set the running download belongs to.
                tasks.activeTask = currentSource;
                EmojiDownloadService.enqueue(tasks.context, downloadIntent);
            }
        } else {
            final Intent marketIntent = new Intent(Intent.ACTION_VIEW, packageUri);
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(marketIntent);
        }
    }

    /**
     * The first non-system set in getAllSources order whose package is installed wins; with none
     * installed, the blob set is used before KitKat and the system set from KitKat on.
     */
    public String defaultStyle() {
        String defaultStyle = null;
        List<EmojiSet> sources = getAllSources();
        for (EmojiSet emojiSet : sources) {
            if (!(emojiSet instanceof SystemEmojiSource)
                    && PackageMonitor.getInstance().containsPackage(emojiSet.getPackageName())) {
                defaultStyle = emojiSet.getVersion();
                break;
            }
        }

        if (defaultStyle == null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                defaultStyle = blobSet.getVersion();
            } else {
                defaultStyle = systemSource.getVersion();
            }
        }

        return defaultStyle;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the two emoji keys cause a reload; other preference changes are ignored.
        if (key.equals("emojiStyleKey") || key.equals("showSmileysAsEmojis")) {
            reload();
        }
    }

    @Override
    public void onVisible() {
        // Each visible event empties the bitmap cache, and also notifies listeners once
        // skipRefreshes has reached 0.
        clearCache();
    }

    @Override
    public void onHidden() {
    }

    @Override
    public void onPackageAdded(String packageName) {
        refreshSource(packageName);
    }

    @Override
    public void onPackageChanged(String packageName) {
        refreshSource(packageName);
    }

    @Override
    public void onPackageReplaced(String packageName) {
        refreshSource(packageName);
    }

    /**
     * The set is switched under the instance lock; loading it, clearing SupportCache and notifying
     * listeners all happen outside that lock.
     */
    private void reload() {
        String newEmojiValue = ChompPrefs.getEmojiStyle(context);
        synchronized (this) {
            currentSource = sourceForStyle(newEmojiValue);
        }
        currentSource.load();
        SupportCache.instance.cache.clear();
        notifyListeners(newEmojiValue);
    }

    /**
     * Callbacks run on the calling thread while the listeners lock is held.
     */
    private void notifyListeners(String style) {
        synchronized (listeners) {
            listenerSnapshot.clear();
            listenerSnapshot.addAll(listeners);
            for (EmojiChangeListener listener : listenerSnapshot) {
                listener.onSourceChanged();
            }
        }
    }

    /**
     * Package events only affect the active set: it reloads when the event's package equals its
     * package name, compared null-safely by TextUtils.equals.
     */
    private void refreshSource(String packageName) {
        if (currentSource != null && TextUtils.equals(currentSource.getPackageName(), packageName)) {
            currentSource.load();
        }
    }

    /**
     * The first size argument is size / intrinsicWidth * intrinsicHeight, truncated to int, and
     * the second is size: for size 48 and a 64 by 72 glyph, 48 / 64 * 72 = 54 and 48. A null glyph
     * from the set yields a null bitmap.
     */
    private static Bitmap renderBitmap(String code, int textColor, int size, EmojiSet emojiSet) {
        BitmapDrawer glyph = emojiSet.getEmojiImage(code, textColor);
        if (glyph == null) {
            return null;
        }
        return glyph.createScaledCopy(
                (int) ((float) size / glyph.size.intrinsicWidth * glyph.size.intrinsicHeight), size);
    }
}
