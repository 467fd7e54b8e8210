package com.p1.tornenix.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds.Id;
import com.tornenix.ResourceIds.LayoutResources;
import com.tornenix.ResourceIds.StringIds;
import com.tornenix.util.LockPatternStore;
import com.p1.tornenix.views.LinearLayoutWithDefaultTouchRecipient;
import com.p1.tornenix.views.lockpattern.DisplayMode;
import com.p1.tornenix.views.lockpattern.LockPatternView;
import com.p1.tornenix.views.lockpattern.PatternCell;

import java.util.List;

/**
 * Drives a pattern-unlock screen inside a host activity. It calls the ConfirmListener once a
 * pattern matches, or straight away when no pattern is stored. Five counted wrong patterns start a
 * lockout countdown.
 */
public final class ConfirmLockPattern {
    /**
     * The stages the unlock screen can be in.
     */
    static final class Stage {

        /**
         * Nothing's been entered.
         */
        public final static int NORMAL = 1;
        
        /**
         * The pattern just entered is wrong.
         */
        public final static int WRONG = 2;

        /**
         * The pattern is disabled for some period of time.
         */
        public final static int LOCKED_OUT = 3;

    }

    /**
     * Set only when a lockout starts; each new lockout replaces it.
     */
    CountDownTimer countDownTimer;
    
    protected LockPatternView lockPattern;
    
    /**
     * Shown at the top of the screen.
     */
    TextView headerText;

    LockPatternStore lockUtil;

    TextView footerText;
    
    /**
     * The initial message to display in the footer
     */
    protected CharSequence footerMessage;

    protected CharSequence headerMessage;
    
    /**
     * The message that is displayed in the footer if the user gets the pattern wrong.
     */
    protected CharSequence wrongFooterMessage;

    /**
     * The message that is displayed in the header if the user gets the pattern wrong.
     */
    protected CharSequence wrongHeaderMessage;
    
    /**
     * The number of times in a row the user has tried to unlock and been wrong.
     */
    int wrongAttempts;

    /**
     * Whether the screen has been marked as finished.
     */
    protected boolean finished = false;

    public final void setFinished(boolean b) {
        finished = true;
    }

    Activity activity;
    
    /**
     * Authentication succeeded
     */
    public interface ConfirmListener {
        public void onConfirmed();
    }
    
    /**
     * May be null, in which case confirmations are dropped. Set it before initView, since initView
     * can confirm immediately.
     */
    ConfirmListener callback;
    
    public ConfirmLockPattern(Activity activity) {
        this.activity = activity;
    }
    
    /**
     * Inflates into parent but looks the views up through the activity, so parent must already be
     * part of the activity's content view.
     */
    public final void initView(Bundle savedInstanceState, FrameLayout parent) {
        lockUtil = new LockPatternStore(activity);
        View contentView = LayoutInflater.from(activity).inflate(LayoutResources.confirm_lock_pattern, parent);
        contentView.findViewById(Id.topLayout);

        headerText = (TextView) activity.findViewById(Id.headerText);
        lockPattern = (LockPatternView) activity.findViewById(Id.lockPattern);
        footerText = (TextView) activity.findViewById(Id.footerText);
        
        LinearLayoutWithDefaultTouchRecipient topLayout = (LinearLayoutWithDefaultTouchRecipient)activity.findViewById(Id.topLayout);           
        topLayout.setDefaultTouchRecepient(lockPattern);
        
        boolean isTactileFeedbackEnabled = ChompPrefs.isTactileFeedback(lockUtil.context);
        lockPattern.setTactileFeedbackEnabled(isTactileFeedbackEnabled);
        boolean isVisiblePattern = ChompPrefs.isVisiblePattern(lockUtil.context);
        // Stealth mode is the opposite of visible pattern
        lockPattern.setInStealthMode(!isVisiblePattern);

        lockPattern.setOnPatternListener(patternListener);

        setStage(Stage.NORMAL);
        
        // A restored state carries only the wrong-attempt count and skips the no-stored-pattern
        // shortcut.
        if (savedInstanceState != null) {
            wrongAttempts = savedInstanceState.getInt("num_wrong_attempts");
        }
        else if (!LockPatternStore.hasStoredPattern()) {
            // There is nothing to check against, so the screen confirms at once.
            notifyConfirmed();
        }
    }
    
