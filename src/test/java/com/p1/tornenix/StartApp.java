/*
 * Boots the app's real launch path under Robolectric and reports what ends up on screen. start()
 * resolves the LAUNCHER activity and builds it. It then keeps building whatever screen each built
 * screen starts, so a redirect such as a first-run screen is followed to the screen the user would
 * see. settle() runs after every build so that queued looper work lands before the next started
 * intent is read. becomeReadyUser() and settle() are public static because the other tests reuse
 * them to reach the same state.
 */
package com.p1.tornenix;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import com.tornenix.ChompPrefs;

import host.HostStores;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import host.HostRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephony;

/**
 * Starts the app under Robolectric as the phone would: the Application from the manifest, then the
 * LAUNCHER activity through its intent. Prints the activity showing and the texts on its screen,
 * and writes target/start.png. Run it with the README's start command; it is not part of the suite.
 * With -Dstart.ready=true it starts as a user who already made the app the default SMS app and
 * granted its permissions.
 */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        HostStores.register();
        if (Boolean.getBoolean("start.ready")) {
            // Done before any activity is built, so the first screen already sees the SMS role,
            // the permissions and the first-run flag.
            becomeReadyUser(app);
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        // An empty result means no activity in this package answers the LAUNCHER intent; the run
        // prints that and ends without a screenshot.
        if (found.isEmpty()) {
            System.out.println("no LAUNCHER activity in the build yet");
            return;
        }
        // Names the resolved component explicitly, so the built activity gets the intent a
        // launcher tap would deliver, with NEW_TASK as when started from outside any activity.
        launch.setClassName(app, found.get(0).activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        settle();
        // getNextStartedActivity pops started intents one at a time. The loop builds each started
        // screen in turn and stops at an empty result or at an intent with no component, which is
        // left unopened. activity ends as the last screen built.
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && next.getComponent() != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> nextType = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            activity = Robolectric.buildActivity(nextType, next).setup().get();
            settle();
            next = shadowOf(app).getNextStartedActivity();
        }
        System.out.println("showing: " + activity.getClass().getName());
        View decor = activity.getWindow().getDecorView();
        printTexts(decor);
        // Sized from the laid-out decor; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // as a screen draws frame after frame: the first frame starts the screen's animations
        drawFrame(decor, bitmap);
        // Moves the main clock two seconds ahead so the animations begun by the first frame reach
        // a later state, which the second frame draws over the same bitmap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        drawFrame(decor, bitmap);
        File out = new File("target/start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    /** What the user did before: the default SMS app role, the permissions, the first-run screen. */
    public static void becomeReadyUser(Application app) {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.RECEIVE_MMS, Manifest.permission.SEND_SMS,
                Manifest.permission.READ_PHONE_STATE);
        ChompPrefs.setInitialScreenStarted(app, true);
    }

    /** Lets the main looper and the app's background loopers run what they have queued. */
    public static void settle() {
        // Three rounds, each idling every background looper and then moving the main looper 500 ms
        // ahead. Work one looper posts to another during a round runs in a later round. In all,
        // the main clock advances 3 × 500 = 1500 ms.
        for (int i = 0; i < 3; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper != Looper.getMainLooper()) {
                    shadowOf(looper).idle();
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    /** Draws one frame at the current time, as the window's renderer would (it sets the drawing time). */
    static void drawFrame(View decor, Bitmap bitmap) throws Exception {
        // mAttachInfo and its mDrawingTime are not public, so they are reached by reflection. If
        // the decor has no attach info, info is null and getClass() throws.
        java.lang.reflect.Field attachInfo = View.class.getDeclaredField("mAttachInfo");
        attachInfo.setAccessible(true);
        Object info = attachInfo.get(decor);
        java.lang.reflect.Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
        drawingTime.setAccessible(true);
        drawingTime.setLong(info, android.os.SystemClock.uptimeMillis());
        decor.draw(new Canvas(bitmap));
    }

    /**
     * Walks the tree depth-first and prints every non-empty TextView text; a view that is not
     * VISIBLE is skipped with all its children.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
