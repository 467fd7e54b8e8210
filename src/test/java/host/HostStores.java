package host;

import android.os.Binder;

import com.android.internal.telephony.ISms;

import java.lang.reflect.Proxy;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowServiceManager;

/**
 * Plays the phone's part under Robolectric: registers the stand-ins for the SMS/MMS store and the
 * contacts store (stubs/host), which the app finds through the platform authorities. StartApp and
 * the tests call register() once per test; each call starts from empty stores.
 */
public final class HostStores {
    private HostStores() {
    }

    public static void register() {
        Robolectric.setupContentProvider(TelephonyStore.class, TelephonyStore.AUTHORITIES);
        Robolectric.setupContentProvider(ContactsStore.class, ContactsStore.AUTHORITY);
    }

    /**
     * The phone's "isms" service, which Robolectric lacks and without which the platform
     * SmsManager refuses to divide or send a message. It prefers subscription 1 and answers
     * nothing else.
     */
    public static void registerSmsService() {
        ISms isms = (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[] {ISms.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("getPreferredSmsSubscription")) return 1;
                    if (method.getName().equals("asBinder")) return new Binder();
                    Class<?> type = method.getReturnType();
                    return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : type == long.class ? Long.valueOf(0) : null;
                });
        ShadowServiceManager.addBinderService("isms", ISms.class, isms);
    }
}
