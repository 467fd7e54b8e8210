/*
 * Extends SpannableStringBuilder with appends that can be chained and that can attach a span to
 * exactly the text being appended.
 */
package com.tornenix.util;

import android.text.Spanned;
import android.text.style.ReplacementSpan;

/**
 * A SpannableStringBuilder whose appends return the builder itself, so text and spans can be added
 * in one chain.
 */
public final class SpannableTextBuilder extends android.text.SpannableStringBuilder {

    @Override
    public SpannableTextBuilder append(CharSequence text) {
        super.append(text);
        return this;
    }

    /**
     * Appends text and covers exactly the appended part with span, using the given Spanned flags.
     */
    public SpannableTextBuilder appendSpanned(CharSequence text, Object span, int flags) {
        // The start is taken before appending, so the span covers only the new text. Empty text
        // would give a zero-length span, which SpannableStringBuilder rejects with
        // SPAN_EXCLUSIVE_EXCLUSIVE.
        int start = length();
        super.append(text);
        setSpan(span, start, length(), flags);
        return this;
    }

    /**
     * Appends one placeholder character that span draws over, e.g. an image span.
     */
    public SpannableTextBuilder append(ReplacementSpan span) {
        // The span is exclusive on both sides, so text appended later next to the placeholder is
        // not taken into it.
        return appendSpanned(" ", span, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
