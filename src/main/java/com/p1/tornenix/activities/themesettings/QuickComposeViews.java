/*
 * Looks up the parts of a quick compose layout by resource id once, at construction: the message
 * field's top line, the button panel separator, the button panel and the content view. It keeps
 * them in public fields together with two fixed default colours that callers read.
 */
package com.p1.tornenix.activities.themesettings;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.tornenix.ResourceIds;
import com.p1.tornenix.activities.QuickComposeLayout;
import com.p1.tornenix.views.QuickComposeButtonPanel;

/**
 * Holds the views of a quick compose preview and its default colours.
 */
public final class QuickComposeViews {
    private Context context;
    private QuickComposeLayout quickComposeLayout;
    
    public ImageView messageFieldTopLine;
    public ImageView buttonPanelSeparator;
    public QuickComposeButtonPanel buttonPanel;
    public View contentView; 
    
    /**
     * lightColor can be reassigned by callers, while accentColor is final and stays at its
     * constructor value.
     */
    public int lightColor;
    
    public final int accentColor;
    
    public QuickComposeViews(Context context, QuickComposeLayout quickComposeLayout) {
        this.context = context;
        this.quickComposeLayout = quickComposeLayout;
        // Each cast assumes the view with that id has the expected type; a different view type
        // makes the constructor throw ClassCastException.
        messageFieldTopLine = (ImageView)quickComposeLayout.findViewById(ResourceIds.Id.quick_compose_messagefield_topline);
        buttonPanelSeparator = (ImageView)quickComposeLayout.findViewById(ResourceIds.Id.button_panel_separator);
        buttonPanel = (QuickComposeButtonPanel)quickComposeLayout.findViewById(ResourceIds.Id.buttonPanel);
        contentView = quickComposeLayout.findViewById(ResourceIds.Id.quick_compose_content);
        lightColor = 0xFFE3E3E3;
        accentColor = 0xFFB5BBBD;
    }
}
