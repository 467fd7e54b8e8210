package com.tornenix.util;

import com.c.a.a_2;
import com.c.a.l;

/**
 * Listens to a value animator: each value update, the end and a cancel. Subclasses override only
 * what they need.
 */
public abstract class FinishListener implements l.b_2, a_2.a_3 {
    /**
     * Called for each new animated value.
     */
    public void onAnimationUpdate(l animation) {
    }

    /**
     * Called when the animation ends, also after a cancel.
     */
    public void onAnimationEnd() {
    }

    /**
     * Called when the animation is cancelled, before onAnimationEnd.
     */
    public void onAnimationCancel(a_2 animation) {
    }

    @Override
    public final void a(l animation) {
        onAnimationUpdate(animation);
    }

    @Override
    public final void a(a_2 animation) {
    }

    @Override
    public final void b(a_2 animation) {
        onAnimationEnd();
    }

    @Override
    public final void c(a_2 animation) {
        onAnimationCancel(animation);
    }

    @Override
    public final void d(a_2 animation) {
    }
}
