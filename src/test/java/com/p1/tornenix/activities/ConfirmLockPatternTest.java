/*
 * Exercises ConfirmLockPattern through touches on its real LockPatternView. setUp saves an
 * L-shaped pattern, lets the screen build its views into a plain FrameLayout, and lays the pattern
 * view out at a fixed 300 by 300 px so draw() can aim at dot centres. Results are read from the
 * confirmed flag, which only the listener sets, from the screen's wrongAttempts counter, and from
 * its header and footer texts.
 */
package com.p1.tornenix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tornenix.R;
import com.tornenix.util.LockPatternStore;
import com.p1.tornenix.views.lockpattern.LockPatternView;
import com.p1.tornenix.views.lockpattern.PatternCell;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import host.HostRunner;

/** The pattern unlock screen against the pattern LockPatternStore keeps. */
@RunWith(HostRunner.class)
public class ConfirmLockPatternTest {

    private Activity activity;
    private ConfirmLockPattern lock;
    private LockPatternView view;
    private boolean confirmed;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        new LockPatternStore(activity);
        // An L: down the left column, then along the bottom row.
        LockPatternStore.savePattern(Arrays.asList(PatternCell.of(0, 0), PatternCell.of(1, 0),
                PatternCell.of(2, 0), PatternCell.of(2, 1)));

        FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);
        lock = new ConfirmLockPattern(activity);
        lock.callback = new ConfirmLockPattern.ConfirmListener() {
            @Override
            public void onConfirmed() {
                confirmed = true;
            }
        };
        lock.initView(null, content);
        view = (LockPatternView) activity.findViewById(R.id.lockPattern);
        // A 300 px square gives each of the three rows and columns 100 px, the size draw()
        // assumes; without measure and layout the view has no size for the touches to land on.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 300);
    }

    @Test
    public void storedPatternUnlocks() {
        draw(0, 0, 1, 0, 2, 0, 2, 1);
        assertTrue(confirmed);
        assertEquals(0, lock.wrongAttempts);
    }

    @Test
    public void wrongPatternShowsWrongAndCountsUntilTheLockout() {
        // Along the top row and then one down: four dots, not the stored L, so it counts as one
        // wrong attempt.
        draw(0, 0, 0, 1, 0, 2, 1, 2);
        assertFalse(confirmed);
        assertEquals(1, lock.wrongAttempts);
        assertEquals(activity.getString(R.string.lockpattern_need_to_unlock_wrong), text(R.id.headerText));

        // Shorter than 3 dots: shown as wrong but not counted.
        draw(0, 0, 1, 1);
        assertEquals(1, lock.wrongAttempts);

        // Four more wrong patterns take the count from 1 to 5, which starts the lockout.
        for (int i = 0; i < 4; i++) {
            draw(0, 0, 0, 1, 0, 2, 1, 2);
        }
        assertFalse(confirmed);
        // Runs what the screen posted to the main looper, so the lockout texts are in place before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.lockpattern_too_many_failed_confirmation_attempts_header),
                text(R.id.headerText));
        assertEquals(activity.getString(R.string.lockpattern_too_many_failed_confirmation_attempts_footer, 30),
                text(R.id.footerText));
        assertFalse(view.isEnabled());
        // Even the right pattern is refused during the lockout.
        draw(0, 0, 1, 0, 2, 0, 2, 1);
        assertFalse(confirmed);

        // 31 s on the clock is past the lockout. The view is enabled again and the counter is back
        // at 0.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31));
        assertTrue(view.isEnabled());
        assertEquals(0, lock.wrongAttempts);
        draw(0, 0, 1, 0, 2, 0, 2, 1);
        assertTrue(confirmed);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Touches the dots given as row, column pairs in one stroke, 100 px a cell. */
    private void draw(int... rowsAndColumns) {
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < rowsAndColumns.length; i += 2) {
            // The column gives x and the row gives y, each at the centre of its cell: the pair (2,
            // 1) lands at x = 1 × 100 + 50 = 150, y = 2 × 100 + 50 = 250.
            float x = rowsAndColumns[i + 1] * 100 + 50;
            float y = rowsAndColumns[i] * 100 + 50;
            // The first pair presses, the rest move, and the last pair also lifts, all at one
            // event time, so the whole list is a single stroke.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
            if (i == rowsAndColumns.length - 2) {
                view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }
}
