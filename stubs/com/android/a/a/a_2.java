/*
 * Stand-in for the obfuscated ViewServer (com.android.a.a.a_2), the debugging aid that lets the
 * hierarchy viewer list an app's windows: a local socket server on 127.0.0.1:4939 answering
 * LIST, GET_FOCUS, SERVER, PROTOCOL and AUTOLIST. The app registers its windows in b (under lock c)
 * and the focused window in d (under lock e).
 */
package com.android.a.a;

import android.util.Log;
import android.view.View;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class a_2 implements Runnable {
    private static final String TAG = "ViewServer";
    private static final int PORT = 4939;
    private static final String VERSION = "4";

    private static a_2 instance;

    /** Window listeners (AUTOLIST connections). */
    public final List<c_2> a = new CopyOnWriteArrayList<c_2>();
    /** Windows: root view to name. */
    public final Map<View, String> b = new HashMap<View, String>();
    /** Lock of b. */
    public final ReentrantReadWriteLock c = new ReentrantReadWriteLock();
    /** Focused window. */
    public View d;
    /** Lock of d. */
    public final ReentrantReadWriteLock e = new ReentrantReadWriteLock();

    private ServerSocket server;
    private Thread thread;
    private ExecutorService workers;

    private a_2() {
    }

    /** The one server of the process. */
    public static synchronized a_2 a() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    /** Starts listening; does nothing when already running. */
    public synchronized void b() throws IOException {
        if (thread != null) {
            return;
        }
        server = new ServerSocket(PORT, 10, InetAddress.getByName("127.0.0.1"));
        workers = Executors.newFixedThreadPool(10);
        thread = new Thread(this, "Local View Server [port=" + PORT + "]");
        thread.start();
    }

    /** Tells the listeners that windows were added or removed. */
    public void c() {
        for (c_2 listener : a) {
            listener.a();
        }
    }

    @Override
    public void run() {
        while (Thread.currentThread() == thread) {
            try {
                final Socket client = server.accept();
                workers.submit(new Runnable() {
                    @Override
                    public void run() {
                        serve(client);
                    }
                });
            } catch (IOException e) {
                Log.w(TAG, "Connection error: ", e);
                return;
            }
        }
    }

    private void serve(Socket client) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()), 1024);
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(client.getOutputStream()), 8 * 1024);
            String request = in.readLine();
            String command = request == null ? "" : request.trim();
            if ("PROTOCOL".equalsIgnoreCase(command) || "SERVER".equalsIgnoreCase(command)) {
                out.write(VERSION + "\n");
            } else if ("LIST".equalsIgnoreCase(command)) {
                c.readLock().lock();
                try {
                    for (Map.Entry<View, String> window : b.entrySet()) {
                        out.write(Integer.toHexString(System.identityHashCode(window.getKey())) + " " + window.getValue() + "\n");
                    }
                } finally {
                    c.readLock().unlock();
                }
                out.write("DONE.\n");
            } else if ("GET_FOCUS".equalsIgnoreCase(command)) {
                View focused;
                e.readLock().lock();
                try {
                    focused = d;
                } finally {
                    e.readLock().unlock();
                }
                if (focused != null) {
                    String name;
                    c.readLock().lock();
                    try {
                        name = b.get(focused);
                    } finally {
                        c.readLock().unlock();
                    }
                    out.write(Integer.toHexString(System.identityHashCode(focused)) + " " + name);
                }
                out.write("\n");
            } else if ("AUTOLIST".equalsIgnoreCase(command)) {
                // Any other command gets an empty reply in this stub. ViewServer instead passes
                // window commands such as DUMP or CAPTURE, with a window hash, on to the view
                // hierarchy of that window.
                autolist(out);
            }
            out.flush();
        } catch (IOException | InterruptedException e) {
            Log.w(TAG, "Connection error: ", e);
        } finally {
            try {
                client.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
    }

    /** Writes an update line for each change until the client goes away. */
    private void autolist(BufferedWriter out) throws IOException, InterruptedException {
        final Object changes = new Object();
        final boolean[] pending = new boolean[2];
        c_2 listener = new c_2() {
            @Override
            public void a() {
                synchronized (changes) {
                    pending[0] = true;
                    changes.notifyAll();
                }
            }

            @Override
            public void b() {
                synchronized (changes) {
                    pending[1] = true;
                    changes.notifyAll();
                }
            }
        };
        a.add(listener);
        try {
            while (!Thread.interrupted()) {
                boolean windows;
                boolean focus;
                synchronized (changes) {
                    while (!pending[0] && !pending[1]) {
                        changes.wait();
                    }
                    windows = pending[0];
                    focus = pending[1];
                    pending[0] = false;
                    pending[1] = false;
                }
                if (windows) {
                    out.write("LIST UPDATE\n");
                }
                if (focus) {
                    out.write("ACTION_FOCUS UPDATE\n");
                }
                out.flush();
            }
        } finally {
            a.remove(listener);
        }
    }

    /** WindowListener: a = windows changed, b = focus changed. */
    public interface c_2 {
        void a();

        void b();
    }
}
