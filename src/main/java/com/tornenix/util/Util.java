/*
 * Collects unrelated static helpers that the rest of the app calls: SDK and configuration checks,
 * view and text helpers, toasts and dialogs, stream and file copying, hashing, and small array,
 * collection and number routines. Two pieces of static state are shared: the density used by
 * dpToPx and pxToDp, which init replaces, and a main-thread Handler that postToast creates on
 * first use and then reuses. The many close methods all lead into closeQuietly, and the copy
 * helpers into copyStream, so their error handling lives in one place.
 */
package com.tornenix.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Annotation;
import android.text.InputType;
import android.text.Spannable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.p1.tornenix.activities.themesettings.CustomizeFontInfo;
import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

/**
 * Static helpers used all over the app: SDK checks, closing and copying streams, toasts and
 * dialogs, density conversions, small array and collection helpers, and access to the
 * application object.
 */
public final class Util {
    /**
     * Log tag for every message this class writes.
     */
    private static final String TAG = "TorneNix";

    /**
     * Screen density used by dpToPx and pxToDp. Starts from the system resources, so it works in
     * static initialisers before any Context exists; init(Context) replaces it with the given
     * context's density.
     */
    private static float density = Resources.getSystem().getDisplayMetrics().density;

    /**
     * postToast creates it on first use, under the class lock, and never replaces it, so every
     * posted toast shares it.
     */
    private static Handler mainHandler;

    private Util() {
    }

    // ---------------------------------------------------------------------------------------
    // Application access
    // ---------------------------------------------------------------------------------------

    public static TorneNix getTorneNix(Context context) {
        // The cast throws ClassCastException when the application object is not a TorneNix.
        return (TorneNix) context.getApplicationContext();
    }

    public static TorneNix getApplication(Context context) {
        return getTorneNix(context);
    }

    /**
     * Takes the display metrics of the given context for the dp/px conversions.
     */
    public static void init(Context context) {
        // Conversions made before this call use the system density. The value belongs to no
        // particular context, so the last call wins.
        density = context.getResources().getDisplayMetrics().density;
    }

    // ---------------------------------------------------------------------------------------
    // SDK checks
    // ---------------------------------------------------------------------------------------

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isDonutOrLater() {
        // DONUT is API level 4, so this is true from API 4 on.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT;
    }

    public static boolean isSdkAboveFour() {
        // Strictly greater than DONUT: API 4 itself gives false, and API 5 and later give true.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT;
    }

    public static boolean isFroyoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    public static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isIceCreamSandwichOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean isBeforeIceCreamSandwich() {
        return !isIceCreamSandwichOrLater();
    }

    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isBeforeKitKat() {
        return !isKitKatOrLater();
    }

    /**
     * Telephony.Sms.MESSAGE_TYPE_QUEUED is public from KitKat on; before that callers store
     * their own type instead.
     */
    public static boolean supportsQueuedType() {
        return isKitKatOrLater();
    }

