/*
 * Preference for the sound played inside the app. A click opens this package's RingtonePicker,
 * which gets two extra entries (the received-message sound and a "same as ringtone" marker) and
 * the current choice pre-selected. The picked URI comes back through onActivityResultReceived and
 * is stored as a mode number, plus the URI itself for a custom sound. The summary is recomputed
 * from ChompPrefs after each pick.
 */
package com.p1.tornenix.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.Preference;

import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds;

import java.util.ArrayList;

public class InAppRingtonePreference extends Preference implements Preference.OnPreferenceClickListener, BasePreferenceActivity.ActivityResultListener {
    /**
     * Marker URIs that appear as entries in the picker and are compared by equality on return, so
     * the picker must hand back these exact URIs.
     */
    public static final Uri RECEIVED_MESSAGE_URI = Uri.parse("android.resource://com.p1.tornenix/" + ResourceIds.RawResources.received_message);
    public static final Uri SAME_AS_RINGTONE_URI = Uri.parse("content://com.p1.tornenix.provider.ChompProvider/same_as_ringtone");
    /**
     * Must be assigned before the row is clicked, since onPreferenceClick starts the picker
     * through it and BasePreferenceActivity routes results back here.
     */
    BasePreferenceActivity activity;
    private final Context context;
    
    public InAppRingtonePreference(Context context) {
        super(context);
        this.context = context;
        this.setKey("inAppRingtone");
        this.setLayoutResource(ResourceIds.LayoutResources.preference);
        this.setTitle(ResourceIds.StringIds.in_app_ringtone_title);
        this.updateSummary();
        this.setOnPreferenceClickListener(this);
    }
    
    @Override
    public final boolean onActivityResultReceived(int requestCode, int resultCode, Intent data) {
        // Only results for the picker's request code 7989 are claimed. An OK result with no data
        // is still consumed, but nothing changes.
        if (requestCode == 7989 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                
                // Mode mapping: a null URI (silent) gives 0, the received-message URI gives 2, the
                // same-as-ringtone URI gives 1, and any other URI gives 3, with the URI stored
                // separately.
                if (uri == null) {
                    ChompPrefs.setInAppRingtone(this.context, 0);
                } else if (uri.equals(RECEIVED_MESSAGE_URI)) {
                    ChompPrefs.setInAppRingtone(this.context, 2);
                } else if (uri.equals(SAME_AS_RINGTONE_URI)) {
                    ChompPrefs.setInAppRingtone(this.context, 1);
                } else {
                    ChompPrefs.setInAppRingtone(this.context, 3);
                    ChompPrefs.setInAppCustomRingtone(this.context, uri);
                }
                this.updateSummary();
                // notifyChanged makes the list rebind the row, so the new summary is shown.
                this.notifyChanged();
            }
            return true;
        }
        return false;
    }
    
    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The standard picker action and extras are used, but setClass below sends the intent to
        // this package's RingtonePicker.
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, this.getTitle());
        // Extra URIs and labels are passed as parallel lists in the same order: the
        // received-message sound first, then same-as-ringtone.
        ArrayList<Uri> extraRingtonesUris = new ArrayList<Uri>();
        extraRingtonesUris.add(InAppRingtonePreference.RECEIVED_MESSAGE_URI);
        extraRingtonesUris.add(InAppRingtonePreference.SAME_AS_RINGTONE_URI);
        intent.putParcelableArrayListExtra("extraRingtonesUris", extraRingtonesUris);
        ArrayList<String> extraRingtonesLabels = new ArrayList<String>();
        extraRingtonesLabels.add(this.context.getString(ResourceIds.StringIds.zoom));
        extraRingtonesLabels.add(this.context.getString(ResourceIds.StringIds.same_as_ringtone));
        intent.putStringArrayListExtra("extraRingtonesLabels", extraRingtonesLabels);
        intent.setClass(this.getContext(), RingtonePicker.class);
        // Maps the stored mode back to a URI with the reverse of the mapping in
        // onActivityResultReceived, so the picker opens on the current choice. Mode 0 passes a
        // null existing URI, meaning silent.
        if (ChompPrefs.getInAppRingtone(this.getContext()) == 3) {
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, ChompPrefs.getInAppCustomRingtone(this.getContext()));
        } else if (ChompPrefs.getInAppRingtone(this.getContext()) == 2) {
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, InAppRingtonePreference.RECEIVED_MESSAGE_URI);
        } else if (ChompPrefs.getInAppRingtone(this.getContext()) == 1) {
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, InAppRingtonePreference.SAME_AS_RINGTONE_URI);
        } else if (ChompPrefs.getInAppRingtone(this.getContext()) == 0) {
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (String)null);
        }
        // Uses the same request code 7989 that onActivityResultReceived checks.
        this.activity.startActivityForResult(intent, 7989);
        return true;
    }
    
    private void updateSummary() {
        this.setSummary(ChompPrefs.getInAppRingtoneLabel(this.getContext()));
    }
}
