/*
 * A layout that inflates the drawer handle layout into itself and exposes the title and visibility
 * of its navigation bar. Both child views are found in onFinishInflate, so the setters only work
 * after inflation has finished.
 */
package com.p1.tornenix.activities.themesettings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tornenix.ResourceIds.Id;
import com.tornenix.ResourceIds.LayoutResources;
import com.p1.tornenix.activities.NavigationBar;

public class DrawerHandle extends LinearLayout
{
    private ImageView handleImage;
    private NavigationBar navigationBar;
    
    public DrawerHandle(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        inflate(context, LayoutResources.drawer_handle, this);
    }

    public void setTitle(CharSequence title)
    {
        setTitle(title, true);
    }
    
    public void setTitle(CharSequence title, boolean isNavigationBarVisible)
    {
        // Sets the title and then the bar's visibility; the single-argument form always makes the
        // bar visible.
        navigationBar.setTitle(title);
        setTitleBarVisible(isNavigationBarVisible);
    }

    public void setTitleBarVisible(boolean isVisible)
    {
        // GONE rather than INVISIBLE, so a hidden bar takes up no space.
        navigationBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
    
    public final boolean isTitleBarVisible()
    {
        return navigationBar.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onFinishInflate()
    {
        handleImage = (ImageView) findViewById(Id.handle_top);
        navigationBar = (NavigationBar) findViewById(Id.navigation_bar);
    }
    
    @Override
    public void setOnClickListener(OnClickListener listener)
    {
        super.setOnClickListener(listener);
        // The handle image gets the same listener, so a click on it acts like a click on the whole
        // handle.
        handleImage.setOnClickListener(listener);
    }
}