    public static boolean isMainThread() {
        // A thread without a looper has a null myLooper, so it counts as not the main thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    // ---------------------------------------------------------------------------------------
    // Display and configuration
    // ---------------------------------------------------------------------------------------

    public static int dpToPx(float dp) {
        // Adding 0.5 before the cast rounds to the nearest value for positive input: 3 dp at
        // density 1.5 is 4.5, plus 0.5 gives 5.0, so 5 px. The cast cuts toward zero, so -1 dp at
        // density 1.0 gives -0.5 and becomes 0.
        return (int) (dp * density + 0.5f);
    }

    public static int pxToDp(float px) {
        // The same rounding in reverse: 15 px at density 2.0 is 7.5, plus 0.5 gives 8 dp.
        return (int) (px / density + 0.5f);
    }

    public static boolean isDensity1_5(Context context) {
        // 1.5 is exact in binary floating point, so the equality holds for a density of exactly
        // 1.5 and fails for every other density.
        return context.getResources().getDisplayMetrics().density == 1.5f;
    }

    public static boolean isDensityMdpi(Context context) {
        // Compares the dpi bucket (DENSITY_MEDIUM is 160), not the scale factor.
        return context.getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_MEDIUM;
    }

    public static int getConfigOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static boolean isLandscape(Context context) {
        // The orientation can also be undefined, so isLandscape and isPortrait can both be false.
        return getConfigOrientation(context) == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait(Context context) {
        return getConfigOrientation(context) == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * True when the device has no hardware keyboard at all.
     */
    public static boolean isKeyboardAbsent(Context context) {
        return context.getResources().getConfiguration().keyboard == Configuration.KEYBOARD_NOKEYS;
    }

    /**
     * True when typing goes through the on-screen keyboard: there is no hardware keyboard, or it
     * is hidden (a closed slider).
     */
    public static boolean isHardwareKeyboardAbsent(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // An open slider keyboard gives false. A device whose keys are hidden gives true.
        return config.keyboard == Configuration.KEYBOARD_NOKEYS
                || config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES;
    }

    /**
     * The input type of a message field: with the smiley key chosen the keyboard shows its
     * smiley key (short message variation), otherwise its enter key.
     */
    public static int getSmileyKeyCode(Context context) {
        // Every message field gets sentence caps, autocorrect and multi-line input; only the
        // variation differs.
        int inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        // The keyboard setting stores "0" for the smiley key and "1" for the enter key.
        if (!"1".equals(ChompPrefs.getSmileOrEnterKey(context))) {
            // A missing setting (null) also lands here, because only the exact string "1" selects
            // the enter key.
            inputType |= InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE;
        }
        return inputType;
    }

    public static boolean isGrayColor(int color) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        // Alpha is ignored, so a half-transparent grey such as 0x80808080 counts, as do white and
        // black.
        return r == g && g == b;
    }

    // ---------------------------------------------------------------------------------------
    // Views, windows and keyboard
    // ---------------------------------------------------------------------------------------

    /**
     * Hides the menu key on devices with a permanent one, so the overflow menu shows in the
     * action bar. ViewConfiguration keeps the answer in a private static field.
     */
    public static void disablePermanentMenuKey(Context context) {
        try {
            ViewConfiguration config = ViewConfiguration.get(context);
            Field field = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            // The field is private, so it must be made accessible before it can be written. Any
            // failure along the way drops into the catch below.
            field.setAccessible(true);
            field.setBoolean(config, false);
        } catch (Exception e) {
            // Not every version has the field; the menu key then stays as it is.
        }
    }

    public static void setWindowFlag(Window window, int flag, boolean on) {
        if (on) {
            // addFlags and clearFlags touch only the given bits, so the window's other flags stay
            // as they are.
            window.addFlags(flag);
        } else {
            window.clearFlags(flag);
        }
    }

    public static void hideKeyboard(Context context, IBinder windowToken) {
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags of 0 hide the keyboard however it was shown, including when it was shown
            // explicitly.
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    /**
     * Invalidates the view and, for a group, every view below it.
     */
    public static void invalidateTree(View view) {
        // The view is invalidated before its children, and the recursion goes depth-first down the
        // whole tree.
        view.invalidate();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                invalidateTree(group.getChildAt(i));
            }
        }
    }

    /**
     * The nearest ancestor with the given id, or null.
     */
    public static View findParentWithId(View view, int id) {
        // The walk starts at the parent, so the view itself never matches, even when it has the
        // same id. It ends at the first parent that is not a View, which is the window's root.
        ViewParent parent = view.getParent();
        while (parent instanceof View) {
            View parentView = (View) parent;
            if (parentView.getId() == id) {
                return parentView;
            }
            parent = parentView.getParent();
        }
        return null;
    }

    /**
     * The left edge of view in the coordinates of ancestor.
     */
    public static int getLeftOffset(View view, View ancestor) {
        int left = 0;
        View current = view;
        while (current != null && current != ancestor) {
            // Sums getLeft for the view and for each parent below ancestor; scrolling and
            // translations are not included. Example: a view at left 10 inside a group at left 20
            // inside ancestor gives 30. If ancestor is not above view, the sum runs all the way to
            // the root.
            left += current.getLeft();
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        return left;
    }

    /**
     * The top edge of view in the coordinates of ancestor.
     */
    public static int getTopOffset(View view, View ancestor) {
        int top = 0;
        View current = view;
        while (current != null && current != ancestor) {
            // The same walk as getLeftOffset, summing tops instead of lefts.
            top += current.getTop();
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        return top;
    }

    public static void applyFont(TextView view, CustomizeFontInfo fontInfo, Context context) {
        if (fontInfo == null) {
            return;
        }
        // A null font keeps the default family; setTypeface with a null typeface still applies
        // fontInfo.style to it.
        Typeface typeface = fontInfo.font == null ? null
                : getTorneNix(context).packageChecker.loadTypeface(fontInfo.font);
        view.setTypeface(typeface, fontInfo.style);
        // A size of 0 or less keeps the view's current text size. Positive sizes are in scaled
        // pixels, so they follow the user's font scale.
        if (fontInfo.size > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontInfo.size);
        }
    }

    public static void applyTextColor(TextView view, int color, CustomizeFontInfo fontInfo,
            Context context) {
        // The colour goes on first. applyFont changes only the typeface and size, so the colour
        // stays.
        view.setTextColor(color);
        applyFont(view, fontInfo, context);
    }

    public static void setTextColorAndFont(TextView view, int color, CustomizeFontInfo fontInfo,
            Context context) {
        applyTextColor(view, color, fontInfo, context);
    }

    public static void removeSpans(Spannable text, int start, int end, Class<?> type) {
        // getSpans returns every span of the type that touches the range, so a span reaching
        // beyond the range is removed whole, not trimmed.
        Object[] spans = text.getSpans(start, end, type);
        for (Object span : spans) {
            text.removeSpan(span);
        }
    }

    /**
     * The value of the first annotation with the given key, or null.
     */
    public static String getAnnotationValue(Annotation[] annotations, String key) {
        for (Annotation annotation : annotations) {
            // key must not be null. An annotation with a null key simply does not match.
            if (key.equals(annotation.getKey())) {
                return annotation.getValue();
            }
        }
        return null;
    }

    public static ArrayAdapter<CharSequence> createArrayAdapter(Context context,
            CharSequence[] entries) {
        // Uses the platform's single-choice row, a checkable text item, for lists that allow one
        // selection.
        return new ArrayAdapter<CharSequence>(context,
                android.R.layout.simple_list_item_single_choice, entries);
    }

    // ---------------------------------------------------------------------------------------
    // Toasts and dialogs
    // ---------------------------------------------------------------------------------------

    public static void showToast(Context context, int resId) {
        // Short duration here; showToastById and showToastText use the long one. These show
        // methods need a thread with a looper, normally the main thread; postToast is the helper
        // for other threads.
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToastById(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    public static void showToastText(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showPositionedToast(Context context, int resId, int gravity, int xOffset,
            int yOffset, int duration) {
        Toast toast = Toast.makeText(context, resId, duration);
        // Gravity and offsets are set before show, the point at which they take effect.
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }

    /**
     * Shows a toast from any thread: the toast is posted to the main thread.
     */
    public static void postToast(final Context context, final CharSequence text) {
        // The lock ensures that two threads arriving here at once create only one handler. The
        // post itself needs no lock, because the field never changes again.
        synchronized (Util.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        // The context is held until the main thread runs the toast, so an activity passed here
        // stays reachable until then.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void showError(CharSequence title, CharSequence message, Context context) {
        // A null listener on the OK button just closes the dialog.
        new AlertDialog.Builder(context)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showErrorById(int titleId, CharSequence message, Context context) {
        showError(context.getText(titleId), message, context);
    }

    /**
     * Asks whether to call the contact and, if so, places the call once the phone permission is
     * granted.
     */
    public static void showCallDialog(final PermissionRequester permissionRequester,
            final Context context, CharSequence name, final String address) {
        new AlertDialog.Builder(context)
                .setTitle(name)
                .setMessage(address)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CallDialer.placeCall(permissionRequester, context, address);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static void vibrate(Context context, long[] pattern) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && pattern != null) {
            // A repeat index of -1 means the pattern plays once. A null pattern or a missing
            // vibrator does nothing.
            vibrator.vibrate(pattern, -1);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Intents and debugging output
    // ---------------------------------------------------------------------------------------

    public static Intent createAppStoreIntent(String packageName) {
        // Uses the market scheme, which only an installed store app handles. Starting the intent
        // without one throws ActivityNotFoundException.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }

    public static Intent createBrowserIntent(Context context, String url) {
        // The url is parsed as given, so any app that views its scheme may open it.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /**
     * A plain-text share of the app's store page, shown through the system chooser.
     */
    public static Intent createShareIntent(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        // A null title leaves the chooser with the system's default heading.
        return Intent.createChooser(send, null);
    }

    public static String describeIntent(Intent intent) {
        // A null intent prints as "null" instead of throwing.
        return intent == null ? "null" : intent.toString();
    }

    public static String describeBundle(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("{");
        boolean first = true;
        // The output looks like {a=1, b=x}, with each value printed through its own toString.
        // Reading the keys unparcels the bundle.
        for (String key : bundle.keySet()) {
            if (!first) {
                sb.append(", ");
            }
            first = false;
            sb.append(key).append('=').append(bundle.get(key));
        }
        return sb.append('}').toString();
    }

    public static String toDebugString(Map<?, ?> map) {
        // String.valueOf prints a null map as "null".
        return String.valueOf(map);
    }

    /**
     * Writes every row of the cursor under a heading, then closes it.
     */
    public static void dumpCursor(PrintWriter writer, Cursor cursor, String name) {
        writer.println(name + ":");
        if (cursor == null) {
            writer.println("null cursor");
            return;
        }
        try {
            // dumpCursorToString walks every row. The finally closes the cursor even when that
            // throws, so the caller must not use the cursor afterwards.
            writer.println(DatabaseUtils.dumpCursorToString(cursor));
        } finally {
            cursor.close();
        }
    }

    public static void logCursor(Cursor cursor, String name) {
        if (cursor == null) {
            Log.d(TAG, name + ": null cursor");
            return;
        }
        int position = cursor.getPosition();
        // Rows are read starting from before the first one. The saved position is restored at the
        // end, so the caller's position is unchanged, and the cursor is not closed.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            StringBuilder sb = new StringBuilder(name).append(" ").append(cursor.getPosition()).append(":");
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                String value;
                try {
                    // getString can throw for a column it cannot turn into text, such as a blob.
                    // That value is logged as "<blob>" and the row continues.
                    value = cursor.getString(i);
                } catch (RuntimeException e) {
                    value = "<blob>";
                }
                sb.append(' ').append(cursor.getColumnName(i)).append('=').append(value);
            }
            Log.d(TAG, sb.toString());
        }
        cursor.moveToPosition(position);
    }

    public static String stackTraceToString(Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        // Flushing moves everything the PrintWriter has buffered into the StringWriter before it
        // is read.
        pw.flush();
        return sw.toString();
    }

    /**
     * The innermost cause of the throwable (the throwable itself when it has no cause).
     */
    public static Throwable getRootCause(Throwable throwable) {
        Throwable cause = throwable;
        // Stops at a throwable that is its own cause. A null throwable is returned as null.
        while (cause != null && cause.getCause() != null && cause.getCause() != cause) {
            cause = cause.getCause();
        }
        return cause;
    }

    // ---------------------------------------------------------------------------------------
    // Closing
    // ---------------------------------------------------------------------------------------

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // Nothing to do: the resource is gone either way.
            } catch (RuntimeException e) {
                // A cursor may already be closed or its provider dead.
            }
        }
    }

    public static void closeAll(Closeable[] closeables) {
        if (closeables != null) {
            for (Closeable closeable : closeables) {
                // closeQuietly skips null entries, and a failure closing one entry does not stop
                // the rest.
                closeQuietly(closeable);
            }
        }
    }

    public static void closeCursor(Cursor cursor) {
        // A Cursor is a Closeable, so it goes through the same quiet close. The wrappers below
        // differ only in their parameter type.
        closeQuietly(cursor);
    }

    public static void closeInputStream(InputStream in) {
        closeQuietly(in);
    }

    public static void closeOutputStream(OutputStream out) {
        closeQuietly(out);
    }

    public static void closeOutput(OutputStream out) {
        closeQuietly(out);
    }

    public static void closeReader(Reader reader) {
        closeQuietly(reader);
    }

    public static void closeWriter(Writer writer) {
        closeQuietly(writer);
    }

    public static void closeZipFile(ZipFile zipFile) {
        closeQuietly(zipFile);
    }

    public static void sleepQuietly(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so that code further up can still see it. In that
            // case the sleep ends early.
            Thread.currentThread().interrupt();
        }
    }

    // ---------------------------------------------------------------------------------------
    // Streams and files
    // ---------------------------------------------------------------------------------------

    public static InputStream openUriStream(Uri uri) throws FileNotFoundException {
        // Uses the application's content resolver, so no context is needed. A missing target
        // throws FileNotFoundException.
        return TorneNix.getInstance().getContentResolver().openInputStream(uri);
    }

    /**
     * Copies everything from in to out. Neither stream is closed.
     */
    public static long copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int read;
        // read may return fewer bytes than the 8 KB buffer holds, so only the bytes actually read
        // are written and counted.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            total += read;
        }
        // Flushed so that buffered output reaches its target before the count is returned.
        out.flush();
        return total;
    }

    /**
     * Copies in to out, then closes out, and in as well when closeInput is true.
     */
    public static long copyStreamAndClose(InputStream in, OutputStream out, boolean closeInput)
            throws IOException {
        try {
            return copyStream(in, out);
        } finally {
            // out is closed on success and on failure, so the caller must not write to it after
            // this call. in stays open unless closeInput is true.
            closeQuietly(out);
            if (closeInput) {
                closeQuietly(in);
            }
        }
    }

    /**
     * Copies a file; returns false (and logs) when it fails.
     */
    public static boolean copyFile(String sourcePath, String targetPath) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(sourcePath);
            // The output stream is created inline and closed by copyStreamAndClose. false is
            // passed because the finally below closes in, and that finally also runs when opening
            // the target fails. The target is overwritten, not appended to.
            copyStreamAndClose(in, new FileOutputStream(targetPath, false), false);
            return true;
        } catch (IOException e) {
            // FileNotFoundException is an IOException, so a missing source or an unwritable target
            // also ends up here.
            Log.w(TAG, "Failed to copy " + sourcePath + " to " + targetPath, e);
            return false;
        } finally {
            closeQuietly(in);
        }
    }

