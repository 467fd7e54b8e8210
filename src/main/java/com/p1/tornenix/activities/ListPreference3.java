package com.p1.tornenix.activities;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tornenix.ResourceIds;
import com.tornenix.util.ViewUtils;

/**
 * A list preference whose view also shows the current setting.
 */
public class ListPreference3 extends ListPreference2
{
    public ListPreference3(Context context)
    {
        super(context);
        // This layout must contain a current_setting TextView, which onBindView fills.
        setLayoutResource(ResourceIds.LayoutResources.list_preference_3);
    }

    @Override
    protected void onBindView(View view)
    {
        super.onBindView(view);

        TextView currentSettingTextView = (TextView) ViewUtils.findView(view, ResourceIds.Id.current_setting);
        currentSettingTextView.setText(getCurrentValueText());
    }


    /**
     * Get the text to display as the current value.
     * 
     * @return The text.
     */
    protected CharSequence getCurrentValueText()
    {
        // By default this shows the raw stored value, not its entry label. Override it to show
        // other text.
        return getValue();
    }
}
