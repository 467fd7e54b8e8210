package com.p1.tornenix.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.Preference;

import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds;
import com.p1.tornenix.system.notification.NotificationChannelSettings;
import com.p1.tornenix.system.notification.NotificationChannels;
import com.tornenix.util.RingtonePlayer;

/**
 * Preference that picks the ringtone of new messages. Below API 26 the choice is kept in
 * ChompPrefs; from API 26 it is the sound of the default notification channel. A null URI is the
 * silent choice.
 */
public class RingtonePreference2 extends Preference implements Preference.OnPreferenceClickListener, BasePreferenceActivity.ActivityResultListener {
    /**
     * Set by the hosting activity. onPreferenceClick calls through it and relies on it to pass
     * results back to onActivityResultReceived.
     */
    BasePreferenceActivity activity;

    public RingtonePreference2(Context context) {
        super(context);
        this.setKey("ringtone");
        // Not persistent, so the Preference base class never writes the "ringtone" key; the value
        // lives only where the result handler puts it.
        this.setPersistent(false);
        // The summary is built in the constructor, so NotificationChannelSettings must already be
        // usable when the preference is created.
        this.updateSummary();
        this.setOnPreferenceClickListener(this);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, this.getTitle());
        // Passing the current sound lets the picker check its row on opening; a null value marks
        // the silent row.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, NotificationChannelSettings.getInstance().getSoundUri());
        intent.setClass(this.getContext(), RingtonePicker.class);
        // activity must be set before the first click. The result returns through
        // onActivityResultReceived.
        this.activity.startActivityForResult(intent, 7990);
        return true;
    }

    @Override
    public final boolean onActivityResultReceived(int requestCode, int resultCode, Intent data) {
        // 7990 must match the request code used in onPreferenceClick. A cancelled picker or a null
        // intent leaves the setting unchanged.
        if (requestCode != 7990) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            NotificationChannelSettings channelSettings = NotificationChannelSettings.getInstance();
            if (NotificationChannelSettings.isLegacyDevice()) {
                // On legacy devices the context held by channelSettings is passed to ChompPrefs,
                // not this preference's context.
                ChompPrefs.setRingtone(uri, channelSettings.context);
            } else {
                channelSettings.setSoundUri(NotificationChannels.getInstance().getDefaultChannel(), uri);
            }
            this.updateSummary();
            // notifyChanged makes the list redraw the row with the new summary.
            this.notifyChanged();
        }
        // Returns true for its own request code even after a cancel, so no other listener handles
        // it.
        return true;
    }

    private void updateSummary() {
        Uri uri = NotificationChannelSettings.getInstance().getSoundUri();
        // A null URI shows the silent label; otherwise RingtonePlayer gives the sound's title.
        this.setSummary(uri == null
                ? this.getContext().getString(ResourceIds.StringIds.silent_ringtone)
                : RingtonePlayer.getRingtoneTitle(this.getContext(), uri));
    }
}
