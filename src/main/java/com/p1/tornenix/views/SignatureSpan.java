/*
 * Text appearance span that uses the inMessageSignatureText style to mark signatures in an
 * Editable; findLastSignature picks the one that starts furthest into the text.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.text.Editable;
import android.text.style.TextAppearanceSpan;

import com.tornenix.ResourceIds;

public class SignatureSpan extends TextAppearanceSpan {
    public SignatureSpan(Context context) {
        super(context, ResourceIds.Style.inMessageSignatureText);
    }
    
    /**
     * Returns the signature span that starts last in the text, or null if there is none.
     */
    public static SignatureSpan findLastSignature(Editable text) {
        SignatureSpan smallestSignatureTextSpan = null;
        
        // Keeps the span with the greatest start; among equal starts the first one returned wins,
        // and text with no such spans gives null.
        for (SignatureSpan currentSignatureTextSpan: text.getSpans(0, text.length(), SignatureSpan.class)) {
            if ((smallestSignatureTextSpan == null) || (text.getSpanStart(smallestSignatureTextSpan) < text.getSpanStart(currentSignatureTextSpan))) {
                smallestSignatureTextSpan = currentSignatureTextSpan;
            }
        }
        
        return smallestSignatureTextSpan;
    }
}
