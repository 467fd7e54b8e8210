/*
 * A list preference row that shows the current MMS size-limit text and keeps it up to date. Each
 * bind registers a shared-preference listener that rewrites that text whenever the
 * "mmsMessageSizeLimit" key changes. finalize unregisters the listener stored in
 * preferenceListener.
 */
package com.p1.tornenix.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds.Id;
import com.tornenix.ResourceIds.LayoutResources;

public class MmsMessageSizeLimitPreference extends ListPreference2 {
    private Context context;

    public MmsMessageSizeLimitPreference(Context context) {
        super(context);
        this.context = context;
        setLayoutResource(LayoutResources.mms_message_size_limit_preference);        
    }
    
    /**
     * Holds the listener from the most recent bind, and finalize unregisters this one.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener; 
    
    @Override
    protected void onBindView(final View view) {
        super.onBindView(view);
        
        preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                // Other keys belong to other settings rows, so only this key should change the
                // displayed text.
                if (!key.equals("mmsMessageSizeLimit")) return;
                updateCurrentSize(view);
            }
        };
        ChompPrefs.registerPrefsListener(context, preferenceListener);
        // Fills in the text at once, because the listener fires only on later changes.
        updateCurrentSize(view);
    }
    
    private void updateCurrentSize(View view) {
        TextView currentSize = (TextView)view.findViewById(Id.current_size_limit);
        currentSize.setText(ChompPrefs.getMmsMessageSizeLimitText(context));
    }

    @Override
    protected void finalize() throws Throwable {
        if (preferenceListener != null) {
            ChompPrefs.unregisterPrefsListener(context, preferenceListener);
        }
        super.finalize();
    }
}
