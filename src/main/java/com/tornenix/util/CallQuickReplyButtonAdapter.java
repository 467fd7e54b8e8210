/*
 * Feeds the shared quick-reply button adapter with the quick-reply order and checked states kept
 * in ChompPrefs, and relabels the Call entry in its rows.
 */
package com.tornenix.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tornenix.ChompPrefs;
import com.tornenix.R;

public final class CallQuickReplyButtonAdapter extends QuickReplyButtonAdapter {
	public CallQuickReplyButtonAdapter(Context context) {
		super(context);
	}

	@Override
	protected final String getDefaultButtons(Context context) {
		return ChompPrefs.getQuickReplyButtonsOrder(context);
	}

	@Override
	protected final boolean isButtonEnabled(Context context, String prefName) {
		return ChompPrefs.isQuickReplyButtonChecked(this.context, prefName);
	}

	@Override
	public final void saveButtons() {
		// Despite its name, this ChompPrefs call saves the buttons' order and checked states.
		ChompPrefs.registerPrefsListener(context, this);
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		QuickReplyButton button = (QuickReplyButton)getItem(position);
		// Matches the exact, case-sensitive label "Call"; that row shows the settings string
		// resource in place of the text the base adapter set, and other rows are left as built.
		if (button.label.equals("Call")) {
			TextView name = (TextView)view.findViewById(R.id.name);
			name.setText(R.string.call_button_quick_reply_settings);
		}
		return view;
	}

	
}
