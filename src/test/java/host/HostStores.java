package host;

import android.provider.ContactsContract;

import org.robolectric.Robolectric;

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
}
