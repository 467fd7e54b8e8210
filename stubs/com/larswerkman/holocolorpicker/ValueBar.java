/*
 * Stand-in for HoloColorPicker's ValueBar (com.larswerkman.holocolorpicker): the value (brightness)
 * of the picker's colour, from black (left) to full brightness (right).
 */
package com.larswerkman.holocolorpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class ValueBar extends ColorBar {
    public ValueBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float saturation() {
        return picker != null && picker.c != null ? picker.c.position : 1f;
    }

    @Override
    int startColor() {
        return Color.BLACK;
    }

    @Override
    int endColor() {
        return Color.HSVToColor(new float[] {hue(), saturation(), 1f});
    }

    @Override
    int pointerColor() {
        return Color.HSVToColor(new float[] {hue(), saturation(), position});
    }
}
