/*
 * Draws recipient entries in a comma-separated text field as "atoms". Each span inflates its own
 * TextView, measures and lays it out by hand once, and paints that view in place of the text it
 * covers. markContacts and wrapContacts scan the text between commas and attach spans to entries
 * that are numeric or that carry "name"/"number" Annotations. removeEmptySeparators tidies the ",
 * " separators that edits leave behind. Layout has to finish in the constructor because getSize
 * and draw read the view's laid-out width and baseline.
 */
package com.p1.tornenix.activities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Annotation;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tornenix.ResourceIds.Drawable2;
import com.tornenix.ResourceIds.LayoutResources;
import com.tornenix.util.PhoneNumbers;
import com.tornenix.util.Util;
import com.tornenix.util.WeakReferenceUtil;

import java.lang.ref.WeakReference;

public class ContactAtomSpan extends ImageSpan {
    
    private Context                          context;
    private TextView                         textView;
    private WeakReference<Drawable>          weakDrawable;
    
    private ContactAtomSpan(Context context, String text) {
        // The ImageSpan superclass gets the atom drawable and the entry text as its source.
        super(context.getResources().getDrawable(Drawable2.contact_atom), text);
        this.context = context;
        
        // Create a view to draw the contact text on.
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so no layout params are supplied; they are set on the next
        // line.
        textView = (TextView)inflater.inflate(LayoutResources.contact_atom, null, false);
        // The view is measured and laid out by hand below.
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(Color.BLACK);
        // Set the text
        textView.setText(text);
        // Set the background
        Drawable background = weakDrawable != null ? weakDrawable.get() : null;
        if (background == null) {
            background = getDrawable();
            weakDrawable = WeakReferenceUtil.weakRef(background);
        }
        textView.setBackgroundDrawable(background);
        // Add padding so that the text doesn't touch the left and right sides
        textView.setPadding(textView.getPaddingLeft() + Util.dpToPx(8.0F),
                textView.getPaddingTop(),
                textView.getPaddingRight() + Util.dpToPx(8.0F),
                textView.getPaddingBottom());
        // Measure and layout the text view
        textView.invalidate();
        textView.requestLayout();
        // Width is capped only at 10000 px and height at 80 dp. layout() then places the view at
        // 0,0 with its measured size, so getWidth and getBaseline return real values later.
        textView.measure(
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(Util.dpToPx(80.0F), View.MeasureSpec.AT_MOST));
        textView.layout(
                0,
                0,
                textView.getMeasuredWidth(),
                textView.getMeasuredHeight());
    }
    
    @Override
    public Drawable getDrawable(){
        // Loads a new drawable from resources on every call rather than returning the one held by
        // the ImageSpan.
        return context.getResources().getDrawable(Drawable2.contact_atom);
    }
    
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // Move the canvas so that the text view's baseline sits on y.
        canvas.save();
        // Example: x=12, y=40 and a baseline of 15 puts the view's top-left corner at (12, 25), so
        // its text sits on the line's baseline.
        canvas.translate(x, y - textView.getBaseline());
        
        // Draw the text view
        textView.draw(canvas);
        
