/*
 * Shows a settings row for the sent sound and lets the user pick it in RingtonePicker, offering
 * four bundled raw sounds next to the system notification sounds. A click builds the picker intent
 * and starts it on the owning activity with request code 7833. The owner's result comes back
 * through onActivityResultReceived, which maps the picked URI to a code, saves it in ChompPrefs
 * and refreshes the summary.
 */
package com.p1.tornenix.activities;

import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.Preference;

import com.tornenix.ResourceIds.LayoutResources;
import com.tornenix.ResourceIds.RawResources;
import com.tornenix.ResourceIds.StringIds;
import com.tornenix.ChompPrefs;
import com.tornenix.util.RingtonePlayer;

import java.util.ArrayList;

public class NotificationSentSoundPreference extends Preference implements Preference.OnPreferenceClickListener, BasePreferenceActivity.ActivityResultListener
{
    /**
     * Must be assigned by the owner before any click, because onPreferenceClick calls
     * startActivityForResult on it.
     */
    BasePreferenceActivity activity;

    public NotificationSentSoundPreference(Context context)
    {
        super(context);
        setLayoutResource(LayoutResources.preference);
        setTitle(StringIds.sent_sound);
        // The summary is read from stored preferences, so it reflects the current choice when the
        // row is built.
        setSummary(ChompPrefs.getSentSoundLabel(context));
        setKey("sentSound");
        this.setOnPreferenceClickListener(this);
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(
            RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
            ChompPrefs.getSentSoundUri(getContext()));
        // The picker offers no default entry but does offer silent; choosing silent comes back as
        // a null URI, which is stored as "0".
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
        intent.putExtra(
            RingtoneManager.EXTRA_RINGTONE_TYPE,
            RingtoneManager.TYPE_NOTIFICATION);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getTitle());
        intent.setClass(getContext(), RingtonePicker.class);
        
        // These are parallel lists: label i names URI i, and addRingtone appends to both so they
        // stay aligned.
        ArrayList<String> extraRingtonesLabels = new ArrayList<String>();
        ArrayList<Uri> extraRingtonesUris = new ArrayList<Uri>();
        
        addRingtone(
            extraRingtonesLabels, extraRingtonesUris,
            StringIds.sent_sound_vroom, RawResources.sent_sound_vroom);
        addRingtone(
            extraRingtonesLabels, extraRingtonesUris,
            StringIds.sent_sound_droplet, RawResources.sent_sound_droplet);
        addRingtone(
            extraRingtonesLabels, extraRingtonesUris,
            StringIds.sent_sound_ping_pong, RawResources.sent_sound_pebble);
        addRingtone(
            extraRingtonesLabels, extraRingtonesUris,
            StringIds.sent_sound_tick, RawResources.sent_sound_tick);
        intent.putExtra("extraRingtonesLabels", extraRingtonesLabels);
        intent.putExtra("extraRingtonesUris", extraRingtonesUris);
        
        // 7833 must match the check in onActivityResultReceived, or the result is ignored.
        this.activity.startActivityForResult(intent, 7833);
        return true;
    }

    @Override
    public final boolean onActivityResultReceived(int requestCode, int result,
        Intent data)
    {
        // Returns false for results it did not request, leaving them unhandled here.
        if (requestCode != 7833)
            return false;
        
        // With null data nothing is saved, yet the result still counts as handled.
        if (data != null)
        {
            Uri uri = data.getParcelableExtra(
                RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            
            // "0" = silent, "1".."4" = bundled sounds, "5" = custom uri
            String sentSoundValue;
            // The URI is checked against each bundled resource URI in turn; for example, picking
            // the droplet URI yields "2", and any URI matching none of them yields "5".
            if (uri == null)
                sentSoundValue = "0";
            else if (RingtonePlayer.getRawResourceUri(getContext(), RawResources.sent_sound_vroom).equals(uri))
                sentSoundValue = "1";
            else if (RingtonePlayer.getRawResourceUri(getContext(), RawResources.sent_sound_droplet).equals(uri))
                sentSoundValue = "2";
            else if (RingtonePlayer.getRawResourceUri(getContext(), RawResources.sent_sound_pebble).equals(uri))
                sentSoundValue = "3";
            else if (RingtonePlayer.getRawResourceUri(getContext(), RawResources.sent_sound_tick).equals(uri))
                sentSoundValue = "4";
            else
                sentSoundValue = "5";

            ChompPrefs.setSentSound(getContext(), sentSoundValue);
            // Only a custom choice writes the URI; for codes "0" to "4" the earlier stored URI is
            // left as it was.
            if (sentSoundValue.equals("5"))
                ChompPrefs.setSentSoundUri(getContext(), uri.toString());
            
            setSummary(ChompPrefs.getSentSoundLabel(getContext()));
            // Tells the preference framework to redraw the row so the new summary shows.
            this.notifyChanged();
        }
        
        return true;
    }

    /**
     * Adds one resolved label and one raw-resource URI, keeping both lists the same length.
     */
    private void addRingtone(ArrayList<String> extraRingtonesLabels, ArrayList<Uri> extraRingtonesUris, int nameId, int resourceId)
    {
        extraRingtonesLabels.add(getContext().getString(nameId));
        extraRingtonesUris.add(RingtonePlayer.getRawResourceUri(getContext(),
            resourceId));
    }
}
