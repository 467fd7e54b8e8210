package com.tornenix.util;

import android.content.Context;

import com.tornenix.ChompPrefs;

/**
 * The quick reply screen's buttons: their order and which of them are switched on, as the quick
 * reply settings saved them.
 */
public final class DefaultQuickReplyButtonAdapter extends QuickReplyButtonAdapter {

	public DefaultQuickReplyButtonAdapter(Context context) {
		super(context);
	}

	@Override
	protected final String getDefaultButtons(Context context) {
		return ChompPrefs.getQuickReplyButtonsOrder(context);
	}

	@Override
	protected final boolean isButtonEnabled(Context context, String label) {
		return ChompPrefs.isQuickReplyButtonChecked(context, label);
	}

	/**
	 * Stores the order and the on/off state of each button under the quick reply settings' keys.
	 */
	@Override
	public final void saveButtons() {
		StringBuilder order = new StringBuilder();
		for (QuickReplyButton button : getButtons()) {
			if (order.length() > 0) {
				order.append(',');
			}
			order.append(button.label);
			ChompPrefs.setPrefBoolean(context, "quickReplyButton." + button.label, button.checked);
		}
		ChompPrefs.setPrefString(context, "quickReplyButtonsOrder", order.toString());
	}
}
