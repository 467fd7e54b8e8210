/*
 * Picks one SmsBackend for the device when constructed and keeps it, with the Context, in public
 * fields. On API 22 and up a SubscriptionSmsBackend is kept if it is available. Otherwise a config
 * flag forces LegacySmsBackend, or a fixed list of backends is tried in order.
 * SmsBackendFactory.createLineNumberSource supplies the backend when none is available or the API
 * level is below 10. getInstance only returns the static instance field, which the constructor
 * does not set.
 */
package com.p1.tornenix.sms;

import android.content.Context;
import android.os.Build;

import com.tornenix.AppConfig;
import com.p1.tornenix.sms.telephony.AltProviderSmsBackend;
import com.p1.tornenix.sms.telephony.BasicSmsBackend;
import com.p1.tornenix.sms.telephony.CarrierSmsBackend;
import com.p1.tornenix.sms.telephony.ContentSmsBackend;
import com.p1.tornenix.sms.telephony.DirectSmsBackend;
import com.p1.tornenix.sms.telephony.FallbackSmsBackend;
import com.p1.tornenix.sms.telephony.LegacySmsBackend;
import com.p1.tornenix.sms.telephony.ManufacturerSmsBackend;
import com.p1.tornenix.sms.telephony.ModernSmsBackend;
import com.p1.tornenix.sms.telephony.ProviderSmsBackend;
import com.p1.tornenix.sms.telephony.ResolverSmsBackend;
import com.p1.tornenix.sms.telephony.SmsBackend;
import com.p1.tornenix.sms.telephony.SmsBackendFactory;
import com.p1.tornenix.sms.telephony.SubscriptionSmsBackend;
import com.p1.tornenix.sms.telephony.VendorSmsBackend;

public final class SmsManagerHolder {

    public static SmsManagerHolder instance;
    
    public SmsBackend telephonyHandler;
    public Context context;
    
	public static synchronized SmsManagerHolder getInstance() {
		return instance;
	}
	
	public SmsManagerHolder(Context context) {
		this.context = context;
    	SmsBackend handler;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
			// On API 22 and up the subscription backend is tried first, and if it is unavailable
			// handler is overwritten by the branches below; below 22 the && stops before the
			// assignment.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 &&
				(handler = new SubscriptionSmsBackend(context)).isAvailable()) {
			} else if (AppConfig.legacySmsBackend) {
    			// The flag skips isAvailable entirely, so the legacy backend is used whatever the
    			// device supports.
    			handler = new LegacySmsBackend(context);
    		} else if (
				(handler = new ProviderSmsBackend(context)).isAvailable() ||
				(handler = new AltProviderSmsBackend(context)).isAvailable() ||
				(handler = new ModernSmsBackend(context)).isAvailable() ||
				(handler = new CarrierSmsBackend(context)).isAvailable() ||
				(handler = new DirectSmsBackend(context)).isAvailable() ||
				(handler = new VendorSmsBackend(context)).isAvailable() ||
				(handler = new FallbackSmsBackend(context)).isAvailable() ||
				(handler = new ManufacturerSmsBackend(context)).isAvailable() ||
				(handler = new ResolverSmsBackend(context)).isAvailable() ||
				(handler = new ContentSmsBackend(context)).isAvailable() ||
				(handler = new BasicSmsBackend(context)).isAvailable()
			) {
			} else {
    			// Reached only when every listed backend reports unavailable; || stops at the
    			// first available one, so candidates are constructed only up to that one and
    			// handler keeps it.
    			handler = SmsBackendFactory.createLineNumberSource(context);
    		}
	    } else {
    		// API levels below 10 skip all availability checks.
    		handler = SmsBackendFactory.createLineNumberSource(context);
	    }
		this.telephonyHandler = handler;
	}
}
