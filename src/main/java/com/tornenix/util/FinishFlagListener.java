package com.tornenix.util;

import com.c.a.a_2;

/**
 * Animator listener that records a cancel: finished is set when the animation is cancelled, so the
 * end callback b(...) can tell a cancelled run from one that ran to its end.
 */
public abstract class FinishFlagListener implements a_2.a_3 {
    public boolean finished;

    @Override
    public void a(a_2 animation) {
    }

    /**
     * Called when the animation ends, also after a cancel.
     */
    @Override
    public void b(a_2 animation) {
    }

    @Override
    public void c(a_2 animation) {
        finished = true;
    }

    @Override
    public void d(a_2 animation) {
    }
}
