/*
 * Lays out and labels a row of quick reply buttons according to a QuickReplyButtonAdapter that
 * each subclass supplies from createConfig. When inflation finishes, every child is hidden and the
 * configured buttons are moved to the front in configuration order. The show and reply buttons are
 * then placed just before the send button. updateButtonVisibility and updateButtonLabels read the
 * same config to show checked buttons and to pick long or short labels. Buttons are matched to
 * views by fixed label strings through findButton, which throws on an unknown label or a missing
 * view.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.tornenix.R;
import com.tornenix.util.QuickReplyButton;
import com.tornenix.util.QuickReplyButtonAdapter;
import com.tornenix.util.Util;

import java.util.ArrayList;

public abstract class ConfigurableButtonPanel extends LinearLayoutWithDividers {

    /**
     * Assigned in onFinishInflate. Both update methods dereference it, so they must not be called
     * before then.
     */
    protected QuickReplyButtonAdapter config;

    public ConfigurableButtonPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected void onFinishInflate() {
        this.config = createConfig(getContext());
        ArrayList<QuickReplyButton> buttons = this.config.getButtons();

        int count = getChildCount();
        for (int x = 0; x < count; x++) {
            View button = getChildAt(x);
            // Hides every child, including ones not in the config; showing them again is left to
            // updateButtonVisibility.
            button.setVisibility(View.GONE);
        }
        
        count = buttons.size();
        for (int x = 0; x < count; x++) {
            QuickReplyButton buttonConfig = buttons.get(x);
            View buttonView = findButton(buttonConfig);
            // Placing each configured button at index x in turn leaves them at the front in the
            // config's order, ahead of any unconfigured children.
            moveViewTo(buttonView, x);
        }
        
        // If show and reply both come after send, removing them does not shift the send index,
        // giving reply, show, send. If one of them starts before send, removing it shifts send
        // down by one and that view lands after send instead.
        int sendIndex = indexOfChild(findViewById(R.id.send_button));
        moveViewTo(findViewById(R.id.show_button), sendIndex);
        moveViewTo(findViewById(R.id.reply_button), sendIndex);
    
        // The superclass hook runs only after the children are in their final order.
        super.onFinishInflate();
    }
    
    private void moveViewTo(View view, int index) {
        // Removing first lets an existing child be re-added at a new index.
        removeView(view);
        addView(view, index);
    }

    public final void updateButtonVisibility() {
        for (QuickReplyButton qrButtonConfig : this.config.getButtons()) {
            View viewButton = findButton(qrButtonConfig);
            // The send button is skipped, so its checked flag never changes its visibility here.
            if (!qrButtonConfig.label.equals("Send")) {
                viewButton.setVisibility(qrButtonConfig.checked ? View.VISIBLE : View.GONE);
            }
        }
    }

    public final void updateButtonLabels() {
        int enabledCount = this.config.enabledCount;
        ArrayList<QuickReplyButton> buttons = this.config.getButtons();
        
        // Use the long labels or short labels.
        Context context = getContext();
        // Long labels are used with fewer than four enabled buttons or in landscape; for example,
        // five enabled buttons in portrait get short labels. The count is the config's
        // enabledCount, not the size of the button list.
        boolean useLongLabels = enabledCount < 4 || Util.isLandscape(context);

        for (QuickReplyButton qrButton : buttons) {
            // findButton runs first, so an unknown label throws there before the label checks
            // below.
            Button viewButton = findButton(qrButton);
            String label;
            if (useLongLabels) {
                int stringId = -1;
                if ("Later".equals(qrButton.label)) {
                    stringId = R.string.later;
                } else if ("Call".equals(qrButton.label)) {
                    stringId = R.string.call_button_text;
                } else if ("Open".equals(qrButton.label)) {
                    stringId = R.string.open;
                } else if ("Send".equals(qrButton.label)) {
                    stringId = R.string.send;
                } else if ("Done".equals(qrButton.label)) {
                    stringId = R.string.done;
                } else if ("Templates".equals(qrButton.label)) {
                    stringId = R.string.templates;
                } else if ("Add".equals(qrButton.label)) {
                    stringId = R.string.plus_add;
                } else if ("Delete".equals(qrButton.label)) {
                    stringId = R.string.delete;
                } else if ("Forward".equals(qrButton.label)) {
                    stringId = R.string.forward;
                } else if ("Close".equals(qrButton.label)) {
                    stringId = R.string.close;
                }
                if (stringId == -1) {
                    throw new IllegalArgumentException("Unknown QR button type " + qrButton.label);
                }
                label = context.getString(stringId);
            }
            else {
                // Only Templates, Delete and Forward switch to shorter strings; every other label
                // maps to the same string in both branches.
                int stringId = -1;
                if ("Later".equals(qrButton.label)) {
                    stringId = R.string.later;
                } else if ("Call".equals(qrButton.label)) {
                    stringId = R.string.call_button_text;
                } else if ("Open".equals(qrButton.label)) {
                    stringId = R.string.open;
                } else if ("Send".equals(qrButton.label)) {
                    stringId = R.string.send;
                } else if ("Done".equals(qrButton.label)) {
                    stringId = R.string.done;
                } else if ("Templates".equals(qrButton.label)) {
                    stringId = R.string.templates_short;
                } else if ("Add".equals(qrButton.label)) {
                    stringId = R.string.plus_add;
                } else if ("Delete".equals(qrButton.label)) {
                    stringId = R.string.delete_short;
                } else if ("Forward".equals(qrButton.label)) {
                    stringId = R.string.forward_short;
                } else if ("Close".equals(qrButton.label)) {
                    stringId = R.string.close;
                }
                if (stringId == -1) {
                    throw new IllegalArgumentException("Unknown QR button type " + qrButton.label);
                }
                label = context.getString(stringId);
            }
            viewButton.setText(label);
        }
    }

    private Button findButton(QuickReplyButton qrButtonConfig) {
        int id = -1;
        // Matching is exact and case-sensitive; a null label matches nothing and ends in the
        // IllegalArgumentException.
        if ("Later".equals(qrButtonConfig.label)) {
            id = R.id.later_button;
        }
        else if ("Call".equals(qrButtonConfig.label)) {
            id = R.id.call_button;
        }
        else if ("Open".equals(qrButtonConfig.label)) {
            id = R.id.open_button;
        }
        else if ("Send".equals(qrButtonConfig.label)) {
            id = R.id.send_button;
        }
        else if ("Done".equals(qrButtonConfig.label)) {
            id = R.id.done_button;
        }
        else if ("Templates".equals(qrButtonConfig.label)) {
            id = R.id.templates_button;
        }
        else if ("Add".equals(qrButtonConfig.label)) {
            id = R.id.add_button;
        }
        else if ("Delete".equals(qrButtonConfig.label)) {
            id = R.id.delete_button;
        }
        else if ("Forward".equals(qrButtonConfig.label)) {
            id = R.id.forward_button;
        }
        else if ("Close".equals(qrButtonConfig.label)) {
            id = R.id.close_button;
        }
        else {
            throw new IllegalArgumentException("Unknown QR button type " + qrButtonConfig.label);
        }
        
        // Searches this panel's view hierarchy. A label whose view is absent from the inflated
        // layout gives an IllegalStateException.
        Button findViewById = (Button) findViewById(id);
        if (findViewById == null) {
            throw new IllegalStateException("Couldn't find ID for button " + qrButtonConfig.label);
        }
        return findViewById;
    }

    /**
     * Called once per onFinishInflate, before any child is touched; the returned config drives
     * ordering, visibility and labels.
     */
    protected abstract QuickReplyButtonAdapter createConfig(Context context);
}
