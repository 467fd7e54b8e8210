/*
 * A list item showing an image preview, or a "none" label, beside a radio button. Its Checkable
 * methods delegate to the radio button, so a list's checked state shows as the radio selection.
 */
package com.p1.tornenix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tornenix.ResourceIds;
import com.tornenix.util.ViewUtils;

public class ImagePreferenceListItem extends LinearLayout implements Checkable
{
    private ImageView image;
    private TextView noneLabel;
    private RadioButton radioButton;

    public ImagePreferenceListItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        
        // These lookups must finish before any setter is called, since the setters dereference
        // these views.
        image = (ImageView) findViewById(ResourceIds.Id.image);
        noneLabel = (TextView) findViewById(ResourceIds.Id.none);
        radioButton = (RadioButton) findViewById(ResourceIds.Id.radio_button);
    }
    
    public void setImageResource(int imageResourceId)
    {
        // -1 marks the "none" choice: the image is hidden and the label shown, and no image
        // resource is loaded.
        if (imageResourceId == -1)
        {
            ViewUtils.setVisible(image, false);
            ViewUtils.setVisible(noneLabel, true);
        }
        else
        {
            ViewUtils.setVisible(image, true);
            ViewUtils.setVisible(noneLabel, false);
            image.setImageResource(imageResourceId);
        }
    }
    
    @Override
    public void setChecked(boolean checked)
    {
        radioButton.setChecked(checked);
    }

    @Override
    public boolean isChecked()
    {
        return radioButton.isChecked();
    }

    @Override
    public void toggle()
    {
        radioButton.toggle();
    }
}
