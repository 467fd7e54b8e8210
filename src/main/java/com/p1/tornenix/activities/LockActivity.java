/*
 * Full-screen activity that hosts ConfirmLockPattern inside an empty frame layout and closes
 * itself once the pattern is confirmed. The lifecycle callbacks drive the helper: resume restarts
 * the lockout countdown when a stored deadline exists, pause cancels that countdown, and the
 * wrong-attempt count is saved with the instance state. Pressing Back posts a background event to
 * ActivityCounter before normal key handling runs.
 */
package com.p1.tornenix.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.p1.tornenix.base.BaseFragmentActivity;
import com.p1.tornenix.system.ActivityCounter;
import com.tornenix.util.LockPatternStore;
import com.p1.tornenix.views.BaseFrameLayout;

public class LockActivity extends BaseFragmentActivity implements ConfirmLockPattern.ConfirmListener {
    private ConfirmLockPattern lockHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseFrameLayout content = new BaseFrameLayout(this, null);
        // -1 for both width and height is MATCH_PARENT, so the frame fills the window.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
        setContentView(content, layoutParams);
        lockHelper = new ConfirmLockPattern(this);
        lockHelper.setFinished(true);
        // With the callback set to this activity, a confirmed pattern reaches onConfirmed, which
        // finishes the activity.
        lockHelper.callback = this;
        lockHelper.initView(savedInstanceState, content);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ConfirmLockPattern helper = lockHelper;
        // The pattern store is created lazily on the first resume, from the helper's own activity
        // reference.
        if (helper.lockUtil == null) {
            helper.lockUtil = new LockPatternStore(helper.activity);
        }
        long deadline = helper.lockUtil.getLockoutDeadline();
        // A deadline of 0 means no lockout is pending, so no timer is started.
        if (deadline != 0L) {
            helper.startLockoutTimer(deadline);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The wrong-attempt count is written under "num_wrong_attempts", so it survives a
        // recreation of the activity.
        outState.putInt("num_wrong_attempts", lockHelper.wrongAttempts);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ConfirmLockPattern helper = lockHelper;
        if (helper.countDownTimer != null) {
            // Cancelling on pause stops the countdown while the screen is hidden; onResume starts
            // it again from the stored deadline.
            helper.countDownTimer.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK.
        if (keyCode == 4) {
            ActivityCounter.getInstance().postBackgroundEvent();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations closes the screen with no transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public final void onConfirmed() {
        finish();
    }
}