    public static void copyUriToFile(Context context, Uri uri, File target) throws IOException {
        // openInputStream may return null; that case is reported as FileNotFoundException.
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException("No stream for " + uri);
        }
        try {
            copyStreamAndClose(in, new FileOutputStream(target, false), false);
        } finally {
            closeQuietly(in);
        }
    }

    public static byte[] readAllBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The input stream is not closed, and the result holds the whole content in memory.
        copyStream(in, out);
        return out.toByteArray();
    }

    public static byte[] readFully(InputStream in) throws IOException {
        return readAllBytes(in);
    }

    /**
     * Reads the stream to its end and returns the number of bytes; the stream is closed.
     */
    public static long countStreamBytes(InputStream in) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            long total = 0;
            int read;
            // Bytes are counted and dropped, so content of any size can be measured without
            // holding it in memory.
            while ((read = in.read(buffer)) != -1) {
                total += read;
            }
            return total;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * The number of bytes behind the uri.
     */
    public static long countUriBytes(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException("No stream for " + uri);
        }
        return countStreamBytes(in);
    }

    /**
     * The length of the content behind the uri, or 0 when it cannot be read.
     */
    public static long getStreamLength(Context context, Uri uri) {
        try {
            // Reads the whole content to measure it, so the cost grows with the content's size.
            return countUriBytes(context, uri);
        } catch (IOException e) {
            // An unreadable uri and an empty one both give 0.
            return 0;
        } catch (RuntimeException e) {
            // Providers can also fail with runtime exceptions such as SecurityException; these
            // give 0 as well.
            return 0;
        }
    }

    /**
     * The orientation in degrees MediaStore records for an image, or 0.
     */
    public static int queryOrientation(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[] { MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row is read.
                return cursor.getInt(0);
            }
        } catch (RuntimeException e) {
            // Not a media store uri, or no orientation column.
        } finally {
            closeQuietly(cursor);
        }
        return 0;
    }

    /**
     * Whether the provider behind uri accepts a query of the column.
     */
    public static boolean canQueryColumn(ContentResolver resolver, Uri uri, String column) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[] { column }, null, null, null);
            // An empty cursor still counts as success: what matters is whether the column can be
            // queried, not whether any rows exist.
            return cursor != null;
        } catch (RuntimeException e) {
            return false;
        } finally {
            closeQuietly(cursor);
        }
    }

    public static String getFilePath(Context context, String fileName) {
        // getFileStreamPath resolves the name inside the app's private files directory; the file
        // does not have to exist.
        return context.getFileStreamPath(fileName).getAbsolutePath();
    }

    public static Uri getResourceUri(int resId) {
        return ResourceUtil.getResourceUri(resId);
    }

    /**
     * The file a new version of target is written to before it is renamed over target.
     */
    public static File getTempFile(File target) {
        // The temp file sits in the same directory as target, so the later rename stays on one
        // file system. Example: settings.xml gets settings.xml.tmp beside it. A target without a
        // parent directory gets a temp file resolved against the current directory.
        return new File(target.getParentFile(), target.getName() + ".tmp");
    }

    public static void deletePath(String path) {
        if (path != null) {
            // The result of delete is ignored, so a missing file is not treated as an error.
            new File(path).delete();
        }
    }

    public static void deleteRecursively(File file) {
        if (file == null) {
            return;
        }
        // listFiles returns null for a plain file or an unreadable directory, so the recursion
        // stops there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        // Children are deleted first because a directory can only be deleted once it is empty.
        file.delete();
    }

    /**
     * Writes the text to the file in UTF-8; returns false (and logs) when it fails.
     */
    public static boolean writeStringToFile(String text, File file) {
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file, false), "UTF-8");
            writer.write(text);
            // Closing inside the try flushes the encoder and lets a failure on close count as a
            // failed write. Setting writer to null keeps the finally from closing it a second
            // time.
            writer.close();
            writer = null;
            return true;
        } catch (IOException e) {
            Log.w(TAG, "Failed to write " + file, e);
            return false;
        } finally {
            // After a failure the writer is closed quietly, so the file handle is released.
            closeQuietly(writer);
        }
    }

    /**
     * Writes the text to a temp file beside target and renames it over target, so a failed write
     * leaves the old file whole.
     */
    public static boolean writeFileAtomically(String text, File target) {
        File temp = getTempFile(target);
        if (!writeStringToFile(text, temp)) {
            // The partial temp file is removed so that it is not mistaken for a finished write.
            temp.delete();
            return false;
        }
        // renameTo replaces target and returns false when it cannot; in that case target still
        // holds its old contents.
        return temp.renameTo(target);
    }

    // ---------------------------------------------------------------------------------------
    // Network and device
    // ---------------------------------------------------------------------------------------

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // getActiveNetworkInfo is null when there is no active network. A network that is still
        // connecting also gives false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The phone's device id (IMEI/MEID), or null while it cannot be read (no telephony, no
     * permission).
     */
    @android.annotation.SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId2(Context context) {
        try {
            TelephonyManager tm =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId throws SecurityException without the phone permission. The catch turns
            // that into null, the same result as a missing service.
            return tm == null ? null : tm.getDeviceId();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The SHA-256 hashes of the lower-cased e-mail addresses of the accounts on the device,
     * joined with commas (empty when there are none or they cannot be read).
     */
    public static String buildEmailHashParam(Context context) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Account account : AccountManager.get(context).getAccounts()) {
                // Only names with an '@' after their first character count, so a name without one,
                // or one that starts with '@', is skipped.
                if (account.name != null && account.name.indexOf('@') > 0) {
                    if (sb.length() > 0) {
                        sb.append(',');
                    }
                    // The name is trimmed and lower-cased first, so the same address in a
                    // different case or with surrounding spaces gives the same hash. Duplicate
                    // addresses are not removed.
                    sb.append(sha256Hex(account.name.trim().toLowerCase()));
                }
            }
        } catch (RuntimeException e) {
            // No permission to read the accounts.
        }
        // An empty string means there were no matching accounts or no permission to read them.
        return sb.toString();
    }

    // ---------------------------------------------------------------------------------------
    // Hashes
    // ---------------------------------------------------------------------------------------

    public static String sha1Hex(String text) {
        return digestHex("SHA-1", text);
    }

    public static String sha256Hex(String text) {
        return digestHex("SHA-256", text);
    }

    private static String digestHex(String algorithm, String text) {
        try {
            // The UTF-8 bytes are hashed, so the result does not depend on the platform's default
            // charset.
            return HexUtil.bytesToHex(MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            // Both algorithms and UTF-8 must exist on every Java platform, so these checked
            // exceptions are only rewrapped. UnsupportedEncodingException arrives as an
            // IOException.
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Numbers, dates, text
    // ---------------------------------------------------------------------------------------

    public static int clampInt(int value, int min, int max) {
        // Example: clampInt(15, 0, 10) is 10 and clampInt(-3, 0, 10) is 0. If min is greater than
        // max, min wins.
        return Math.max(min, Math.min(max, value));
    }

    public static long clampDuration(long value, long min, long max) {
        // The same rule as clampInt, for longs.
        return Math.max(min, Math.min(max, value));
    }

    public static int minOfInts(int[] values) {
        // An empty array gives Integer.MAX_VALUE, because nothing replaces the start value.
        int min = Integer.MAX_VALUE;
        for (int value : values) {
            min = Math.min(min, value);
        }
        return min;
    }

    /**
     * True when any of the bits of mask are set in flags.
     */
    public static boolean isOdd(int flags, int mask) {
        // Example: flags 0b0110 with mask 0b0100 gives true; with mask 0b1001 it gives false.
        return (flags & mask) != 0;
    }

    /**
     * Midnight at the start of the given day, local time.
     */
    public static Date startOfDay(Date date) {
        // Uses the default time zone and locale, so the same instant can give a different midnight
        // under different device settings.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Drops the seconds and milliseconds of a time in milliseconds, e.g. 10:15:42.500 becomes
     * 10:15:00.000. Negative values (no time) are kept as they are.
     */
    public static long roundToMinute(long timeMillis) {
        if (timeMillis < 0) {
            return timeMillis;
        }
        // Example: 90500 minus 90500 % 60000 (which is 30500) gives 60000.
        return timeMillis - (timeMillis % 60000L);
    }

    public static CharSequence firstNonEmpty(CharSequence first, CharSequence second) {
        return TextHelper.firstNonEmpty(first, second);
    }

    public static boolean objectsEqual(Object a, Object b) {
        // Null-safe: two nulls are equal, and a null never equals a non-null value.
        return a == null ? b == null : a.equals(b);
    }

    // ---------------------------------------------------------------------------------------
    // Arrays and collections
    // ---------------------------------------------------------------------------------------

    public static int indexOfObject(Object value, Object[] array) {
        if (array != null) {
            // A null array gives -1. Null elements match a null value through objectsEqual.
            for (int i = 0; i < array.length; i++) {
                if (objectsEqual(array[i], value)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static int indexOfString(String[] array, String value) {
        // The same search with the arguments in the other order.
        return indexOfObject(value, array);
    }

    /**
     * The index of value in array, or -1.
     */
    public static int containsString(String value, String[] array) {
        return indexOfObject(value, array);
    }

    public static boolean containsString(String[] array, String value) {
        // With the array first, this overload returns whether the value is present rather than
        // where it is.
        return indexOfObject(value, array) >= 0;
    }

    public static boolean containsInt(int[] array, int value) {
        // Unlike the object searches, a null array here throws NullPointerException.
        for (int item : array) {
            if (item == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * The index of key in the sorted array, or -1 when it is not there.
     */
    public static int binarySearchInt(int key, int[] sortedArray) {
        // Needs an array sorted in ascending order; with repeated keys, any matching index may
        // come back. Arrays.binarySearch reports a missing key as a negative insertion point,
        // which is flattened to -1.
        int index = Arrays.binarySearch(sortedArray, key);
        return index < 0 ? -1 : index;
    }

    public static boolean anyStartsWith(String[] values, String prefix) {
        for (String value : values) {
            // Null entries are skipped instead of throwing.
            if (value != null && value.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when values holds at least one of the candidates.
     */
    public static boolean containsEither(String[] values, String[] candidates) {
        for (String candidate : candidates) {
            // Stops at the first candidate found. In the worst case it compares every candidate
            // with every value.
            if (indexOfObject(candidate, values) >= 0) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsAnyOf(Collection<?> collection, Collection<?> candidates) {
        for (Object candidate : candidates) {
            // Uses the first collection's contains, so a set makes each check fast while a list is
            // scanned on every check.
            if (collection.contains(candidate)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The items of first that second also holds, in the order of first.
     */
    public static <T> List<T> intersect(Collection<T> first, Collection<?> second) {
        List<T> result = new ArrayList<T>();
        if (first != null && second != null) {
            // Duplicates in first are kept. A null on either side gives an empty list rather than
            // null.
            for (T item : first) {
                if (second.contains(item)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    @SafeVarargs
    public static <T> ArrayList<T> newArrayList(T... items) {
        // Sized exactly to the items, so the list does not grow while they are added.
        ArrayList<T> list = new ArrayList<T>(items.length);
        Collections.addAll(list, items);
        return list;
    }

    /**
     * A copy of array without the item at index.
     */
    public static String[] removeAt(int index, String[] array) {
        // Example: index 1 of {"a","b","c"} gives {"a","c"}. index must lie within the array; an
        // empty array makes the new length -1, which throws NegativeArraySizeException.
        String[] result = new String[array.length - 1];
        System.arraycopy(array, 0, result, 0, index);
        System.arraycopy(array, index + 1, result, index, array.length - index - 1);
        return result;
    }

    public static long[] toLongArray(List<Long> list) {
        if (list == null) {
            return null;
        }
        long[] array = new long[list.size()];
        for (int i = 0; i < array.length; i++) {
            // Unboxing a null element throws NullPointerException. A null list returns null, not
            // an empty array.
            array[i] = list.get(i);
        }
        return array;
    }

    public static List<Long> toLongList(long[] array) {
        List<Long> list = new ArrayList<Long>();
        // A null array gives an empty list, not null.
        if (array != null) {
            for (long value : array) {
                list.add(value);
            }
        }
        return list;
    }
}
