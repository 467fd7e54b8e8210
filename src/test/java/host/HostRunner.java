/*
 * The constructor starts the web server once per JVM and points the http.proxyHost and
 * http.proxyPort system properties at it on loopback. Before each test, beforeTest finds every
 * PER_PROCESS field in the sandbox's class loader, empties it or sets it to null, and only then
 * lets the superclass set up the test.
 */
package host;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.net.InetAddress;
import java.util.Map;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

import server.WebServer;

/**
 * Robolectric's runner with the end of the app's process played between tests. On a phone the
 * app's per-process caches live as long as the process; under Robolectric every test starts a new
 * Application in the same class loader, and the background loopers of the last test are quit.
 * The caches that TorneNix.onCreate builds only once per process (their init keeps an existing
 * instance), the set of sends in flight and the notifier's last shown messages are dropped before
 * each test's Application is made, so its start builds them again, as a new process would.
 * It also gives the phone its network: the app's HTTP requests go to the web stand-in
 * (server.WebServer), started once, as their proxy, so every address in the code stays as written.
 */
public class HostRunner extends RobolectricTestRunner {
    /**
     * Each entry is a class name and one of its static fields. If a class or field is missing,
     * beforeTest throws, and every test run by this runner fails.
     */
    private static final String[][] PER_PROCESS = {
        // The app's event bus: the screens of an earlier test left on it would get this test's events.
        { "de.greenrobot.event.EventBus", "defaultInstance" },
        { "com.tornenix.TorneNix", "analytics" },
        { "com.tornenix.CanonicalAddressCache", "instance" },
        { "com.tornenix.RecipientListCache", "instance" },
        { "com.tornenix.MmsThreadTextCache", "instance" },
        { "com.tornenix.ContactImageCache", "instance" },
        { "com.p1.tornenix.sms.PendingSmsRegistry", "pendingNumbers" },
        { "com.tornenix.util.MessageNotifier", "shownNewest" },
    };

    /**
     * The runner is made once per test class. The flag, read and set under the class lock, keeps
     * the server from starting again.
     */
    private static boolean networkUp;

    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        synchronized (HostRunner.class) {
            if (!networkUp) {
                try {
                    // start gives the port the server listens on, which becomes the proxy port. An
                    // IOException becomes an InitializationError, so this class's tests do not
                    // run.
                    System.setProperty("http.proxyPort", String.valueOf(WebServer.start()));
                } catch (IOException e) {
                    throw new InitializationError(e);
                }
                System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostName());
                networkUp = true;
            }
        }
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        for (String[] holder : PER_PROCESS) {
            // The app's classes are loaded by the sandbox's class loader. The field of that
            // loader's copy of the class is the one the app reads.
            Field field = Class.forName(holder[0], false, sandbox.getRobolectricClassLoader()).getDeclaredField(holder[1]);
            field.setAccessible(true);
            // Collections and maps are emptied in place, so holders that keep the same object
            // start empty. Any other value is set to null, so the next init builds a new one.
            if (field.get(null) instanceof Collection) {
                ((Collection<?>) field.get(null)).clear();
            } else if (field.get(null) instanceof Map) {
                ((Map<?, ?>) field.get(null)).clear();
            } else {
                field.set(null, null);
            }
        }
        // The reset comes first because the superclass's setup makes the Application, and its
        // start must find these holders empty.
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
