/*
 * Shows the plus panel in a separate window attached to a message field, placed at a given height
 * and stretched to the bottom of the display. onCreate inflates the panel, positions and sizes the
 * window, and measures the panel. dismiss unregisters from the emoji manager and calls the stored
 * dismiss listener. Losing window focus or an emoji source change closes the dialog.
 */
package com.p1.tornenix.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.Window;
import android.view.WindowManager;

import com.tornenix.ResourceIds;
import com.tornenix.util.Util;
import com.p1.tornenix.util.emoji.EmojiManager;
import com.p1.tornenix.views.pluspanel.PlusPanel;

/**
 * A dialog that appears below its anchor view.
 */
public final class PlusPanelDialog extends Dialog implements EmojiManager.EmojiChangeListener {
    public MessageField messageField;
    public PlusPanel plusPanel;
    private DialogInterface.OnDismissListener dismissListener;
    private View anchorView;
    private Context context;
    private Window window;
    /**
     * Screen y for the dialog's top on KitKat and later; older versions derive it from the anchor
     * instead.
     */
    private final int anchorY;

    /**
     * Constructor.
     *
     * @param themedContext Context to which to match theme.
     * @param field         MessageField with which this dialog is associated.
     * @param anchor        View below which this panel is positioned.
     */
    public PlusPanelDialog(
            Context themedContext, MessageField field, View anchor, Window window, int anchorY) {
        super(themedContext, ResourceIds.Style.MessageEditorTheme);
        this.messageField = field;
        this.anchorView = anchor;
        this.context = themedContext;
        this.window = window;
        this.anchorY = anchorY;

        // The dialog registers here and is removed only in dismiss, so each created dialog must be
        // dismissed to leave the manager's listeners.
        EmojiManager.getInstance().addListener(this);
    }

    @Override
    public void setOnDismissListener(final DialogInterface.OnDismissListener listener) {
        // Clears the base Dialog's listener and keeps this one, so it fires from the overridden
        // dismiss, ahead of super.dismiss.
        super.setOnDismissListener(null);
        this.dismissListener = listener;
    }

    @Override
    @SuppressLint({"InflateParams", "RtlHardcoded"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        plusPanel = (PlusPanel) LayoutInflater.from(context).inflate(
                ResourceIds.LayoutResources.plus_panel, null);

        // Get the main window's visible frame
        Rect mainRect = new Rect();
        View mainDecor = window.getDecorView();
        mainDecor.getWindowVisibleDisplayFrame(mainRect);

        // Get the anchor's position on the screen
        int[] screenLocation = new int[2];
        anchorView.getLocationOnScreen(screenLocation);

        // New Window attributes
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The message field's application window token and the attached-dialog type tie this
        // window to that app window. The flags let it show over the lock screen.
        params.token = messageField.getApplicationWindowToken();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        params.flags |= WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;
        params.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;

        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        int extraY = 0;
        // Before KitKat the top goes just under the anchor: the anchor's screen top plus its
        // measured height.
        if (VERSION.SDK_INT >= VERSION_CODES.KITKAT) {
            params.y = anchorY + extraY;
        } else {
            params.y = screenLocation[1] + anchorView.getMeasuredHeight() + extraY;
        }

        anchorView.getApplicationWindowToken();
        DisplayMetrics displayMetrics;
        // Later versions read the system display metrics and earlier ones the context's resources.
        // Both supply the width and height used below.
        if (VERSION.SDK_INT >= VERSION_CODES.KITKAT) {
            displayMetrics = Resources.getSystem().getDisplayMetrics();
        } else {
            displayMetrics = context.getResources().getDisplayMetrics();
        }

        // Not focusable and not touch-modal, so the message field keeps the keyboard and touches
        // outside the panel go to the windows behind it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        plusPanel.setMessageField(messageField);
        plusPanel.setDialog(this);
        setContentView(plusPanel);
        // The panel fills from its top to the bottom of the display: with 1920 pixels and a y of
        // 1200 it is 720 tall.
        final int height = displayMetrics.heightPixels - params.y;

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);

        plusPanel.setDimensions(displayMetrics.widthPixels, height);

        Util.invalidateTree(plusPanel);

        // Forcing a layout and an exact measure gives the panel its final size before setFirstTab
        // runs.
        plusPanel.forceLayout();
        plusPanel.measure(MeasureSpec.makeMeasureSpec(displayMetrics.widthPixels, MeasureSpec
                .EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        plusPanel.setFirstTab();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // An IllegalArgumentException from any step is swallowed, and the steps after the throw
        // are skipped.
        try {
            EmojiManager emojiManager = EmojiManager.getInstance();
            synchronized (emojiManager.listeners) {
                emojiManager.listeners.remove(this);
            }
            if (dismissListener != null) {
                dismissListener.onDismiss(this);
            }
            super.dismiss();
        } catch (IllegalArgumentException e) {
            // Ignored.
        }
    }

    @Override
    public void onSourceChanged() {
        if (isShowing()) {
            dismiss();
        }
    }
}
