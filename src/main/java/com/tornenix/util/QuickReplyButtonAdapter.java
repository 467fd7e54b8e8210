/*
 * Backs a sortable list of quick reply buttons, each shown with a localised name and an enable
 * checkbox. Subclasses supply the comma-separated default labels and each label's enabled state,
 * and persist the result in saveButtons. The constructor parses the labels into buttons and counts
 * the enabled ones. moveItem reorders the list for the list view, and the checkbox listeners set
 * up in getView update each button and the shared enabledCount, refusing any change that would
 * leave more than four buttons enabled.
 */
package com.tornenix.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.tornenix.ResourceIds.Id;
import com.tornenix.ResourceIds.LayoutResources;
import com.tornenix.ResourceIds.StringIds;
import com.p1.tornenix.views.SortableListView;
import com.p1.tornenix.views.VerifiableCheckBox;

import java.util.ArrayList;
import java.util.StringTokenizer;

public abstract class QuickReplyButtonAdapter extends BaseAdapter implements ListAdapter, SortableListView.MoveListener {

    /**
     * Kept in step with the checked flags: loadButtons sets it, and each checkbox change adjusts
     * it by one.
     */
    public int enabledCount = 0;
    protected Context context;
    protected LayoutInflater inflater;
    private ArrayList<QuickReplyButton> buttons;

    protected abstract String getDefaultButtons(Context context);

    protected abstract boolean isButtonEnabled(Context context, String label);

    public abstract void saveButtons();

    /**
     * loadButtons calls the abstract methods from inside this constructor, so subclass overrides
     * run before the subclass's own fields are initialised; the context therefore reaches them as
     * an argument.
     */
    public QuickReplyButtonAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        loadButtons();
    }

    private void loadButtons() {
        String defaultButtons = getDefaultButtons(context);
        // StringTokenizer skips empty tokens, so "Send,,Call" gives two buttons; labels are not
        // trimmed.
        StringTokenizer tokenizer = new StringTokenizer(defaultButtons, ",", false);
        buttons = new ArrayList<QuickReplyButton>();
        while (tokenizer.hasMoreTokens()) {
            String label = tokenizer.nextToken();
            buttons.add(new QuickReplyButton(label, isButtonEnabled(context, label)));
        }
        enabledCount = 0;
        for (QuickReplyButton button : buttons) {
            enabledCount += button.checked ? 1 : 0;
        }
    }

    /**
     * Returns a copy of the list, so callers cannot reorder or resize the adapter's list, though
     * the button objects themselves are shared.
     */
    public final ArrayList<QuickReplyButton> getButtons() {
        return new ArrayList<QuickReplyButton>(buttons);
    }

    @Override
    public final void moveItem(int from, int to) {
        // Invalid indices are ignored. QuickReplyButton does not override equals, so remove drops
        // this very instance; then moving 0 to 2 in [A,B,C] gives [B,C,A].
        if (isOutOfRange(from) || isOutOfRange(to))
            return;

        QuickReplyButton button = buttons.get(from);
        buttons.remove(button);
        buttons.add(to, button);

        notifyDataSetChanged();
    }

    private boolean isOutOfRange(int index) {
        return index < 0 || index >= buttons.size();
    }

    @Override
    public int getCount() {
        return buttons.size();
    }

    @Override
    public Object getItem(int index) {
        return buttons.get(index);
    }

    @Override
    public long getItemId(int index) {
        // The position serves as the id, so an item's id changes when it is moved.
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(LayoutResources.configurable_buttons_settings_item, parent, false);
        }

        final QuickReplyButton quickReply = (QuickReplyButton) getItem(index);

        TextView textView = (TextView) convertView.findViewById(Id.name);
        Context context = this.context;
        int stringResId = -1;

        // Each stored label must be one of these ten; any other label makes getView throw.
        if ("Later".equals(quickReply.label)) {
            stringResId = StringIds.later_leave_as_unread;
        } else if ("Call".equals(quickReply.label)) {
            stringResId = StringIds.call_button_text;
        } else if ("Open".equals(quickReply.label)) {
            stringResId = StringIds.open;
        } else if ("Send".equals(quickReply.label)) {
            stringResId = StringIds.send_or_reply;
        } else if ("Done".equals(quickReply.label)) {
            stringResId = StringIds.done_mark_as_read;
        } else if ("Templates".equals(quickReply.label)) {
            stringResId = StringIds.templates;
        } else if ("Add".equals(quickReply.label)) {
            stringResId = StringIds.plus_add_smileys_emojis;
        } else if ("Delete".equals(quickReply.label)) {
            stringResId = StringIds.delete;
        } else if ("Forward".equals(quickReply.label)) {
            stringResId = StringIds.forward;
        } else if ("Close".equals(quickReply.label)) {
            stringResId = StringIds.close;
        }

        if (stringResId == -1) {
            throw new IllegalArgumentException("Unknown QR button type " + quickReply.label);
        }
        textView.setText(context.getText(stringResId));

        VerifiableCheckBox checkBox = (VerifiableCheckBox) convertView.findViewById(Id.checkbox);
        // Listeners are cleared before setChecked, so restoring a recycled row's state is not
        // counted as a user change in enabledCount.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setSetOnAboutToChangeCheckListener(null);

        checkBox.setChecked(quickReply.checked);
        // Despite its name, the flag is true for every label except Send, so only Send's checkbox
        // is disabled.
        boolean sendQuickReply = !quickReply.label.equals("Send");
        checkBox.setEnabled(sendQuickReply);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                quickReply.checked = isChecked;
                enabledCount += isChecked ? 1 : -1;
            }
        });

        checkBox.setSetOnAboutToChangeCheckListener(new VerifiableCheckBox.OnAboutToChangeCheckListener() {
            @Override
            public boolean onAboutToChangeCheck(boolean isChecked) {
                boolean okToCheck = true;

                // Projects the count after the proposed change. With four enabled, checking a
                // fifth gives 5 and is refused with a toast; unchecking from four gives 3 and is
                // allowed.
                int enabledCount = QuickReplyButtonAdapter.this.enabledCount + (isChecked ? 1 : -1);
                if (enabledCount > 4) {
                    Util.showToast(QuickReplyButtonAdapter.this.context, StringIds.too_many_quick_reply_buttons_error);
                    okToCheck = false;
                }
                return okToCheck;
            }
        });

        return convertView;
    }
}
