/*
 * Part of the stand-in for HoloColorPicker (com.larswerkman.holocolorpicker): a horizontal bar with
 * a pointer to drag, giving one part of the picker's colour as a fraction from 0 (left) to 1 (right).
 */
package com.larswerkman.holocolorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

abstract class ColorBar extends View {
    ColorPicker picker;
    /** Where the pointer is, from 0 to 1. */
    float position = 1f;
    /** The colour the bar was given. */
    int baseColor;

    private final float density;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Reads nothing from attrs, so size and radius are fixed in dp, where HoloColorPicker's bars
     * take their length, thickness, pointer radius and orientation from them.
     */
    ColorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setColorPicker(ColorPicker picker) {
        this.picker = picker;
        invalidate();
    }

    /** The bar's colour; the pointer stays where it is, and the picker's colour follows. */
    public void setColor(int color) {
        baseColor = color;
        changed();
    }

    final void changed() {
        invalidate();
        if (picker != null) {
            picker.update();
        }
    }

    /** Colour at the left end. */
    abstract int startColor();

    /** Colour at the right end. */
    abstract int endColor();

    /** Colour under the pointer. */
    abstract int pointerColor();

    private float pointerRadius() {
        return 14 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (240 * density), widthMeasureSpec),
                resolveSize((int) (2 * pointerRadius()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = pointerRadius();
        float left = radius;
        float right = getWidth() - radius;
        float cy = getHeight() / 2f;
        float thickness = 4 * density;
        barPaint.setShader(new LinearGradient(left, 0, right, 0, startColor(), endColor(), Shader.TileMode.CLAMP));
        canvas.drawRect(left, cy - thickness / 2, right, cy + thickness / 2, barPaint);
        pointerPaint.setColor(pointerColor());
        canvas.drawCircle(left + position * (right - left), cy, radius, pointerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float radius = pointerRadius();
                float length = Math.max(1f, getWidth() - 2 * radius);
                position = Math.max(0f, Math.min(1f, (event.getX() - radius) / length));
                changed();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return false;
        }
    }

    /** The picker's hue, or the bar's own colour's when it has no picker. */
    final float hue() {
        if (picker != null) {
            return picker.getHue();
        }
        float[] hsv = new float[3];
        android.graphics.Color.colorToHSV(baseColor, hsv);
        return hsv[0];
    }
}
