/*
 * Builds the appearance settings screen in code: a general category, check boxes for display
 * options, a sending-indicator list, and a message counter with a reset button for each SIM.
 * Preferences are placed by explicit order numbers 1 to 10, and the second SIM's counter and reset
 * button (orders 9 and 10) are added only when SmsManagerAccessor reports dual SIM. While the
 * activity is resumed it listens for shared-preference changes, so counter values written
 * elsewhere, including by the reset buttons, are pushed into the visible counter rows on the UI
 * thread.
 */
package com.p1.tornenix.activities;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds;
import com.p1.tornenix.sms.SmsManagerAccessor;

public class EyeCandySettings extends BasePreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    
    @Override
    @TargetApi(14)
    protected final void addPreferences(PreferenceScreen preferenceScreen, int xmlResource) {
        // The category takes order 1, and every preference added below uses a higher order, so all
        // of them sort beneath this heading.
        this.addCategory(preferenceScreen, 1, ResourceIds.StringIds.eye_candy_general_title);
        
        final CheckBoxPreference showSmileysAsEmojis = new CheckBoxPreference(this);
        showSmileysAsEmojis.setLayoutResource(ResourceIds.LayoutResources.preference);
        showSmileysAsEmojis.setKey("showSmileysAsEmojis");
        showSmileysAsEmojis.setOrder(2);
        showSmileysAsEmojis.setTitle(ResourceIds.StringIds.show_ascii_smiley_as_emoji_title);
        // The checked state is read from ChompPrefs before the box is attached, so the screen
        // shows the stored setting as soon as it opens.
        showSmileysAsEmojis.setChecked(ChompPrefs.isShowSmileysAsEmojis(this));
        preferenceScreen.addPreference(showSmileysAsEmojis);
        
        final CheckBoxPreference alwaysShowTimestamp = new CheckBoxPreference(this);
        alwaysShowTimestamp.setLayoutResource(ResourceIds.LayoutResources.preference);
        alwaysShowTimestamp.setTitle(ResourceIds.StringIds.always_show_timestamp_title);
        alwaysShowTimestamp.setSummary(ResourceIds.StringIds.always_show_timestamp_summary2);
        alwaysShowTimestamp.setKey("alwaysShowTimestamp");
        alwaysShowTimestamp.setOrder(3);
        preferenceScreen.addPreference(alwaysShowTimestamp);
        
        final CheckBoxPreference showConversationCount = new CheckBoxPreference(this);
        showConversationCount.setLayoutResource(ResourceIds.LayoutResources.preference);
        showConversationCount.setTitle(ResourceIds.StringIds.show_conversation_count_title);
        showConversationCount.setSummary(ResourceIds.StringIds.show_conversation_count_summary);
        showConversationCount.setKey("showConversationCount");
        showConversationCount.setOrder(4);
        preferenceScreen.addPreference(showConversationCount);
        
        final CheckBoxPreference showNumbersInConversationTitle = new CheckBoxPreference(this);
        showNumbersInConversationTitle.setLayoutResource(ResourceIds.LayoutResources.preference);
        showNumbersInConversationTitle.setTitle(ResourceIds.StringIds.number_in_title_in_conversation_title);
        showNumbersInConversationTitle.setSummary(ResourceIds.StringIds.number_in_title_in_conversation_summary);
        showNumbersInConversationTitle.setKey("showNumbersInConversationTitle");
        showNumbersInConversationTitle.setChecked(ChompPrefs.isShowNumbersInConversationTitle(this));
        showNumbersInConversationTitle.setOrder(5);
        preferenceScreen.addPreference(showNumbersInConversationTitle);
        
        // The stored sending indicator is an int, but ListPreference2 compares string values, so
        // it is converted with String.valueOf before setValue; the summary is then the matching
        // entry label.
        final ListPreference2 indicatorPreference = new ListPreference2(this);
        indicatorPreference.setLayoutResource(ResourceIds.LayoutResources.preference);
        indicatorPreference.setTitle(ResourceIds.StringIds.sending_indicator_title);
        indicatorPreference.setEntries(ResourceIds.ArrayRes.sending_indicator_entries);
        indicatorPreference.setEntryValues(ResourceIds.ArrayRes.sending_indicator_values);
        indicatorPreference.setValue(String.valueOf(ChompPrefs.getSendingIndicator(this)));
        indicatorPreference.setSummary(indicatorPreference.getEntry());
        indicatorPreference.setKey("sendingIndicatorKey");
        indicatorPreference.setOrder(6);
        preferenceScreen.addPreference(indicatorPreference);
        // The summary is rebuilt from newValue rather than from getEntry(), because the listener
        // runs before the new value is stored. Returning true lets the change be saved.
        indicatorPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public final boolean onPreferenceChange(Preference pref, Object newValue) {
                indicatorPreference.setSummary(ChompPrefs.getSendingIndicatorLabel(EyeCandySettings.this, (String)newValue));
                return true;
            }
        });
        
        // The SIM 1 counter row; on single-SIM devices it keeps the title MessageCounterPreference
        // gives it, and only dual-SIM devices get the SIM 1 title.
        final MessageCounterPreference showMessagesSentViaCarrier = new MessageCounterPreference(this);
        showMessagesSentViaCarrier.setOrder(7);
        if (SmsManagerAccessor.isDualSim()) {
            showMessagesSentViaCarrier.setTitle(ResourceIds.StringIds.mobile_carrier_counter_sim_1_title);
        }
        // The count and checked flag are seeded here; later changes to the stored count reach this
        // row only through onSharedPreferenceChanged.
        showMessagesSentViaCarrier.setCount(ChompPrefs.getCarrierMessageCount(this));
        showMessagesSentViaCarrier.setChecked(ChompPrefs.isShowMessagesSentViaCarrier(this));
        preferenceScreen.addPreference(showMessagesSentViaCarrier);
        
        BigButtonPreference resetCounter = new BigButtonPreference(this);
        resetCounter.setLayoutResource(ResourceIds.LayoutResources.big_button_preference);
        resetCounter.setTitle(ResourceIds.StringIds.reset_counter);
        // The click handler only resets the stored count and never touches the counter row
        // directly; the row picks up the new value when the preference listener fires.
        resetCounter.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public final boolean onPreferenceClick(Preference preference) {
                ChompPrefs.resetCarrierMessageCount(EyeCandySettings.this);
                return true;
            }
        });
        resetCounter.setOrder(8);
        preferenceScreen.addPreference(resetCounter);
        
        // Dual-SIM only, so the key showMessagesSentViaCarrier2 exists on the screen just in this
        // case; onSharedPreferenceChanged relies on a null lookup otherwise.
        if (SmsManagerAccessor.isDualSim()) {
            final MessageCounterPreference showMessagesSentViaCarrier2 = new MessageCounterPreference(this);
            showMessagesSentViaCarrier2.setOrder(9);
            showMessagesSentViaCarrier2.setTitle(ResourceIds.StringIds.mobile_carrier_counter_sim_2_title);
            showMessagesSentViaCarrier2.setCount(ChompPrefs.getCarrierMessageCount2(this));
            showMessagesSentViaCarrier2.setKey("showMessagesSentViaCarrier2");
            showMessagesSentViaCarrier2.setChecked(ChompPrefs.isShowMessagesSentViaCarrier2(this));
            preferenceScreen.addPreference(showMessagesSentViaCarrier2);
            
            BigButtonPreference resetCounter2 = new BigButtonPreference(this);
            resetCounter2.setLayoutResource(ResourceIds.LayoutResources.big_button_preference);
            resetCounter2.setTitle(ResourceIds.StringIds.reset_counter);
            resetCounter2.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(Preference preference) {
                    ChompPrefs.resetCarrierMessageCount2(EyeCandySettings.this);
                    return true;
                }
            });
            resetCounter2.setOrder(10);
            preferenceScreen.addPreference(resetCounter2);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Registration is paired with the unregister call in onPause, so counter updates are
        // delivered only while the screen is in the foreground.
        ChompPrefs.registerPrefsListener(this, this);
    }
    
    @Override
    protected void onPause() {
        // Unregisters before super.onPause so no callback can arrive once the activity starts
        // pausing.
        ChompPrefs.unregisterPrefsListener(this, this);
        super.onPause();
    }
    
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Each stored count key maps to one counter row: carrierMessageCount updates
        // showMessagesSentViaCarrier, and carrierMessageCount2 updates
        // showMessagesSentViaCarrier2. Any other key is ignored.
        if ("carrierMessageCount".equals(key)) {
            MessageCounterPreference carrierPreference = (MessageCounterPreference)this.getPreferenceManager().findPreference("showMessagesSentViaCarrier");
            // findPreference returns null when the row is not on the screen, for example the SIM 2
            // row on a single-SIM device, so the update is skipped.
            if (carrierPreference != null) {
                // The count is re-read from ChompPrefs inside the runnable, and runOnUiThread
                // makes sure the row is updated on the UI thread, whichever thread delivered the
                // change.
                this.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        carrierPreference.setCount(ChompPrefs.getCarrierMessageCount(EyeCandySettings.this));
                    }
                });
            }
        } else if ("carrierMessageCount2".equals(key)) {
            MessageCounterPreference carrierPreference = (MessageCounterPreference)this.getPreferenceManager().findPreference("showMessagesSentViaCarrier2");
            if (carrierPreference != null) {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        carrierPreference.setCount(ChompPrefs.getCarrierMessageCount2(EyeCandySettings.this));
                    }
                });
            }
        }
    }
}
