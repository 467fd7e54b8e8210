/*
 * Draws a ring-shaped hue wheel: a path made of two concentric ovals, filled with a sweep gradient
 * centred on the view.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class ColourWheel extends View {

    public ColourWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Gives the wheel a floor of 100 by 100 pixels once inflation is done.
        setMinimumHeight(100);
        setMinimumWidth(100);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Rect bounds = new Rect(getLeft(), getTop(), getRight(), getBottom());
        RectF rect = new RectF(bounds);

        // Logs the bounds on every draw.
        Log.d("TorneNix", "Rect: " + rect);

        float centreX = rect.width() / 2f;
        float centreY = rect.height() / 2f;
        // The ratios make the ring fill the width. With a width of 320, the stroke is about 60 and
        // the radius 100, so the inner oval is 200 wide and the outer oval about 320.
        float strokeWidth = rect.width() / 5.33f;
        float radius = rect.width() / 3.2f;

        RectF r = new RectF(rect);
        r.inset(centreX - radius, centreY - radius);

        RectF r2 = new RectF(r);
        r2.inset(-strokeWidth, -strokeWidth);

        // Ring between the outer and inner ovals.
        Path p = new Path();
        p.addOval(r2, Path.Direction.CW);
        // The inner oval runs the opposite way, so under the default non-zero fill rule its area
        // is left unfilled and only the ring is painted.
        p.addOval(r, Path.Direction.CCW);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAlpha(255);

        paint.setDither(false);

        // Thirteen colour stops sit at even twelfths from 0 to 1, one position for each colour.
        SweepGradient s = new SweepGradient(centreX, centreY,
                new int[] { -8519936, -16711936, -16711811, -16711681, -16744961, -16776961, -8584961, -8584961, -65281,
                        -65411, -65536, -33536, -256 }, new float[] { 0f, 0.083333336f, 0.16666667f, 0.25f, 0.33333334f,
                        0.41666666f, 0.5f, 0.5833333f, 0.6666667f, 0.75f, 0.8333333f, 0.9166667f, 1f });
        paint.setShader(s);

        canvas.drawPath(p, paint);
    }

}
