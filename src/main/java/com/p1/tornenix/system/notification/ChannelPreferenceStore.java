/*
 * Keeps a per-number copy of a notification channel's settings in the app's shared preferences, so
 * a deleted channel can be rebuilt later. saveChannelSettings writes up to five keys per channel,
 * each a fixed prefix plus the name parsed from the channel id. hasSettings, the getters and
 * clearSettings read the same prefixes followed by a contact's normalizedNumber. In
 * NotificationChannels, channels are saved here before the cache deletes them, and
 * createChannelFor calls hasSettings, then loadSettings, then clearSettings, so a stored copy is
 * used once and then dropped.
 */
package com.p1.tornenix.system.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import com.tornenix.ChompPrefs;
import com.tornenix.ContactInfo;

@SuppressWarnings("WeakerAccess")
@RequiresApi(api = 26)
public final class ChannelPreferenceStore {
  final Context context;

  ChannelPreferenceStore(Context context) {
    this.context = context;
  }

  /**
   * Vibration, sound and LED are stored as names rather than raw values, and the readers below
   * turn the names back into values. The enabled flag comes from isChannelEnabled, so a channel
   * the device reports as blocked is saved as disabled.
   */
  public final void saveChannelSettings(NotificationChannel... channels) {
    for (NotificationChannel channel : channels) {
      NotificationChannelId channelId = NotificationChannelId.parse(channel.getId());
      ChompPrefs.setPrefBoolean(context, "NCGraveyard.enabled." + channelId.name, NotificationChannels.isChannelEnabled(channel));
      String vibrateOption;
      long[] customVibratePattern;
      // A channel with vibration off is saved under the vibrate-mode-only option, so on reload it
      // gets that option's pattern instead of having no entry.
      if (channel.shouldVibrate()) {
        customVibratePattern = channel.getVibrationPattern();
        vibrateOption = ChompPrefs.getVibratePatternName(customVibratePattern);
      } else {
        customVibratePattern = ChompPrefs.getVibratePatternByName("Android (only when phone is in vibrate mode)");
        vibrateOption = "Android (only when phone is in vibrate mode)";
      }
      ChompPrefs.setPrefString(context, "NCGraveyard.vibrateOption." + channelId.name, vibrateOption);
      // The raw pattern is written only when the option is "Custom"; any other option is turned
      // back into a pattern by name in getVibratePattern.
      if ("Custom".equals(vibrateOption)) {
        ChompPrefs.setPrefString(context, "NCGraveyard.customVibratePattern." + channelId.name, ChompPrefs.formatVibratePattern(customVibratePattern));
      }
      // A channel without sound is stored as "Silent", which getRingtone maps back to a null Uri.
      ChompPrefs.setPrefString(context, "NCGraveyard.ringtone." + channelId.name, channel.getSound() != null ? channel.getSound().toString() : "Silent");
      String ledColor = ChompPrefs.getBlinkColourName(channel.getLightColor());
      ChompPrefs.setPrefString(context, "NCGraveyard.ledColor." + channelId.name, ledColor);
    }
  }

  /**
   * The loop stops at the first of the five keys that exists for the contact, so true means at
   * least one was saved and not yet cleared.
   */
  final boolean hasSettings(ContactInfo contact) {
    SharedPreferences sharedPreferences = ChompPrefs.sharedPreferences(context);
    String[] keyPrefixes = {"NCGraveyard.enabled.", "NCGraveyard.vibrateOption.", "NCGraveyard.customVibratePattern.", "NCGraveyard.ringtone.", "NCGraveyard.ledColor."};
    int length = keyPrefixes.length;
    boolean hasPrefs = false;
    int i = 0;
    while (!hasPrefs && i < length) {
      StringBuilder sb = new StringBuilder();
      sb.append(keyPrefixes[i]);
      sb.append(contact.normalizedNumber);
      hasPrefs = sharedPreferences.contains(sb.toString());
      i++;
    }
    return hasPrefs;
  }

