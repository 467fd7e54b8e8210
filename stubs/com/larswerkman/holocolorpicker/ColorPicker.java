/*
 * Stand-in for HoloColorPicker's ColorPicker (com.larswerkman.holocolorpicker). The app's code sets
 * the picker's fields a (wheel colour), b, c and d (the bars) itself, which the served library keeps
 * private, so this is a small picker of its own: a hue wheel with a pointer to drag, and a centre
 * showing the chosen colour (beside the old one, if shown). The bars attached in b, c and d give
 * the opacity, saturation and value of the chosen colour.
 */
package com.larswerkman.holocolorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPicker extends View {
    /** Hues clockwise from 3 o'clock; the hue falls as the angle grows. */
    private static final int[] WHEEL_COLORS = {
        0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000
    };

    /** Colour on the wheel under the pointer: the hue at full saturation and value. */
    public int a = Color.RED;
    public OpacityBar b;
    public SaturationBar c;
    public ValueBar d;

    private float hue;
    private int newCenterColor = Color.RED;
    private int oldCenterColor;
    private boolean hasOldCenterColor;
    private boolean showOldCenterColor = true;
    private OnColorChangedListener listener;
    private int notifiedColor;

    private final float density;
    private final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF centerBounds = new RectF();
    private boolean dragging;

    /**
     * Passes attrs only to View, where HoloColorPicker's picker also reads its wheel and pointer
     * sizes from them.
     */
    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        wheelPaint.setStyle(Paint.Style.STROKE);
        wheelPaint.setStrokeWidth(8 * density);
    }

    /** The chosen colour. */
    public int getColor() {
        return newCenterColor;
    }

    /** Shows color: the wheel moves to its hue and the bars to its opacity, saturation and value. */
    public void setColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hue = hsv[0];
        a = Color.HSVToColor(new float[] {hue, 1f, 1f});
        if (b != null) {
            b.position = Color.alpha(color) / 255f;
            b.invalidate();
        }
        if (c != null) {
            c.position = hsv[1];
            c.invalidate();
        }
        if (d != null) {
            d.position = hsv[2];
            d.invalidate();
        }
        setNewCenterColor(color);
    }

    /** Sets the chosen colour; the listener hears of each new one. */
    public void setNewCenterColor(int color) {
        newCenterColor = color;
        if (!hasOldCenterColor) {
            oldCenterColor = color;
            hasOldCenterColor = true;
        }
        if (listener != null && color != notifiedColor) {
            notifiedColor = color;
            listener.onColorChanged(color);
        }
        invalidate();
    }

    public void setShowOldCenterColor(boolean show) {
        showOldCenterColor = show;
        invalidate();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    /** The chosen colour made from the wheel's hue and the attached bars. */
    final void update() {
        float saturation = c != null ? c.position : 1f;
        float value = d != null ? d.position : 1f;
        int alpha = b != null ? Math.round(b.position * 255) : 255;
        setNewCenterColor(Color.HSVToColor(alpha, new float[] {hue, saturation, value}));
        invalidateBars();
    }

    final float getHue() {
        return hue;
    }

    private void invalidateBars() {
        if (b != null) {
            b.invalidate();
        }
        if (c != null) {
            c.invalidate();
        }
        if (d != null) {
            d.invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int preferred = (int) (248 * density);
        int size = Math.min(resolveSize(preferred, widthMeasureSpec), resolveSize(preferred, heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    private float pointerRadius() {
        return 14 * density;
    }

    private float wheelRadius() {
        return Math.min(getWidth(), getHeight()) / 2f - pointerRadius();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = wheelRadius();
        wheelPaint.setShader(new SweepGradient(cx, cy, WHEEL_COLORS, null));
        canvas.drawCircle(cx, cy, radius, wheelPaint);

        double angle = Math.toRadians((360f - hue) % 360f);
        fillPaint.setColor(a);
        canvas.drawCircle(cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)),
                pointerRadius(), fillPaint);

        float centerRadius = radius * 0.45f;
        centerBounds.set(cx - centerRadius, cy - centerRadius, cx + centerRadius, cy + centerRadius);
        if (showOldCenterColor) {
            fillPaint.setColor(oldCenterColor);
            canvas.drawArc(centerBounds, 90, 180, true, fillPaint);
            fillPaint.setColor(newCenterColor);
            canvas.drawArc(centerBounds, 270, 180, true, fillPaint);
        } else {
            fillPaint.setColor(newCenterColor);
            canvas.drawCircle(cx, cy, centerRadius, fillPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The centre shows colours; only the wheel around it picks one.
                dragging = Math.hypot(dx, dy) > wheelRadius() * 0.45f;
                if (!dragging) {
                    return false;
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
                    hue = (360f - (angle + 360f) % 360f) % 360f;
                    a = Color.HSVToColor(new float[] {hue, 1f, 1f});
                    // As in the library: the pure hue first, then the colour the bars make of it.
                    setNewCenterColor(a);
                    update();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return dragging;
        }
    }

    /** Hears each new chosen colour. */
    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }
}
