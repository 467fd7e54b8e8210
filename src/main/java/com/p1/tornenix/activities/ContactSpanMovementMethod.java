/*
 * Maps a touch point to a text offset. A touch on a ContactAtomSpan selects it on ACTION_DOWN and
 * deletes it on ACTION_UP; every other touch falls through to scrolling. The deletion is posted to
 * the widget so it runs after the current event has been handled. getInstance returns one shared
 * instance.
 */
package com.p1.tornenix.activities;

import android.text.Annotation;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import com.tornenix.util.Util;

/**
 * A movement method that lets ContactAtomSpans be selected and removed by touch.
 */
public final class ContactSpanMovementMethod extends ScrollingMovementMethod {
    /**
     * The class keeps no per-widget state, so a single instance can serve every text field.
     */
    private static final ContactSpanMovementMethod INSTANCE = new ContactSpanMovementMethod();
    
    public static ContactSpanMovementMethod getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean onTouchEvent(final TextView widget, final Spannable spannable, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates: touch x=100 with left padding 16
            // and scrollX 0 gives 84.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            final Layout layout = widget.getLayout();
            final int line = layout.getLineForVertical(y);
            final int offset = layout.getOffsetForHorizontal(line, x);

            // A zero-length query returns the spans that cover the touched offset; only spans[0]
            // is acted on.
            final ContactAtomSpan[] spans = spannable.getSpans(offset, offset, ContactAtomSpan.class);

            if (spans.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    widget.post(new Runnable() {
                        @Override
                        public void run() {
                            // Start and end are read inside the posted runnable from the original
                            // spannable, before the copy is edited.
                            int spanStart = spannable.getSpanStart(spans[0]);
                            int spanEnd = spannable.getSpanEnd(spans[0]);
                            SpannableStringBuilder newSpannable = new SpannableStringBuilder(spannable);
                            newSpannable.removeSpan(spans[0]);
                            // Remove annotations in contact span.
                            Util.removeSpans(newSpannable, spanStart, spanEnd, Annotation.class);
                            // Also remove the ", " separator that follows the contact
                            int endPos = spanEnd;
                            // The ", " after the atom is deleted along with it when it is present:
                            // a span at 0..5 followed by ", " deletes 0..7.
                            if ((endPos + 2 <= spannable.length())
                                    && (spannable.subSequence(endPos, endPos + 2)
                                            .toString().equals(", ")))
                                endPos += 2;
                            newSpannable.delete(spanStart, endPos);

                            // Set the new spannable
                            widget.setText(newSpannable);

                            int cursorPos = spanStart;

                            // If the cursor pos is outside the text, reset as follows:
                            if (cursorPos >= widget.getText().length())
                                cursorPos = widget.getText().length();

                            Selection.setSelection((Spannable) widget.getText(), cursorPos);
                        }
                    });
                } else {
                    Selection.setSelection(spannable,
                            spannable.getSpanStart(spans[0]),
                            spannable.getSpanEnd(spans[0]));
                }
                // Consuming the event stops the scrolling superclass from also handling a touch on
                // an atom.
                return true;
            }
        }
        return super.onTouchEvent(widget, spannable, event);
    }
}