    /**
     * Updates the header, footer and pattern view for the given stage.
     * @param state The state to advance to.
     */
    private void setStage(int state) {
        switch (state) {
            case Stage.NORMAL:
                if (headerMessage != null) {
                    headerText.setText(headerMessage);
                }
                else {
                    headerText.setText(StringIds.lockpattern_need_to_unlock);
                }
                if (footerMessage != null) {
                    footerText.setText(footerMessage);
                }
                lockPattern.setEnabled(true);
                lockPattern.inputEnabled = true;
                break;

            case Stage.WRONG:
            	if (wrongHeaderMessage != null) {
            		headerText.setText(wrongHeaderMessage);
            	}
            	else {
            		headerText.setText(StringIds.lockpattern_need_to_unlock_wrong);
            	}
                if (wrongFooterMessage != null) {
                    footerText.setText(wrongFooterMessage);
                }
                lockPattern.setDisplayMode(DisplayMode.Wrong);
                lockPattern.setEnabled(true);
                lockPattern.inputEnabled = true;
                break;
                
            case Stage.LOCKED_OUT:
                // Any partial pattern is cleared before the view is disabled.
                lockPattern.clearPattern();
                // enabled = false means: disable input, and have the
                // appearance of being disabled.
                lockPattern.setEnabled(false); 
                break; // can't do anything
        }
    }

    /**
     * Posted on the pattern view, so it runs on the UI thread. It is cancelled when a new pattern
     * starts or the pattern is cleared.
     */
    Runnable clearPatternRunnable = new Runnable() {
        @Override
        public void run() {
            lockPattern.clearPattern();
        }
    };

    // clear the wrong pattern unless they have started a new one
    // already
    private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

        @Override
        public void onPatternStart() {
            lockPattern.removeCallbacks(clearPatternRunnable);
        }

        @Override
        public void onPatternCleared() {
            lockPattern.removeCallbacks(clearPatternRunnable);
        }

        @Override
        public void onPatternDetected(List<PatternCell> pattern) {

            if (LockPatternStore.checkPattern(pattern)) {
                notifyConfirmed();
            } else {
                // Patterns under 3 cells are shown as wrong but do not count towards a lockout.
                // The fifth counted failure returns before the WRONG stage, so no clear is queued.
                if (pattern.size() >= 3) {
                    wrongAttempts++;
                    if (wrongAttempts >= 5) {
                    	long deadline = LockPatternStore.computeLockoutDeadline();
                    	startLockoutTimer(deadline);
                        return;
                    }
                }
                setStage(Stage.WRONG);
                // remove any queued clear messages, then re-queue one
                lockPattern.removeCallbacks(clearPatternRunnable);
                lockPattern.postDelayed(clearPatternRunnable, 2000);
            }
        }            
    };

    /**
     * deadline is on the SystemClock.elapsedRealtime() clock. A deadline 30000 ms ahead gives a 30
     * s countdown ticking every 1000 ms. A deadline already passed makes CountDownTimer finish at
     * once.
     */
    void startLockoutTimer(long deadline) {
        setStage(Stage.LOCKED_OUT);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        
        // Also start a countdown timer to wake up every second and show how long
        // until they can try again
        
        countDownTimer = new CountDownTimer(deadline - elapsedRealtime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                headerText.setText(StringIds.lockpattern_too_many_failed_confirmation_attempts_header);
                // Integer division truncates, so 29999 ms shows as 29.
                int secondsRemaining = (int) (millisUntilFinished / 1000);
                footerText.setText(activity.getString(
                        StringIds.lockpattern_too_many_failed_confirmation_attempts_footer,
                        secondsRemaining));
                
            }

            @Override
            public void onFinish() {
                // Resetting the counter lets another five counted failures trigger the next
                // lockout.
                wrongAttempts = 0;
                // Clears the countdown text, because NORMAL replaces the footer only when
                // footerMessage is set.
                footerText.setText("");
                setStage(Stage.NORMAL);
            }
        }.start();
        
    }

    void notifyConfirmed() {
        if (callback != null) {
            callback.onConfirmed();
        }
    }
}
