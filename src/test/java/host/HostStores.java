/*
 * Sets up what the app expects from the phone under Robolectric. register installs the telephony
 * and contacts providers and the device id. addContact writes a raw contact with a name row and a
 * mobile-number row. registerSmsService installs a proxy "isms" binder. deliverSms plays an
 * incoming SMS by sending the broadcast, running the service it starts, and draining the loopers
 * and pending jobs. Tests call register before any other method here.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ISms;
import com.p1.tornenix.host.JobRunner;

import java.lang.reflect.Proxy;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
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

    /**
     * Only static methods are used, so no instance is made.
     */
    private HostStores() {
    }

    public static void register() {
        // The providers are registered under the platform authorities, so the app's ordinary
        // content URIs reach them.
        Robolectric.setupContentProvider(TelephonyStore.class, TelephonyStore.AUTHORITIES);
        Robolectric.setupContentProvider(ContactsStore.class, ContactsStore.AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();
        // The device id is set on the shadow of the app's TelephonyManager, so the app reads it
        // through the usual service.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
    }

    /** A contact with a name and a mobile number in the contacts store; gives its id. */
    public static long addContact(String name, String number) {
        Context context = RuntimeEnvironment.getApplication();
        // A raw contact with no values gets its id parsed from the returned Uri. The id ties the
        // data rows below to it.
        long id = ContentUris.parseId(context.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
        ContentValues data = new ContentValues();
        data.put(ContactsContract.Data.RAW_CONTACT_ID, id);
        data.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        data.put(ContactsContract.Data.DATA1, name);
        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, data);
        // The same ContentValues is reused. RAW_CONTACT_ID carries over, MIMETYPE and DATA1 are
        // overwritten, and DATA2 adds the mobile phone type.
        data.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        data.put(ContactsContract.Data.DATA1, number);
        data.put(ContactsContract.Data.DATA2, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, data);
        return id;
    }

    /**
     * The phone's "isms" service, which Robolectric lacks and without which the platform
     * SmsManager refuses to divide or send a message. It prefers subscription 1, has no
     * carrier config values and answers nothing else.
     */
    public static void registerSmsService() {
        // The proxy answers by method name: preferred subscription 1, and a new Binder for
        // asBinder. Any other call gets a default for its return type.
        ISms isms = (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[] {ISms.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("getPreferredSmsSubscription")) return 1;
                    if (method.getName().equals("asBinder")) return new Binder();
                    Class<?> type = method.getReturnType();
                    if (type == Bundle.class) return new Bundle();
                    // Primitive returns need boxed defaults, because a proxy that returns null for
                    // a primitive return type throws NullPointerException. Other primitive types
                    // would still get null. Objects get null, except Bundle, which gets an empty
                    // one.
                    return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : type == long.class ? Long.valueOf(0) : null;
                });
        // Registering it under "isms" makes the service manager hand this proxy to platform code
        // that looks the service up.
        ShadowServiceManager.addBinderService("isms", ISms.class, isms);
    }

    /**
     * The phone delivers a received text, given as its PDU in hex: the SMS_DELIVER broadcast, the
     * service that the app's receiver starts, and the jobs that it enqueues.
     */
    public static void deliverSms(String pdu) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The PDU goes as bytes in a one-element "pdus" array with format "3gpp", as the
        // SMS_DELIVER intent carries it.
        app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION)
                .putExtra("pdus", new Object[] {hex(pdu)}).putExtra("format", "3gpp"));
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records a started service rather than running it. The service is therefore
        // built from the recorded intent's class and started by hand. If no service was started,
        // work is null and this line throws.
        Intent work = shadowOf(app).getNextStartedService();
        @SuppressWarnings("unchecked")
        Class<? extends Service> type = (Class<? extends Service>) Class.forName(work.getComponent().getClassName());
        // Runs onCreate and then onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(type, work).create().startCommand(0, 1);
        // The loopers are drained before and after the jobs, so the work a job posts also runs
        // before deliverSms returns.
        idleAll();
        JobRunner.runPending();
        idleAll();
    }

    /** Lets the main looper and the background loopers run what they have. */
    public static void idleAll() {
        // Work run on one looper can post to a looper already idled in the same pass. Three passes
        // handle chains up to that depth, and anything posted later stays queued.
        for (int i = 0; i < 3; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
        }
    }

    /**
     * Each pair of hex digits becomes one byte; for example, "ff" parses to 255 and casts to -1.
     * An odd trailing digit is dropped, and non-hex text throws NumberFormatException.
     */
    public static byte[] hex(String s) {
        byte[] bytes = new byte[s.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
