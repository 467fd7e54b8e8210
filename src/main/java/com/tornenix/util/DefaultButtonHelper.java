/*
 * Supplies the default button order and each button's enabled flag from ChompPrefs to the shared
 * quick-reply button adapter, and overrides saveButtons with a ChompPrefs listener unregistration.
 */
package com.tornenix.util;

import android.content.Context;

import com.tornenix.ChompPrefs;

public final class DefaultButtonHelper extends QuickReplyButtonAdapter {

	public DefaultButtonHelper(Context context) {
		super(context);
	}

	@Override
	protected final String getDefaultButtons(Context context) {
		return ChompPrefs.getDefaultButtonsOrder(context);
	}

	@Override
	protected final boolean isButtonEnabled(Context context, String prefName) {
		return ChompPrefs.isQuickReplyButtonEnabled(context, prefName);
	}

	@Override
	public final void saveButtons() {
		ChompPrefs.unregisterPrefsListener(context, this);
	}

}
