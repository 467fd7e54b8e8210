/*
 * Stand-in for the obfuscated copy of NineOldAndroids' AnimatorProxy (com.c.c.a.a_2). The proxy
 * was only needed before API 11; here the framework's View.setRotation does the work.
 */
package com.c.c.a;

import android.os.Build;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public final class a_2 {
    /** NEEDS_PROXY: the framework has View properties from API 11 on. */
    public static final boolean a = Build.VERSION.SDK_INT < 11;

    private static final Map<View, a_2> PROXIES = new WeakHashMap<View, a_2>();

    private final WeakReference<View> view;

    /** Rotation in degrees, applied to the view by b(). */
    public float b;

    private a_2(View view) {
        this.view = new WeakReference<View>(view);
        this.b = view.getRotation();
    }

    /** wrap(View): one proxy for each view. */
    public static a_2 a(View view) {
        a_2 proxy = PROXIES.get(view);
        if (proxy == null) {
            proxy = new a_2(view);
            PROXIES.put(view, proxy);
        }
        return proxy;
    }

    /** prepareForUpdate(): the area the view covers now is redrawn. */
    public void a() {
        View v = view.get();
        if (v != null) {
            v.invalidate();
        }
    }

    /** invalidateAfterUpdate(): the new values reach the view, which is redrawn. */
    public void b() {
        View v = view.get();
        if (v != null) {
            // This stub sets the framework rotation directly. NineOldAndroids' AnimatorProxy
            // extends Animation and applies the rotation through its transformation instead.
            v.setRotation(b);
            v.invalidate();
        }
    }
}
