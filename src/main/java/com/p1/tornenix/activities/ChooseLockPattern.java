/*
 * Two-step pattern setup. onPatternDetected keeps the first long enough pattern in chosen. The
 * first right-button press switches to confirming and clears the grid, and the second press stores
 * chosen. The right button is enabled only when the current step may proceed.
 */
package com.p1.tornenix.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.p1.tornenix.views.lockpattern.DisplayMode;
import com.p1.tornenix.views.lockpattern.LockPatternView;
import com.p1.tornenix.views.lockpattern.PatternCell;
import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds;
import com.tornenix.util.LockPatternStore;

import java.util.List;

/**
 * Choosing the lock pattern, opened from the security settings: the user draws a pattern of at
 * least four dots, continues, and draws it again to confirm. Confirming stores it and turns the
 * pattern lock on; cancel leaves the stored pattern as it was.
 */
public class ChooseLockPattern extends BaseActivity implements LockPatternView.OnPatternListener, View.OnClickListener {
    /**
     * Shorter patterns are rejected: three dots show the too-short message and keep continue
     * disabled.
     */
    private static final int MIN_PATTERN_SIZE = 4;

    private LockPatternStore lockStore;
    private TextView headerText;
    private LockPatternView lockPattern;
    /**
     * Continue to the confirmation, then confirm.
     */
    private Button rightButton;
    /**
     * The pattern drawn first, null until one long enough is drawn.
     */
    private List<PatternCell> chosen;
    /**
     * Whether the chosen pattern is being drawn again.
     */
    private boolean confirming;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lockStore = new LockPatternStore(this);
        setTitle(LockPatternStore.hasStoredPattern() ? ResourceIds.StringIds.lockpattern_settings_change_lock_pattern
                : ResourceIds.StringIds.lockpattern_settings_choose_lock_pattern);
        setContentView(ResourceIds.LayoutResources.choose_lock_pattern);
        headerText = (TextView) findViewById(ResourceIds.Id.headerText);
        lockPattern = (LockPatternView) findViewById(ResourceIds.Id.lockPattern);
        lockPattern.setOnPatternListener(this);
        lockPattern.setInStealthMode(!ChompPrefs.isVisiblePattern(this));
        lockPattern.setTactileFeedbackEnabled(ChompPrefs.isTactileFeedback(this));
        Button cancel = (Button) findViewById(ResourceIds.Id.footerLeftButton);
        cancel.setText(ResourceIds.StringIds.cancel);
        cancel.setOnClickListener(this);
        rightButton = (Button) findViewById(ResourceIds.Id.footerRightButton);
        rightButton.setOnClickListener(this);
        // The right button starts disabled until a long enough pattern is drawn.
        show(ResourceIds.StringIds.lockpattern_recording_intro_header, ResourceIds.StringIds.lockpattern_continue_button_text, false);
    }

    /**
     * Sets the header, the right button's text and its enabled state together, so each step leaves
     * all three consistent.
     */
    private void show(int header, int right, boolean rightEnabled) {
        headerText.setText(header);
        rightButton.setText(right);
        rightButton.setEnabled(rightEnabled);
    }

    @Override
    public void onPatternStart() {
        headerText.setText(ResourceIds.StringIds.lockpattern_recording_inprogress);
        // Disabled while drawing, so continue or confirm cannot act on a pattern that is still in
        // progress.
        rightButton.setEnabled(false);
    }

    @Override
    public void onPatternCleared() {
    }

    /**
     * A pattern drawn first is kept if long enough, and one drawn again must match it.
     */
    @Override
    public void onPatternDetected(List<PatternCell> pattern) {
        if (confirming) {
            // List.equals compares the cells in order with their equals, so the same dots drawn in
            // a different order do not match.
            boolean same = pattern.equals(chosen);
            if (!same) {
                // A mismatch leaves confirm disabled and confirming still on, so the user simply
                // draws again; a later match enables confirm.
                lockPattern.setDisplayMode(DisplayMode.Wrong);
            }
            show(same ? ResourceIds.StringIds.lockpattern_pattern_confirmed_header : ResourceIds.StringIds.lockpattern_need_to_unlock_wrong,
                    ResourceIds.StringIds.lockpattern_confirm_button_text, same);
        } else if (pattern.size() < MIN_PATTERN_SIZE) {
            // chosen is not cleared here. After a long pattern and then a short one, chosen still
            // holds the first, but continue stays disabled until a new long pattern replaces it.
            lockPattern.setDisplayMode(DisplayMode.Wrong);
            show(ResourceIds.StringIds.lockpattern_recording_incorrect_too_short, ResourceIds.StringIds.lockpattern_continue_button_text, false);
        } else {
            chosen = pattern;
            show(ResourceIds.StringIds.lockpattern_pattern_entered_header, ResourceIds.StringIds.lockpattern_continue_button_text, true);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two footer buttons get this listener, so any other view is the cancel button.
        if (v != rightButton) {
            finish();
        } else if (!confirming) {
            confirming = true;
            // The grid is cleared so the confirmation drawing starts empty, while chosen stays for
            // the comparison.
            lockPattern.clearPattern();
            show(ResourceIds.StringIds.lockpattern_need_to_confirm, ResourceIds.StringIds.lockpattern_confirm_button_text, false);
        } else {
            // chosen is non-null here, since confirm is enabled only after a match with it. Saving
            // comes before enabling, so this flow never turns the lock on without a saved pattern.
            LockPatternStore.savePattern(chosen);
            lockStore.setPatternLockEnabled(true);
            finish();
        }
    }
}
