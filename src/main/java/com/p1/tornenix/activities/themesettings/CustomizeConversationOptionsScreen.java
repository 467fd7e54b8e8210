/*
 * Abstract LinearLayout for an options page that owns a NavigationBar title bar, found after
 * inflation, and lets callers set its title and show or hide it.
 */
package com.p1.tornenix.activities.themesettings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tornenix.R;
import com.p1.tornenix.activities.NavigationBar;

public abstract class CustomizeConversationOptionsScreen extends LinearLayout implements TitleBarHost {
    protected NavigationBar titleBar;
    
    public CustomizeConversationOptionsScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        // Looked up only once inflation finishes, so calling setTitle or setTitleBarVisible
        // earlier meets a null titleBar.
        titleBar = (NavigationBar)findViewById(R.id.navigation_bar);
    }
    
    public void setTitle(CharSequence title) {
        setTitle(title, true);
    }
    
    @Override
    public void setTitle(CharSequence title, boolean titleBarVisible) {
        titleBar.setTitle(title);
        setTitleBarVisible(titleBarVisible);
    }

    @Override
    public void setTitleBarVisible(boolean visible) {
        // GONE frees the bar's space, and the parent is asked to lay out again so its content
        // reflows.
        titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        ((View)titleBar.getParent()).requestLayout();
    }
}