        // Restore
        canvas.restore();
    }
    
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Only the width is reported; fm is left untouched, so the span does not change the line
        // height.
        return textView.getWidth();
    }
    
    public static void attachSpan(Spannable spannable, Context context, String name, String number, int start, int end) {
        // The number is shown when no name is given. Exclusive-exclusive means text typed right at
        // either edge of the span is not absorbed into it.
        ContactAtomSpan span = new ContactAtomSpan(context, (name == null) ? number : name);
        spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Returns true only when the text had no atom spans when the scan began and the scan attached
     * at least one.
     */
    public static boolean markContacts(Context context, Spannable spannable) {
        boolean autoFocus = false;
        
        int spannableLength = spannable.length();
        
        if (spannableLength == 0) return autoFocus;

        ContactAtomSpan[] spans = spannable.getSpans(0, spannable.length(), ContactAtomSpan.class);
        boolean noSpans = (spans==null || spans.length==0);
        
        int stringStart = 0;
        int ptr = 0;
        // Work happens only at commas, so a last entry with no trailing comma is never wrapped
        // here; wrapContacts handles that case. Empty segments such as those between ",," are
        // skipped by the ptr > stringStart test.
        while (ptr < spannableLength + 1) {
            if ((ptr < spannableLength) && (spannable.charAt(ptr) == ',')) {
                if (ptr > stringStart) {
                    spans = spannable.getSpans(stringStart, ptr, ContactAtomSpan.class);
                    String text = spannable.subSequence(stringStart, ptr).toString();
                    
                    // If there is no contact span yet...
                    if (spans != null && spans.length==0) {
                        // and it is numeric...
                        if (PhoneNumbers.isNumeric(text)) {
                            // Attach a contact span to those with no name
                            if (PhoneNumbers.isNumeric(text)) {
                                attachSpan(spannable, context, null, text, stringStart, ptr);
                                if (noSpans && (autoFocus == false)) {
                                    autoFocus = true;
                                }
                            }
                        } else {
                            // Non-numeric text is wrapped only when it carries Annotations; the
                            // "name" annotation is displayed, with "number" as the fallback when
                            // the name is null.
                            Annotation[] annotations = spannable.getSpans(stringStart, ptr, Annotation.class);
                            if (annotations!=null && annotations.length>0) {
                                attachSpan(spannable, context, Util.getAnnotationValue(annotations, "name"), Util.getAnnotationValue(annotations, "number"), stringStart, ptr);
                                if (noSpans && (autoFocus == false)) {
                                    autoFocus = true;
                                }
                            }
                        }
                    }
                }

                // Start the new string after the spaces that follow the comma
                do {
                    ptr++;
                } while (ptr < spannableLength && spannable.charAt(ptr) == ' ');
                stringStart = ptr;
            } else {
                ptr++;
            }
        }
        
        return autoFocus;
    }

    /**
     * Example: ", a, , b, " becomes ", a, b, " in the loop, then "a, b, " when the leading
     * separator goes, then "a, b" when the trailing one goes. At most one leading and one trailing
     * separator are removed.
     */
    public static void removeEmptySeparators(SpannableStringBuilder spannable) {
        // Collapse ", , " sequences to ", ".
        String s = spannable.toString();
        int index;
        // The string is rebuilt after each deletion because every later index shifts by two.
        while ((index = s.indexOf(", , ")) != -1) {
            spannable.delete(index, index + 2);
            s = spannable.toString();
        }
        
        // Remove ", " from the start if it's there
        if (s.startsWith(", ")) {
            spannable.delete(0, 2);
        }
        
        // Remove ", " from the end if it's there
        s = spannable.toString();
        if (s.endsWith(", ")) {
            index = s.lastIndexOf(", ");
            spannable.delete(index, index + 2);
        }
    }

    /**
     * Handles comma-separated entries like markContacts does, but only for numeric text. It also
     * wraps a numeric final entry and appends ", " after it. spannableLength is captured before
     * that append, so the new separator is never scanned.
     */
    public static void wrapContacts(Context context, SpannableStringBuilder spannable) {
        int spannableLength = spannable.length();
        
        if (spannableLength == 0) return;

        int stringStart = 0;
        int ptr = 0;
        while (ptr < spannableLength + 1) {
            if (ptr < spannableLength && spannable.charAt(ptr) == ',') {
                if (ptr > stringStart) {
                    ContactAtomSpan[] spans = spannable.getSpans(stringStart, ptr, ContactAtomSpan.class);
                    String text = spannable.subSequence(stringStart, ptr).toString();
                    if (spans == null || spans.length==0) {
                        if (PhoneNumbers.isNumeric(text)) {
                            // Attach a contact span to those with no name
                            attachSpan(spannable, context, null, text, stringStart, ptr);
                        }
                    }
                }
                // Start the new string after the spaces that follow the comma
                do {
                    ptr++;
                } while (ptr < spannableLength && spannable.charAt(ptr) == ' ');
                stringStart = ptr;
            } else if (ptr == spannableLength) {
                String text = spannable.subSequence(stringStart, ptr).toString();
                if (PhoneNumbers.isNumeric(text)) {
                    ContactAtomSpan[] spans = spannable.getSpans(stringStart, ptr, ContactAtomSpan.class);
                    if (spans != null && spans.length != 0) {
                        // Any span already on the final entry is removed first, so the entry ends
                        // up with exactly one atom.
                        Util.removeSpans(spannable, stringStart, ptr, ContactAtomSpan.class);
                    }
                    attachSpan(spannable, context, null, text, stringStart, ptr);
                    spannable.append(", ");
                }
                ptr++;
            } else {
                ptr++;
            }
        }
    }
}
