package com.p1.tornenix.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Layout;
import android.util.AttributeSet;

import com.p1.tornenix.base.BaseTextView;

/**
 * Sometimes TextViews with android:ellipsize="end" miss the ellipses at the end of the line.
 * Before drawing, this class cuts the laid out text at the first U+FEFF character, if there is one.
 * The text last set from outside is remembered so that it can be set again when the typeface or
 * text size changes.
 */
public class TextViewWithEllipsesFix extends BaseTextView {

    private CharSequence lastText;
    private boolean updatingText = false;

    public TextViewWithEllipsesFix(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout != null) {
            CharSequence text = layout.getText();
            int indexOfLR = text.toString().indexOf('\uFEFF');
            if (indexOfLR != -1) {
                // The flag stops onTextChanged from recording the cut text as lastText. A later
                // typeface or size change can then restore the full text.
                updatingText = true;
                CharSequence newText = text.subSequence(0, indexOfLR);
                setText(newText);
                updatingText = false;
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        // Setting lastText again makes the layout rebuild from the full text with the new
        // typeface.
        setText(lastText);
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        setText(lastText);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        if (!updatingText) {
            lastText = text;
        }
    }
    
}
