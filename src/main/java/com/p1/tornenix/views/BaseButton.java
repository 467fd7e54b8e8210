/*
 * Button that reads textAllCaps from the BaseTextView styleable and, before Ice Cream Sandwich,
 * emulates it with an upper-casing transformation. It then applies the shared text tint from its
 * attributes.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.tornenix.R;
import com.p1.tornenix.base.ViewTinter;
import com.tornenix.util.Util;

import java.util.Locale;

public class BaseButton extends Button {
    public BaseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BaseTextView);
        boolean allCaps = a.getBoolean(R.styleable.BaseTextView_textAllCaps, false);
        a.recycle();
        if (!Util.isIceCreamSandwichOrLater()) {
            if (allCaps) {
                setTransformationMethod(new UpperCaseTransformation(context));
            }
        }

        ViewTinter.getInstance().applyTextTint(this, attrs);
    }
    
    static final class UpperCaseTransformation implements TransformationMethod {
        private final Locale locale;
        
        UpperCaseTransformation(Context context) {
            // The locale is read once, so a locale change later does not affect a button that
            // already exists.
            locale = context.getResources().getConfiguration().locale;
        }

        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            // Null text stays null. Any other text goes through toString, so styled spans are
            // dropped.
            return source != null ? source.toString().toUpperCase(locale) : null;
        }
        
        @Override
        public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {}
    }
}
