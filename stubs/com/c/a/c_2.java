/*
 * Stand-in for the obfuscated copy of NineOldAndroids' AnimatorSet (com.c.a.c_2): start a(),
 * cancel b() and isRunning c() come from a_2; a framework AnimatorSet does the work.
 */
package com.c.a;

import android.animation.AnimatorSet;

public class c_2 extends a_2 {
    public c_2() {
        super(new AnimatorSet());
    }
}
