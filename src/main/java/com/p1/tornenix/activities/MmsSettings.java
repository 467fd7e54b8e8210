/*
 * Builds the MMS settings screen in code. Each row gets a running order value that sets its
 * position. addApnSettings and addDataSettings take a starting order and return the next free one.
 * The APN and data groups appear only while the stored behaviour is "Legacy". On API 21–22 a
 * behaviour row's change listener adds or removes those groups while the screen is open, using
 * other rows' orders (found by key) as anchors. The manual-APN toggle likewise adds or removes the
 * MMSC, proxy and port fields.
 */
package com.p1.tornenix.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds.ArrayRes;
import com.tornenix.ResourceIds.LayoutResources;
import com.tornenix.ResourceIds.StringIds;
import com.p1.tornenix.mms.apn.MmsApnConfig;
import com.tornenix.util.NetworkConnectivityHelper;

public class MmsSettings extends BasePreferenceActivity {
    /**
     * An explicit intent for this screen with no extras.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, MmsSettings.class);
        return intent;
    }
    
    private NetworkConnectivityHelper connectivityHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate because addDataSettings reads it. If the base class
        // builds the preferences during that call, a later assignment would leave it unset there.
        connectivityHelper = new NetworkConnectivityHelper(this);
        
        super.onCreate(savedInstanceState);
        
        // Don't auto scroll to the bottom
        getListView().setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);    
    }

    @Override
    protected final void addPreferences(PreferenceScreen myPreferenceScreen, int id) {
        // Each row takes the current value and then increments it, so rows appear in the order
        // they are added. Example: General category 1, delivery reports 2, gallery 3, Advanced
        // category 4, size limit 5.
        int i = 1;
        
        addCategory(myPreferenceScreen, i++, StringIds.general_title);
        
        CheckBoxPreference deliveryReportPref = new CheckBoxPreference(this);
        deliveryReportPref.setLayoutResource(LayoutResources.preference);
        deliveryReportPref.setTitle(StringIds.mms_delivery_reports_title);
        deliveryReportPref.setSummary(StringIds.mms_delivery_reports_summary2);
        deliveryReportPref.setKey("mmsDeliveryReports");
        // The checked state is read from ChompPrefs when the screen is built. The key is the name
        // the preference framework stores the toggle under.
        deliveryReportPref.setChecked(ChompPrefs.isMmsDeliveryReports(this));
        deliveryReportPref.setOrder(i++);
        myPreferenceScreen.addPreference(deliveryReportPref);
        
        CheckBoxPreference saveToGalleryPref = new CheckBoxPreference(this);
        saveToGalleryPref.setLayoutResource(LayoutResources.preference);
        saveToGalleryPref.setTitle(StringIds.save_mms_to_gallery_title);
        saveToGalleryPref.setSummary(StringIds.save_mms_to_gallery_summary);
        saveToGalleryPref.setKey("saveToGallery");
        saveToGalleryPref.setChecked(ChompPrefs.isSaveToGallery(this));
        saveToGalleryPref.setOrder(i++);
        myPreferenceScreen.addPreference(saveToGalleryPref);

        addCategory(myPreferenceScreen, i++, StringIds.mms_advanced_title);

        MmsMessageSizeLimitPreference mmsMessageSizeLimitPref = new MmsMessageSizeLimitPreference(this);
        mmsMessageSizeLimitPref.setTitle(StringIds.mms_message_size_limit_title);
        mmsMessageSizeLimitPref.setEntries(ArrayRes.mms_size_limit_entries);
        mmsMessageSizeLimitPref.setEntryValues(ArrayRes.mms_size_limit_values);
        mmsMessageSizeLimitPref.setValue(ChompPrefs.getMmsMessageSizeLimit(this));
        mmsMessageSizeLimitPref.setSummary(StringIds.mms_message_size_limit_summary);
        // This is the same key MmsMessageSizeLimitPreference listens for, so choosing a value here
        // refreshes that row's limit text.
        mmsMessageSizeLimitPref.setKey("mmsMessageSizeLimit");
        mmsMessageSizeLimitPref.setOrder(i++);
        myPreferenceScreen.addPreference(mmsMessageSizeLimitPref);

        // Only LOLLIPOP needs the Legacy MMS Behaviour
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // The range covers API levels 21 and 22. On other versions no behaviour row exists,
            // and isSettingEnabled uses whatever value is stored.
            final ListPreference3 mmsBehaviourPref = new ListPreference3(this);
            mmsBehaviourPref.setKey("mmsBehaviour");
            mmsBehaviourPref.setTitle(StringIds.mms_behaviour_title);
            mmsBehaviourPref.setEntries(ArrayRes.mms_behaviour_entries);
            mmsBehaviourPref.setEntryValues(ArrayRes.mms_behaviour_values);
            mmsBehaviourPref.setValue(ChompPrefs.getMmsBehaviour(MmsSettings.this));

            // The summary offers the other choice: when "Legacy" is stored it suggests the system
            // behaviour, otherwise the legacy one.
            mmsBehaviourPref.setSummary("Legacy"
                    .equals(ChompPrefs.getMmsBehaviour(MmsSettings.this))
                            ? StringIds.mms_behaviour_summary_try_system
                            : StringIds.mms_behaviour_summary_try_legacy);

            mmsBehaviourPref.setOrder(i++);
            myPreferenceScreen.addPreference(mmsBehaviourPref);
            
            // Runs before the new value is stored. It reshapes the screen for the new value, then
            // returns true.
            mmsBehaviourPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    String newMmsBehaviour = (String)newValue;
                    
                    // Fetches the screen afresh; this local shadows the method parameter of the
                    // same name.
                    PreferenceScreen myPreferenceScreen = getPreferenceScreen();
                    if ("Legacy".equals(newMmsBehaviour)) { 
                        Preference mmsBehaviourPref = myPreferenceScreen.findPreference("mmsBehaviour");
                        if (mmsBehaviourPref != null) {
                            // The APN rows are inserted right after the behaviour row. Example:
                            // behaviour at order 6 gives the APN category 7 and the manual toggle
                            // 8. With manual APN on, MMSC, proxy and port take 9, 10 and 11.
                            int order = mmsBehaviourPref.getOrder();
                            addApnSettings(myPreferenceScreen, order + 1);
                            // The data rows are placed just after the stage-fright row, and only
                            // if that row is found.
                            Preference stageFrightPref = myPreferenceScreen.findPreference("stageFrightProtection");
                            if (stageFrightPref != null) {
                                addDataSettings(myPreferenceScreen, stageFrightPref.getOrder() + 1);
                            } 
                        }
                    } else {
                        // Leaving "Legacy" drops the data rows and all APN rows by key.
                        removePreferences(myPreferenceScreen, "activateMobileData",
                                                              "deactivateWifi",
                                                              "preferWifi");
                        removePreferences(myPreferenceScreen, "apnSettingsCategory",
                                                              "manuallyConfigureAPN",
                                                              "mmsProxyPort",
                                                              "mmsProxy",
                                                              "mmscUrl");
                    }
                    // Uses newValue rather than ChompPrefs because the stored value has not
                    // changed yet while this listener runs.
                    mmsBehaviourPref.setSummary("Legacy"
                                .equals(newMmsBehaviour)
                                        ? StringIds.mms_behaviour_summary_try_system
                                        : StringIds.mms_behaviour_summary_try_legacy);
                    // Returning true lets the framework store the new choice.
                    return true;
                }
            });
        }

        if (isSettingEnabled()) {
            // On first build the APN rows start at the current order: 7 when the behaviour row
            // exists, otherwise 6.
            addApnSettings(myPreferenceScreen, i);
        }

        // The jump of 20 leaves room for up to five APN rows, both now and when the behaviour
        // listener inserts them later, so Fixes stays below them. Example: i of 7 puts Fixes at
        // 27, stage-fright at 28, and the data rows from 29.
        i += 20;
        addCategory(myPreferenceScreen, i++, StringIds.fixes_title);
        CheckBoxPreference stageFrightPref = new CheckBoxPreference(this);
        stageFrightPref.setLayoutResource(LayoutResources.preference);
        stageFrightPref.setTitle(StringIds.stagefright_protection_title);
        stageFrightPref.setSummary(StringIds.stagefright_protection_summary);
        stageFrightPref.setKey("stageFrightProtection");
        stageFrightPref.setChecked(ChompPrefs.isStageFrightProtection(this));
        stageFrightPref.setOrder(i++);
        myPreferenceScreen.addPreference(stageFrightPref);

        if (isSettingEnabled()) {
            // The data rows start just after stage-fright, the same position the behaviour
            // listener computes from stage-fright's order plus one.
            addDataSettings(myPreferenceScreen, i);
        }
    }

    /**
     * Adds the APN category, a manual-configuration toggle when MmsApnConfig is supported, and the
     * MMSC/proxy/port fields when no toggle exists or manual configuration is on. Returns the
     * order after the last row added.
     */
    final int addApnSettings(final PreferenceScreen myPreferenceScreen, int i) {
        Preference apnSettingsPref = addCategory(myPreferenceScreen, i++, StringIds.apn_settings_title);
        // The key lets the behaviour listener remove this category later.
        apnSettingsPref.setKey("apnSettingsCategory");
        myPreferenceScreen.addPreference(apnSettingsPref);

        if (MmsApnConfig.isSupported(this)) {
            CheckBoxPreference manualApnConfigPref = new CheckBoxPreference(this);
            manualApnConfigPref.setLayoutResource(LayoutResources.preference);
            manualApnConfigPref.setOrder(i++);
            manualApnConfigPref.setKey("manuallyConfigureAPN");
            manualApnConfigPref.setChecked(ChompPrefs.isManuallyConfigureApn(this));
            manualApnConfigPref.setTitle(StringIds.manually_configure_apn_title);
            // The summary reflects the stored toggle state when the screen is built.
            manualApnConfigPref.setSummary(getApnSummary(ChompPrefs.isManuallyConfigureApn(this)));
            manualApnConfigPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Not stored yet when this runs, so it alone decides whether the fields are
                    // added or removed.
                    boolean newConfigureApnValue = (Boolean)newValue;
                    Preference manualApnConfigPref = myPreferenceScreen.findPreference("manuallyConfigureAPN");
                    if (manualApnConfigPref != null) {
                        if (newConfigureApnValue) {
                            // Prevent double entries if the APN settings are already present
                            Preference apnSettingsPref = myPreferenceScreen.findPreference("ApnSettings");
                            if (apnSettingsPref == null) {
                                // Seed the manual settings from the current APN config
                                if (ChompPrefs.shouldApplyApnConfig(MmsSettings.this)) {
                                    MmsApnConfig apnConfig = MmsApnConfig.getApnConfig(MmsSettings.this);
                                    // Copies the detected values only when the MMSC URL is
                                    // non-empty; proxy and port are passed along as they are.
                                    if (apnConfig != null && !TextUtils.isEmpty(apnConfig.mmscUrl)) {
                                        ChompPrefs.setApnConfig(MmsSettings.this,
                                                                apnConfig.mmscUrl,
                                                                apnConfig.mmsProxy,
                                                                apnConfig.mmsProxyPort);
                                    }
                                }

                                // The fields go right after the toggle. Example: toggle at 8 gives
                                // MMSC 9, proxy 10 and port 11.
                                addMmscAndProxySettings(myPreferenceScreen, manualApnConfigPref.getOrder() + 1);

                            }
                        } else {
                            // Turning manual configuration off removes the three fields one key at
                            // a time.
                            removePreferences(myPreferenceScreen, "mmscUrl");
                            removePreferences(myPreferenceScreen, "mmsProxy");
                            removePreferences(myPreferenceScreen, "mmsProxyPort");
                        }
                        manualApnConfigPref.setSummary(getApnSummary(newConfigureApnValue));
                    }
    
                    return true;
                }
            });
            myPreferenceScreen.addPreference(manualApnConfigPref);
        }

        // When configuration is unsupported there is no toggle row, so the fields are always
        // shown.
        if (MmsApnConfig.isSupported(this)==false || ChompPrefs.isManuallyConfigureApn(this)) {
            i = addMmscAndProxySettings(myPreferenceScreen, i);
        }

        // The next free order, for callers that place rows after this group.
        return i;
    }
    
    /**
     * Adds three text rows. Each row's summary starts as the stored value and is replaced with
     * newValue when it changes. Returns i plus 3.
     */
    private int addMmscAndProxySettings(final PreferenceScreen myPreferenceScreen, int i) {
        final EditTextPreference mmscPref = new EditTextPreference(this);
        myPreferenceScreen.addPreference(mmscPref);
        mmscPref.setLayoutResource(LayoutResources.preference);
        mmscPref.setOrder(i++);
        mmscPref.setTitle(StringIds.mmsc);
        mmscPref.setDialogTitle(StringIds.mmsc);
        mmscPref.setKey("mmscUrl");
        mmscPref.setPersistent(true);
        mmscPref.setText(ChompPrefs.getMmscUrl(MmsSettings.this));
        mmscPref.setSummary(ChompPrefs.getMmscUrl(MmsSettings.this));
        mmscPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                mmscPref.setSummary(newValue.toString());
                return true;
            }
        });
        
        final EditTextPreference mmsProxyPref = new EditTextPreference(this);
        myPreferenceScreen.addPreference(mmsProxyPref);
        mmsProxyPref.setLayoutResource(LayoutResources.preference);
        mmsProxyPref.setOrder(i++);
        mmsProxyPref.setTitle(StringIds.mms_proxy);
        mmsProxyPref.setDialogTitle(StringIds.mms_proxy);
        mmsProxyPref.setKey("mmsProxy");
        mmsProxyPref.setText(ChompPrefs.getMmsProxy(MmsSettings.this));
        mmsProxyPref.setSummary(ChompPrefs.getMmsProxy(MmsSettings.this));
        mmsProxyPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                mmsProxyPref.setSummary(newValue.toString());
                return true;
            }
        });
        
        final EditTextPreference mmsProxyPortPref = new EditTextPreference(this) {
            @Override
            protected void onAddEditTextToDialogView(View dialogView, EditText editText) {
                // Limits the port dialog's input to digits; set before the field is placed in the
                // dialog.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                super.onAddEditTextToDialogView(dialogView, editText);
            }
        };
        myPreferenceScreen.addPreference(mmsProxyPortPref);
        mmsProxyPortPref.setLayoutResource(LayoutResources.preference);
        mmsProxyPortPref.setOrder(i++);
        mmsProxyPortPref.setTitle(StringIds.mms_port);
        mmsProxyPortPref.setDialogTitle(StringIds.mms_port);
        mmsProxyPortPref.setKey("mmsProxyPort");
        mmsProxyPortPref.setText(ChompPrefs.getMmsProxyPort(MmsSettings.this));
        mmsProxyPortPref.setSummary((ChompPrefs.getMmsProxyPort(MmsSettings.this)));
        mmsProxyPortPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                mmsProxyPortPref.setSummary(newValue.toString());
                return true;
            }
        });
        return i;
    }

    /**
     * Picks the summary string for the manual-APN toggle from its checked state.
     */
    private static int getApnSummary(boolean newConfigureApnValue) {
        return  newConfigureApnValue ?
                    StringIds.apn_settings_summary :
                    StringIds.manually_configure_apn_summary;
    }

    final int addDataSettings(PreferenceScreen myPreferenceScreen, int i) {
        // The mobile-data row appears only where the helper reports that mobile data can be
        // controlled; the two Wi‑Fi rows are always added.
        if (connectivityHelper.canControlMobileData()) {
            CheckBoxPreference activateMobileDataPref = new CheckBoxPreference(this);
            activateMobileDataPref.setLayoutResource(LayoutResources.preference);
            activateMobileDataPref.setOrder(i++);
            activateMobileDataPref.setKey("activateMobileData");
            activateMobileDataPref.setTitle(StringIds.activate_mobile_data_title);
            activateMobileDataPref.setSummary(StringIds.activate_mobile_data_summary);
            activateMobileDataPref.setChecked(ChompPrefs.isActivateMobileData(this));
            myPreferenceScreen.addPreference(activateMobileDataPref);
        }

        CheckBoxPreference preferWifiPref = new CheckBoxPreference(this);
        preferWifiPref.setLayoutResource(LayoutResources.preference);
        preferWifiPref.setTitle(StringIds.prefer_wifi_title);
        preferWifiPref.setSummary(StringIds.prefer_wifi_summary);
        preferWifiPref.setKey("preferWifi");
        preferWifiPref.setChecked(ChompPrefs.isPreferWifi(this));
        preferWifiPref.setOrder(i++);
        myPreferenceScreen.addPreference(preferWifiPref);

        CheckBoxPreference deactivateWifiPref = new CheckBoxPreference(this);
        deactivateWifiPref.setLayoutResource(LayoutResources.preference);
        deactivateWifiPref.setOrder(i++);
        deactivateWifiPref.setTitle(StringIds.mms_network_settings_apn_settings_deactivate_wifi_title);
        deactivateWifiPref.setSummary(StringIds.mms_network_settings_apn_settings_deactivate_wifi_summary);
        deactivateWifiPref.setKey("deactivateWifi");
        deactivateWifiPref.setChecked(ChompPrefs.isDeactivateWifi(this));
        myPreferenceScreen.addPreference(deactivateWifiPref);
        // Returns i plus 3 when the mobile-data row was added, or i plus 2 without it.
        return i;
    }

    private boolean isSettingEnabled() {
        // Both the initial build and the behaviour listener treat only the exact value "Legacy" as
        // enabling the APN and data groups.
        return ChompPrefs.getMmsBehaviour(this).equals("Legacy");
    }
}
