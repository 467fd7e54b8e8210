/*
 * Draws a ring outline with an arc over it that shows progress as a fraction of a full turn,
 * starting at the top and running clockwise. Colours and stroke width come from the DonutProgress
 * styled attributes at construction, and the setters can change them later. setProgress redraws
 * only when the value actually changes.
 */
package com.p1.tornenix.activities.conversation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tornenix.ResourceIds;
import com.tornenix.util.ColorUtils;
import com.tornenix.util.Util;

public class DonutProgress extends View {
    private final RectF ovalBounds = new RectF();
    private final RectF arcBounds = new RectF();
    private final Paint outlinePaint = new Paint();
    private final Paint progressPaint;
    private float progress;

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);

        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeCap(Paint.Cap.SQUARE);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.SQUARE);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.DonutProgress);
        // The default outline is white passed through ColorUtils.withAlpha with 128; the default
        // progress colour is opaque white.
        setOutlineColor(typedArray.getColor(ResourceIds.Styleable.DonutProgress_outlineColor, ColorUtils.withAlpha(0xFFFFFFFF, 128)));
        setProgressColor(typedArray.getColor(ResourceIds.Styleable.DonutProgress_progressColor, 0xFFFFFFFF));
        // The stroke width is read as a float in dp (default 2) and converted to pixels for both
        // paints, so both strokes stay the same width.
        setStrokeWidth(typedArray.getFloat(ResourceIds.Styleable.DonutProgress_strokeWidth, 2));
        typedArray.recycle();

        // A plain View skips onDraw by default, and without this flag the ring would not be drawn.
        setWillNotDraw(false);
    }

    public void setOutlineColor(int color) {
        this.outlinePaint.setColor(color);
    }

    public void setProgressColor(int color) {
        this.progressPaint.setColor(color);
    }

    public void setStrokeWidth(float dp) {
        this.outlinePaint.setStrokeWidth(Util.dpToPx(dp));
        this.progressPaint.setStrokeWidth(Util.dpToPx(dp));
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float value) {
        // Skipping an equal value avoids a redundant invalidate when the same progress is set
        // again.
        if (progress != value) {
            this.progress = value;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        ovalBounds.set(0, 0, getWidth(), getHeight());
        // Half of a stroke lies outside its path, so insetting by half keeps the ring inside the
        // view. A 4 px stroke on a 100 px view puts the path from 2 to 98.
        float inset = outlinePaint.getStrokeWidth() / 2;
        ovalBounds.inset(inset, inset);
        arcBounds.set(ovalBounds);

        canvas.drawOval(ovalBounds, outlinePaint);
        // -90 degrees is twelve o'clock, and the value is not clamped: progress 0.25 sweeps 90
        // degrees to three o'clock.
        canvas.drawArc(arcBounds, -90, progress * 360, false, progressPaint);
    }
}
