/*
 * An activity that previews and edits the quick-reply theme in a QuickReplyCustomizer. On first
 * launch it loads the theme from the "quickReplyTheme" intent extra and opens the drawer. When the
 * activity is recreated, it restores the customizer and the drawer state instead. On home it
 * copies the edited values into a new QuickReplyTheme and returns it, with a "changed" flag, as
 * the activity result. In landscape it sets the preview's width from the space beside the drawer
 * or its handle.
 */
package com.p1.tornenix.activities.themesettings;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tornenix.ResourceIds;
import com.p1.tornenix.activities.PlaybackListener;
import com.p1.tornenix.activities.quickreply.QuickReplyLayout;
import com.p1.tornenix.system.ThemeManager;
import com.p1.tornenix.theme.QuickReplyTheme;
import com.tornenix.util.WallpaperBackground;

public class CustomizeQuickReply extends BaseCustomizeDisplayActivity implements PlaybackListener
{
    public QuickReplyLayout quickReplyLayout;
    private QuickReplyCustomizer controller;
    
    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);

        quickReplyLayout = (QuickReplyLayout)findViewById(ResourceIds.Id.quick_reply_layout);
        ImageView background = (ImageView)findViewById(ResourceIds.Id.background);

        // The controller is created before both branches so that the first-launch path and the
        // restore path each fill it.
        controller = new QuickReplyCustomizer(this);
        background.setImageDrawable(WallpaperBackground.createBackground(this));
        if (bundle == null)
        {
            QuickReplyCustomizer customizer = controller;
            QuickReplyTheme quickReplyTheme = QuickReplyTheme.fromBundle(getIntent().getBundleExtra("quickReplyTheme"));
            // On first launch, the example content is shown before the theme passed in is applied.
            customizer.values.showExample();
            customizer.values.setTheme(quickReplyTheme);
            drawer.open();
        }
        else
        {
            // State is restored from the bundle written by onSaveInstanceState. A missing
            // "drawerOpened" key leaves the drawer closed.
            controller.restoreState(bundle);
            if (bundle.getBoolean("drawerOpened", false))
                drawer.open();
            else
                drawer.close();
            controller.waitForLayout();
        }
    }
    
    @Override
    protected final CustomizeDisplayController getController()
    {
        return controller;
    }

    @Override
    protected final void initViews()
    {
        setContentView(ResourceIds.LayoutResources.customize_quick_reply);
    }
    
    @Override
    protected final void onHomeSelected()
    {
        Intent intent = new Intent();
        QuickReplyCustomizer customizer = controller;
        
        Bundle bundle = new Bundle();
        // Values are copied one field at a time, and the names on the two sides do not line up.
        // For example, curtainColor goes to recentsHandleColor and linkFont goes to messageFont.
        // Only these assignments record which value goes where.
        QuickReplyTheme quickReplyTheme = new QuickReplyTheme();
        quickReplyTheme.backgroundColor = customizer.values.backgroundColor;
        quickReplyTheme.recentsHandleColor = customizer.values.curtainColor;
        quickReplyTheme.contactFontColor = customizer.values.messageTextColor;
        quickReplyTheme.contactFont = customizer.values.messageFont;
        quickReplyTheme.separatorColor = customizer.values.dividerColor;
        quickReplyTheme.messageFontColor = customizer.values.bodyColor;
        quickReplyTheme.messageFont = customizer.values.linkFont;
        quickReplyTheme.messageHyperlinkColor = customizer.values.linkColor;
        quickReplyTheme.dateFontColor = customizer.values.timestampColor;
        quickReplyTheme.dateFont = customizer.values.timestampFont;
        quickReplyTheme.buttonFontColor = customizer.values.buttonColor;
        quickReplyTheme.buttonFont = customizer.values.buttonFont;
        quickReplyTheme.characterCounterFontColor = customizer.values.counterSize;
        quickReplyTheme.characterCounterFont = customizer.values.counterFont;
        quickReplyTheme.plusPanelDarkMode = customizer.values.darkMode;
        quickReplyTheme.toBundle(bundle);
        intent.putExtra("quickReplyTheme", bundle);
        
        // Tells the caller whether anything was edited, alongside the theme itself.
        intent.putExtra("changed", controller.isSettingsChanged());
        
        // Only sets the result. It does not finish the activity.
        setResult(RESULT_OK, intent);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        
        // Saved under the key that onCreate reads when restoring.
        bundle.putBoolean("drawerOpened", drawer.isOpened());
        controller.saveState(bundle);
    }
    
    @Override
    final void onDrawerStateChanged()
    {
        if (drawer.isOpened())
        {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                // A drawer width of 0, meaning it has not been laid out yet, is treated as 300.
                // For example, a 1280-wide display with a 400-wide drawer gives 880, and the width
                // becomes 930. With width 0 it gives 980, and the width becomes 1030.
                int visibleWidth = getWindowManager().getDefaultDisplay().getWidth() - (drawer.getWidth() > 0 ? drawer.getWidth() : 300);
                quickReplyLayout.getLayoutParams().width = visibleWidth + 50;
                ViewGroup.LayoutParams layoutParams = quickReplyLayout.getLayoutParams();
                // Setting the changed params again is what makes the new width take effect on the
                // next layout.
                quickReplyLayout.setLayoutParams(layoutParams);
            }
        }
        else
        {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                // Measuring with unspecified specs gives the handle's natural width even before
                // layout. For example, on a 1280-wide display with a 40-wide handle, the width
                // becomes 1240 + 50 = 1290.
                drawerHandle.measure(0, 0);
                int toTheEdge = getWindowManager().getDefaultDisplay().getWidth() - drawerHandle.getMeasuredWidth();
                quickReplyLayout.getLayoutParams().width = toTheEdge + 50;
                ViewGroup.LayoutParams layoutParams = quickReplyLayout.getLayoutParams();
                quickReplyLayout.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public final int getActionBarColour()
    {
        // Taken from the ThemeManager singleton, not from the theme being edited.
        return ThemeManager.instance.actionBarColor;
    }

    @Override
    public final boolean isHelperEnabled()
    {
        // The helper is enabled exactly when ThemeManager's dark mode is on.
        return ThemeManager.instance.darkMode;
    }

    /**
     * The PlaybackListener callbacks do nothing on this screen.
     */
    @Override
    public final void onCancel()
    {
    }

    @Override
    public final void onDelayStopped()
    {
    }

    @Override
    public final void onTimeChanged(long time)
    {
    }
}
