package com.p1.tornenix.activities.search;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;

import com.p1.tornenix.base.BaseTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text view of the name and message lines of a conversation row, which the search results reuse.
 */
public class SearchResultTextView extends BaseTextView {
    public SearchResultTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the text with each occurrence of the searched words, in any case, marked in the
     * highlight colour.
     */
    public final void setTextMarking(String text, String searched) {
        SpannableString marked = new SpannableString(text);
        Matcher matcher = Pattern.compile(Pattern.quote(searched), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(text);
        while (matcher.find()) {
            marked.setSpan(new BackgroundColorSpan(getHighlightColor()), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(marked);
    }
}
