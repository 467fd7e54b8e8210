/*
 * Wraps one bold TextAppearanceSpan in the given colour, with no font family, no size override
 * (size 0) and no link colour.
 */
package com.p1.tornenix.activities.conversation;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.style.TextAppearanceSpan;

public final class ConversationTextStyle {
    public TextAppearanceSpan span;

    public ConversationTextStyle(int colour) {
        span = new TextAppearanceSpan(null, Typeface.BOLD, 0, ColorStateList.valueOf(colour), null);
    }
}
