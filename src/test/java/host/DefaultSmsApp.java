package host;

import android.content.ComponentName;
import android.content.Context;
import android.os.UserHandle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The phone's default-SMS-app setting, played for the start and the tests (registered in
 * robolectric.properties): Robolectric's role service never names a holder of the SMS role, so
 * Telephony.Sms.getDefaultSmsPackage is always null. {@link #choose} is the user accepting the
 * system's "change default SMS app" prompt.
 */
@Implements(className = "com.android.internal.telephony.SmsApplication", isInAndroidSdk = false)
public class DefaultSmsApp {

    private static String packageName;

    public static void choose(String name) {
        packageName = name;
    }

    @Implementation
    protected static ComponentName getDefaultSmsApplication(Context context, boolean updateIfNeeded) {
        return packageName == null ? null : new ComponentName(packageName, "");
    }

    @Implementation
    protected static ComponentName getDefaultSmsApplicationAsUser(Context context, boolean updateIfNeeded, UserHandle user) {
        return getDefaultSmsApplication(context, updateIfNeeded);
    }

    @Resetter
    public static void reset() {
        packageName = null;
    }
}
