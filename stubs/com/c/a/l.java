/*
 * Stand-in for the obfuscated copy of NineOldAndroids' ValueAnimator (com.c.a.l). A framework
 * android.animation.ValueAnimator does the work.
 */
package com.c.a;

import android.animation.ValueAnimator;

public class l extends a_2 {
    final ValueAnimator valueAnimator;

    private l(ValueAnimator valueAnimator) {
        super(valueAnimator);
        this.valueAnimator = valueAnimator;
    }

    /** ofInt(int...) */
    public static l a(int... values) {
        return new l(ValueAnimator.ofInt(values));
    }

    /** ofFloat(float...) */
    public static l a(float... values) {
        return new l(ValueAnimator.ofFloat(values));
    }

    /** setDuration(long) */
    public l a(long duration) {
        valueAnimator.setDuration(duration);
        return this;
    }

    /** addUpdateListener(AnimatorUpdateListener) */
    public void a(final b_2 listener) {
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                listener.a(l.this);
            }
        });
    }

    /** getAnimatedValue(): an Integer for a(int...), a Float for a(float...). */
    public Object e() {
        return valueAnimator.getAnimatedValue();
    }

    /**
     * AnimatorUpdateListener: a = onAnimationUpdate.
     */
    public interface b_2 {
        void a(l animation);
    }
}
