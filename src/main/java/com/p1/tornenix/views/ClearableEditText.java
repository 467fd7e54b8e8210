/*
 * EditText that shows a clear icon in the right compound drawable slot only while it holds text.
 * An ACTION_UP inside the icon area empties the field, and the text watcher then hides the icon
 * again.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class ClearableEditText extends EditText implements TextWatcher, View.OnTouchListener {
    private Drawable clearIcon;
    
    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        clearIcon = getResources().getDrawable(android.R.drawable.presence_offline);
        // Bounds are set by hand because setCompoundDrawables, unlike its WithIntrinsicBounds
        // form, uses the bounds the drawable already has.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        // The view is its own touch listener; if another listener is set on it, tapping the icon
        // stops clearing the text.
        setOnTouchListener(this);
        addTextChangedListener(this);
        updateClearIcon();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Index 2 is the right drawable; it is absent while the text is empty, so touches go on as
        // usual.
        if (getCompoundDrawables()[2] == null) {
            return false;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }

        // The hit area runs from the icon's left edge to the view's right edge. With width 400,
        // right padding 16 and icon width 32, any x above 352 clears the field.
        if (event.getX() > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
            setText("");
        } else {
            return false;
        }

        // Consuming the ACTION_UP keeps the EditText's own handling, such as placing the cursor,
        // from running for this tap.
        return true;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateClearIcon();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
    
    private void updateClearIcon() {
        // Empty or null text removes the icon; the other three drawables are kept as they are.
        Drawable icon = TextUtils.isEmpty(getText()) ? null : clearIcon;
        setCompoundDrawables(
            getCompoundDrawables()[0],
            getCompoundDrawables()[1],
            icon,
            getCompoundDrawables()[3]);
    }
}
