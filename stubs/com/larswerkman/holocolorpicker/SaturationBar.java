/*
 * Stand-in for HoloColorPicker's SaturationBar (com.larswerkman.holocolorpicker): the saturation of
 * the picker's colour, from white (left) to the full hue (right).
 */
package com.larswerkman.holocolorpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class SaturationBar extends ColorBar {
    public SaturationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Moves the pointer to saturation (0 to 1); the picker's colour follows. */
    public void setSaturation(float saturation) {
        position = Math.max(0f, Math.min(1f, saturation));
        changed();
    }

    @Override
    int startColor() {
        return Color.WHITE;
    }

    @Override
    int endColor() {
        return Color.HSVToColor(new float[] {hue(), 1f, 1f});
    }

    @Override
    int pointerColor() {
        return Color.HSVToColor(new float[] {hue(), position, 1f});
    }
}
