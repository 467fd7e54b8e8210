/*
 * Stand-in for HoloColorPicker's OpacityBar (com.larswerkman.holocolorpicker): the opacity of the
 * picker's colour, from transparent (left) to opaque (right).
 */
package com.larswerkman.holocolorpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class OpacityBar extends ColorBar {
    public OpacityBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int opaque() {
        return picker != null ? picker.getColor() | 0xFF000000 : baseColor | 0xFF000000;
    }

    @Override
    int startColor() {
        return opaque() & 0x00FFFFFF;
    }

    @Override
    int endColor() {
        return opaque();
    }

    @Override
    int pointerColor() {
        return Color.argb(Math.round(position * 255), Color.red(opaque()), Color.green(opaque()), Color.blue(opaque()));
    }
}
