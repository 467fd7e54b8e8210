package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ISms;

import java.lang.reflect.Proxy;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

/**
 * Plays the phone's part under Robolectric: registers the stand-ins for the SMS/MMS store and the
 * contacts store (stubs/host), which the app finds through the platform authorities, and gives
 * the phone's device id. StartApp and the tests call register() once per test; each call starts
 * from empty stores.
 */
public final class HostStores {
    /** The device id that the phone of the code's era gives the app (a test IMEI). */
    private static final String DEVICE_ID = "490154203237518";

    private HostStores() {
    }

    public static void register() {
        Robolectric.setupContentProvider(TelephonyStore.class, TelephonyStore.AUTHORITIES);
        Robolectric.setupContentProvider(ContactsStore.class, ContactsStore.AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
    }

    /**
     * The phone's "isms" service, which Robolectric lacks and without which the platform
     * SmsManager refuses to divide or send a message. It prefers subscription 1, has no
     * carrier config values and answers nothing else.
     */
    public static void registerSmsService() {
        ISms isms = (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[] {ISms.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("getPreferredSmsSubscription")) return 1;
                    if (method.getName().equals("asBinder")) return new Binder();
                    Class<?> type = method.getReturnType();
                    if (type == Bundle.class) return new Bundle();
                    return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : type == long.class ? Long.valueOf(0) : null;
                });
        ShadowServiceManager.addBinderService("isms", ISms.class, isms);
    }
}
