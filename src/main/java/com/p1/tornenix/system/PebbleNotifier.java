/*
 * Sends text alerts to the Pebble app by broadcast intent, through one shared instance.
 */
package com.p1.tornenix.system;

import android.content.Context;
import android.content.Intent;

import com.tornenix.AppConfig;
import com.tornenix.R;
import com.tornenix.system.logging.Logger2;
import com.tornenix.util.PackageChecker;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PebbleNotifier
{
    public static final PebbleNotifier instance = new PebbleNotifier();

    private PebbleNotifier ()
    {
    }
    
    /**
     * @param context application context
     * @return whether pebble is supported
     */
    public static boolean isPebbleInstalled(Context context)
    {
        // True when the build flag says Pebble is supported, even if the package is absent;
        // otherwise the installed-package check decides.
        return AppConfig.pebbleSupported || PackageChecker.isPackageInstalled(context, "com.getpebble.android");
    }

	public final void sendNotification (Context context, String title, String message)
	{
		Logger2.debug("TorneNix", "%s: notifyPebble(%s, %s)", this, title, message);
		try
		{
			Intent i = new Intent("com.getpebble.action.SEND_NOTIFICATION");
			HashMap<String, String> data = new HashMap<String, String>();
			data.put("title", title);
			data.put("body", message);
			JSONObject jsonData = new JSONObject(data);
			// notificationData is a JSON array with one object, e.g.
			// [{"title":"Hi","body":"Msg"}]; HashMap gives no fixed key order.
			String notificationData = new JSONArray().put(jsonData).toString();

			i.putExtra("messageType", "PEBBLE_ALERT");
			i.putExtra("sender", context.getString(R.string.app_name));
			i.putExtra("notificationData", notificationData);

			// The broadcast gives no delivery result; exceptions while building or sending are
			// only logged at debug level.
			context.sendBroadcast(i);
		}
		catch (Exception e)
		{
			Logger2.debug("TorneNix", "%s: error notifying Pebble%s", this, e);
		}
	}
}