  /**
   * Each field falls back to the NotificationChannelSettings default when its key is missing. A
   * missing enabled flag reads as true and gives IMPORTANCE_DEFAULT, while a stored false gives
   * IMPORTANCE_NONE.
   */
  @NonNull
  final NotificationChannel loadSettings(ContactInfo contact) {
    return new ChannelSettings()
        .setChannelKey(NotificationChannelId.fromHolder(contact).toKey())
        .setName(contact.name)
        .setGroup(NotificationChannels.incomingGroupId)
        .setVibrationPattern(getVibratePattern(contact))
        .setSound(getRingtone(contact))
        .setLightColor(getLedColor(contact))
        .setImportance(isEnabled(contact) ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_NONE)
        .setShowBadge(true)
        .toNotificationChannel();
  }

  /**
   * A stored option of "Custom" (in any case) reads the pattern from the custom key, and an
   * unparsable string gives an empty array rather than the default. Any other option name is
   * looked up by name, and with no stored option the default pattern is used.
   */
  long[] getVibratePattern(ContactInfo contact) {
    long[] vibratePattern;
    SharedPreferences sharedPreferences = ChompPrefs.sharedPreferences(context);
    if (sharedPreferences.contains("NCGraveyard.vibrateOption." + contact.normalizedNumber)) {
      String vibrateOption = sharedPreferences.getString("NCGraveyard.vibrateOption." + contact.normalizedNumber, null);
      if (vibrateOption.equalsIgnoreCase("Custom")) {
        try {
          vibratePattern = ChompPrefs.parseVibratePattern(sharedPreferences.getString("NCGraveyard.customVibratePattern." + contact.normalizedNumber, ""));
        } catch (NumberFormatException e) {
          vibratePattern = new long[0];
        }
      } else {
        vibratePattern = ChompPrefs.getVibratePatternByName(vibrateOption);
      }
    } else {
      vibratePattern = NotificationChannelSettings.getInstance().getVibrationPattern();
    }
    return vibratePattern;
  }

  private boolean isEnabled(ContactInfo contact) {
    return ChompPrefs.sharedPreferences(context).getBoolean("NCGraveyard.enabled." + contact.normalizedNumber, true);
  }

  private Uri getRingtone(ContactInfo contact) {
    SharedPreferences sharedPreferences = ChompPrefs.sharedPreferences(context);
    Uri ringtone;
    if (sharedPreferences.contains("NCGraveyard.ringtone." + contact.normalizedNumber)) {
      String ringtoneUri = sharedPreferences.getString("NCGraveyard.ringtone." + contact.normalizedNumber, null);
      // Both a stored "Silent" (in any case) and a null value mean no sound.
      if ("Silent".equalsIgnoreCase(ringtoneUri) || ringtoneUri == null) {
        ringtone = null;
      } else {
        ringtone = Uri.parse(ringtoneUri);
      }
    } else {
      ringtone = NotificationChannelSettings.getInstance().getSoundUri();
    }
    return ringtone;
  }

  /**
   * Any exception while turning the stored colour name into a value falls back to the default
   * light colour, the same as when no key exists.
   */
  int getLedColor(ContactInfo contact) {
    int color;
    SharedPreferences sharedPreferences = ChompPrefs.sharedPreferences(context);
    if (sharedPreferences.contains("NCGraveyard.ledColor." + contact.normalizedNumber)) {
      try {
        color = ChompPrefs.getBlinkColourValue(sharedPreferences.getString("NCGraveyard.ledColor." + contact.normalizedNumber, null));
      } catch (Exception e) {
        color = NotificationChannelSettings.getInstance().getLightColor();
      }
    } else {
      color = NotificationChannelSettings.getInstance().getLightColor();
    }
    return color;
  }

  /**
   * Removes all five keys for the contact in one edit, so a later hasSettings for the same number
   * returns false.
   */
  void clearSettings(ContactInfo contact) {
    SharedPreferences sharedPreferences = ChompPrefs.sharedPreferences(context);
    SharedPreferences.Editor edit = sharedPreferences.edit();

    for (String str : new String[]{"NCGraveyard.enabled.", "NCGraveyard.vibrateOption.", "NCGraveyard.customVibratePattern.", "NCGraveyard.ringtone.", "NCGraveyard.ledColor."}) {
      String key = str + contact.normalizedNumber;
      if (sharedPreferences.contains(key)) {
        edit.remove(key);
      }
    }
    edit.apply();
  }
}
