/*
 * A layout holding a button that, once inflated, opens the activity for getting more themes. The
 * listener is attached in onFinishInflate, after the children have been inflated and can be found.
 */
package com.p1.tornenix.activities.themesettings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tornenix.ResourceIds.Id;
import com.p1.tornenix.activities.themesettings.morethemes.GetMoreThemesActivity;

public class InstallMoreThemesButton extends LinearLayout
{
    public InstallMoreThemesButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    @Override
    protected void onFinishInflate()
    {
        // The click starts the activity from this view's context.
        Button button = (Button) findViewById(Id.install_more_themes);
        button.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    getContext().startActivity(GetMoreThemesActivity.createIntent(getContext()));
                }
            });
        super.onFinishInflate();
    }
}
