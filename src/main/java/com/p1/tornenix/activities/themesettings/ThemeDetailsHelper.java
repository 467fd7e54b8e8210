/*
 * Holds a context for theme detail rows and hides text views whose value is empty.
 */
package com.p1.tornenix.activities.themesettings;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public final class ThemeDetailsHelper {
    Context context;
    
    public ThemeDetailsHelper(Context context) {
        this.context = context;
    }

    /**
     * value decides visibility and displayValue is what gets shown, so a formatted label can
     * depend on a raw field. A null or empty value sets the view to GONE, which also removes it
     * from layout.
     */
    static void setTextOrHide(TextView textView, CharSequence value, CharSequence displayValue) {
        if (!TextUtils.isEmpty(value)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(displayValue);
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}
