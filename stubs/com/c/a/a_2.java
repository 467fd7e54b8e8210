/*
 * Stand-in for the obfuscated copy of NineOldAndroids' Animator (com.c.a.a_2). The framework's
 * android.animation does the work: each stand-in wraps a framework animator.
 */
package com.c.a;

import android.animation.Animator;

public abstract class a_2 {
    final Animator animator;

    a_2(Animator animator) {
        this.animator = animator;
    }

    /** start() */
    public void a() {
        animator.start();
    }

    /** cancel() */
    public void b() {
        animator.cancel();
    }

    /** isRunning() */
    public boolean c() {
        return animator.isRunning();
    }

    /** addListener(AnimatorListener) */
    public void a(final a_3 listener) {
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.a(a_2.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.b(a_2.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.c(a_2.this);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                listener.d(a_2.this);
            }
        });
    }

    /**
     * AnimatorListener: a = start, b = end, c = cancel, d = repeat.
     */
    public interface a_3 {
        void a(a_2 animation);

        void b(a_2 animation);

        void c(a_2 animation);

        void d(a_2 animation);
    }
}
