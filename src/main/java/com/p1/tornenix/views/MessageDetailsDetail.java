package com.p1.tornenix.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tornenix.ResourceIds;

/**
 * An item in the message details, which shows a heading and a value.
 */
public class MessageDetailsDetail extends LinearLayout
{
    private TextView headingView;
    private TextView valueView;

    
    public MessageDetailsDetail(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        
        // setHeading and setValue need these set, so call them only after inflation.
        headingView = (TextView)findViewById(ResourceIds.Id.detail_heading);
        valueView = (TextView)findViewById(ResourceIds.Id.detail_value);
    }
    
    
    public void setHeading(CharSequence heading)
    {
        SpannableStringBuilder text = new SpannableStringBuilder();
        text.append(heading);
        // Bold covers the whole heading; exclusive ends keep text inserted later at either edge
        // unbolded.
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        headingView.setText(text);
    }
    
    
    public void setValue(CharSequence value)
    {
        valueView.setText(value);
    }
    
    
    /**
     * Adds a detail to a MessageDetails container.
     * 
     * @param heading is the title for the detail.
     * @param value is the value for the detail
     * @param details is the MessageDetails container to add it to.
     * @param context to use.
     */
    public static void addDetail(CharSequence heading,
                                 CharSequence value,
                                 MessageDetails details,
                                 Context context)
    {
        // The resource's root must be a MessageDetailsDetail for this cast; with a null root its
        // own layout parameters are not applied and addView supplies defaults.
        MessageDetailsDetail detail = (MessageDetailsDetail)inflate(context,
                ResourceIds.LayoutResources.message_details_detail, null);
        detail.setHeading(heading);
        detail.setValue(value);
        details.addView(detail);
    }
    
    
    /**
     * @see #addDetail(CharSequence, CharSequence, MessageDetails, Context)
     */
    public static void addDetail(int headingStringId,
                                 CharSequence value,
                                 MessageDetails details,
                                 Context context)
    {
        // The heading resource is resolved with the given context.
        String heading = context.getString(headingStringId);
        addDetail(heading, value, details, context);
    }
    
    
    /**
     * @see #addDetail(CharSequence, CharSequence, MessageDetails, Context)
     */
    public static void addDetail(int headingStringId,
                                 int valueStringId,
                                 MessageDetails details,
                                 Context context)
    {
        addDetail(context.getString(headingStringId), context.getString(valueStringId), details, context);
    }
}
