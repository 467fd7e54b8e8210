package host;

import java.lang.reflect.Field;

/**
 * The end of the app's process, played between tests. On a phone the app's per-process caches live
 * as long as the process; under Robolectric every test starts a new Application in the same
 * class loader, and the background loopers of the last test are quit. The caches that
 * TorneNix.onCreate builds only once per process (init keeps an existing instance) are dropped
 * here, so the next test's start builds them again, as a new process would.
 */
public final class ProcessEnd {
    private static final String[][] PER_PROCESS = {
        { "com.tornenix.CanonicalAddressCache", "instance" },
        { "com.tornenix.RecipientListCache", "instance" },
        { "com.tornenix.MmsThreadTextCache", "instance" },
        { "com.tornenix.ContactImageCache", "instance" },
    };

    private ProcessEnd() {
    }

    public static void run() {
        for (String[] holder : PER_PROCESS) {
            try {
                Field field = Class.forName(holder[0]).getDeclaredField(holder[1]);
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
