package com.p1.tornenix.system.notification;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;
import com.tornenix.ContactInfo;
import com.tornenix.ContactsCache;
import com.tornenix.PhoneNumberContext;
import com.tornenix.RecipientListCache;
import com.tornenix.ResourceIds;
import com.p1.tornenix.system.LocaleChangeListener;
import com.tornenix.util.PhoneNumbers;
import com.tornenix.util.Recipient;
import com.tornenix.util.ReflectionUtil;
import com.tornenix.util.ResourceUtil;
import com.tornenix.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class manages the notification channels displayed by the app
 */
@TargetApi(26)
public final class NotificationChannels {
  @SuppressLint("StaticFieldLeak")
  private static NotificationChannels instance;

  public static NotificationChannelId defaultChannel = NotificationChannelId.createDefault("Default", "\u0003");
  public static NotificationChannelId quickComposeChannel = NotificationChannelId.createDefault("Quick Compose", "44");
  public static NotificationChannelId repliedChannel = NotificationChannelId.createDefault("Replied", "55");
  public static NotificationChannelId failedChannel = NotificationChannelId.createDefault("Failed", "66");
  public static NotificationChannelId othersChannel = NotificationChannelId.createDefault("Others", "77");

  static String incomingGroupId = "3 Incoming";
  private static String generalGroupId = "6 General";

  public NotificationChannelCache channelCache;
  public ChannelPreferenceStore graveyard;

  public static void prepare() {}

  /**
   * Creates the channels if they are missing and renames the app's own ones to the current
   * locale.
   */
  public static void refresh() {
    getInstance().updateChannelNames();
  }

  public final static class ChannelsChangedEvent {
  }

  public static void init(Context context) {
    instance = new NotificationChannels(context);
  }

  private Context context;
  private final Map<NotificationChannelId, Integer> channelNameResIds = new HashMap<>();
  private boolean initialized = false;

  private NotificationChannels(Context context) {
    this.context = context;
  }

  public static synchronized NotificationChannels getInstance() {
    instance.initChannels();
    return instance;
  }

  private synchronized void initChannels() {
    if (initialized) return;

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      graveyard = new ChannelPreferenceStore(context);

      NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      channelCache = new NotificationChannelCache(notificationManager);

      channelNameResIds.put(defaultChannel, ResourceIds.StringIds.notification_channel_default);
      channelNameResIds.put(quickComposeChannel, ResourceIds.StringIds.notification_channel_quick_compose);
      channelNameResIds.put(repliedChannel, ResourceIds.StringIds.notification_channel_reply_sent);
      channelNameResIds.put(failedChannel, ResourceIds.StringIds.notification_channel_failed);
      channelNameResIds.put(othersChannel, ResourceIds.StringIds.notification_channel_others);

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && channelCache.findChannelByType(defaultChannel) == null) {
        createChannelGroups();

        createDefaultChannel();

        channelCache.replaceChannel(new ChannelSettings()
            .setChannelKey(NotificationChannelId.copy(repliedChannel).toKey())
            .setName(context.getString(ResourceIds.StringIds.notification_channel_reply_sent))
            .setGroup(generalGroupId)
            .setLightColor(0)
            .setImportance(NotificationManager.IMPORTANCE_LOW)
            .setShowBadge(false)
            .toNotificationChannel()
        );

        channelCache.replaceChannel(new ChannelSettings()
            .setChannelKey(NotificationChannelId.copy(quickComposeChannel).toKey())
            .setName(context.getString(ResourceIds.StringIds.notification_channel_quick_compose))
            .setGroup(generalGroupId)
            .setLightColor(0)
            .setImportance(NotificationManager.IMPORTANCE_MIN)
            .setShowBadge(false)
            .toNotificationChannel()
        );

        channelCache.replaceChannel(new ChannelSettings()
            .setChannelKey(NotificationChannelId.copy(failedChannel).toKey())
            .setName(context.getString(ResourceIds.StringIds.notification_channel_failed))
            .setGroup(generalGroupId)
            .setSound(ResourceUtil.getResourceUri(ResourceIds.RawResources.notification_sound))
            .setLightColor(0)
            .setImportance(NotificationManager.IMPORTANCE_DEFAULT)
            .setShowBadge(false)
            .toNotificationChannel()
        );

        channelCache.replaceChannel(new ChannelSettings()
            .setChannelKey(NotificationChannelId.copy(othersChannel).toKey())
            .setName(context.getString(ResourceIds.StringIds.notification_channel_others))
            .setGroup(generalGroupId)
            .setLightColor(0)
            .setImportance(NotificationManager.IMPORTANCE_LOW)
            .setShowBadge(false)
            .toNotificationChannel()
        );

        createChannelsForRecipients();
      }
    }

    initialized = true;

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      updateChannelNames();

      // subscribe to contact and locale change events
      TorneNix.getAnalytics().register(this);
    }
  }

  private void createChannelGroups() {
    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    List<NotificationChannelGroup> groups = Arrays.asList(new NotificationChannelGroup(
            incomingGroupId, context.getString(ResourceIds.StringIds.notification_channel_group_incoming)),
        new NotificationChannelGroup(
            generalGroupId, context.getString(ResourceIds.StringIds.notification_channel_group_general)));
    notificationManager.createNotificationChannelGroups(groups);
  }

  private void createChannelsForRecipients() {
    RecipientListCache recipientListCache = RecipientListCache.getInstance();
    PhoneNumberContext phoneNumberContext = new PhoneNumberContext();
    for (String number : ChompPrefs.getNumbersWithCustomSettings(context)) {
      Recipient recipient = recipientListCache.findRecipient(number);
      if (recipient == null) continue;
      ContactInfo contact = new ContactInfo(
          PhoneNumbers.formatNumber(recipient.numberOrName(), phoneNumberContext),
          recipient.nameOrNumber() == null ? recipient.numberOrName() : recipient.nameOrNumber()
      );
      NotificationChannel channel = createChannelFor(contact.normalizedNumber, contact);
      channelCache.replaceChannel(channel);
    }
  }

  @SuppressLint("ApplySharedPref")
  private void createDefaultChannel() {
    SharedPreferences sharedPreferences = ChompPrefs.sharedPreferences(context);
    if (sharedPreferences.contains("vibrateBehaviour")) {
      String vibrateMode = sharedPreferences.getString("vibrateBehaviour", "1");
      if (vibrateMode.equals("2")) {
        ChompPrefs.setVibrateBehaviour(context, "None");
      } else if (vibrateMode.equals("3")) {
        ChompPrefs.setVibrateBehaviour(context, "Android (only when phone is in vibrate mode)");
      }
      sharedPreferences.edit().remove("vibrateBehaviour").commit();
    }
    channelCache.replaceChannel(new ChannelSettings()
        .setChannelKey(NotificationChannelId.copy(defaultChannel).toKey())
        .setName(context.getString(ResourceIds.StringIds.notification_channel_default))
        .setGroup(incomingGroupId)
        .setVibrationPattern(ChompPrefs.getVibratePatternValues(context))
        .setSound(ChompPrefs.getSmsAlertRingtone(context))
        .setLightColor(ChompPrefs.getLedBlinkColourInt(context))
        .setImportance(NotificationManager.IMPORTANCE_DEFAULT)
        .setShowBadge(true)
        .toNotificationChannel()
    );
  }

  @SuppressLint("ApplySharedPref")
  private NotificationChannel createChannelFor(String number, ContactInfo contact) {
    try {
      NotificationChannel channel;
      if (graveyard.hasSettings(contact)) {
        channel = graveyard.loadSettings(contact);
        graveyard.clearSettings(contact);
        return channel;
      } else {
        SharedPreferences sharedPreferences = ChompPrefs.sharedPreferences(context);
        String key = "vibrateBehaviourForNumber" + ChompPrefs.toPhoneKey(number);
        if (sharedPreferences.contains(key)) {
          String vibrateMode = sharedPreferences.getString(key, "-1");
          if (vibrateMode.equals("2")) {
            ChompPrefs.setVibrateBehaviourForNumber(context, "None", number);
          } else if (vibrateMode.equals("3")) {
            ChompPrefs.setVibrateBehaviourForNumber(context, "Android (only when phone is in vibrate mode)", number);
          }
          sharedPreferences.edit().remove(key).commit();
        }
        channel = new ChannelSettings()
            .setChannelKey(NotificationChannelId.fromHolder(contact).toKey())
            .setName(contact.name)
            .setGroup(incomingGroupId)
            .setVibrationPattern(ChompPrefs.getVibratePatternForNumber(context, number, ChompPrefs.getVibratePatternValues(context)))
            .setSound(ChompPrefs.getRingtoneForNumber(context, number, NotificationChannelSettings.getInstance().getSoundUri()))
            .setLightColor(ChompPrefs.getLedColourForNumber(context, number, NotificationChannelSettings.getInstance().getLightColor()))
            .setImportance(ChompPrefs.containsNumber(ChompPrefs.getNoNotificationNumbers(context), number) ? NotificationManager.IMPORTANCE_NONE : NotificationManager.IMPORTANCE_DEFAULT)
            .setShowBadge(true)
            .toNotificationChannel();
      }
      return channel;
    } finally {
      ChompPrefs.clearNumberSettings(context, number);
    }
  }

  private void updateChannelNames() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !initialized) return;

    createChannelGroups();

    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    List<NotificationChannel> channelsToUpdate = new ArrayList<>();
    for (NotificationChannel channel : channelCache.filterChannels(null)) {
      NotificationChannelId id = NotificationChannelId.parse(channel.getId());
      if (channelNameResIds.containsKey(id)) {
        channel.setName(context.getString(channelNameResIds.get(id)));
        channelsToUpdate.add(channel);
      }
    }
    notificationManager.createNotificationChannels(channelsToUpdate);
  }

  public final NotificationCompat.Builder createBuilderForNumber(String number) {
    NotificationCompat.Builder mBuilder;
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      mBuilder = new NotificationCompat.Builder(context);
    } else {
      mBuilder = new NotificationCompat.Builder(context, getOrCreateChannel(number).getId());
    }
    return mBuilder;
  }

  public final NotificationCompat.Builder createBuilderForType(NotificationChannelId type) {
    NotificationCompat.Builder mBuilder;
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      mBuilder = new NotificationCompat.Builder(context);
    } else {
      NotificationChannel channel = channelCache.findChannelByType(type);
      if (channel == null) {
        throw new IllegalArgumentException("No notification channel for " + type.toKey());
      }
      mBuilder = new NotificationCompat.Builder(context, channel.getId());
    }
    return mBuilder;
  }

  // names of the incoming channels the user has disabled
  public final List<String> getDisabledChannelNames() {
    List<String> names = new ArrayList<>();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      for (NotificationChannel channel : channelCache.filterChannels(new NotificationChannelCache.AllOfFilter(
          new NotificationChannelCache.IncomingGroupFilter(),
          new NotificationChannelCache.ChannelFilter() {
            @Override
            public boolean matches(NotificationChannel candidate) {
              return !isChannelEnabled(candidate);
            }
          }))) {
        names.add(NotificationChannelId.parse(channel.getId()).name);
      }
    }
    return names;
  }

  public final NotificationChannel getNumberChannel(String number) {
    NotificationChannel result;
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      result = null;
    } else {
      String normalizedNumber = PhoneNumbers.formatNumber(number, new PhoneNumberContext());
      result = getOrCreateChannel(normalizedNumber);
      if (NotificationChannelId.parse(result.getId()).equals(NotificationChannels.defaultChannel)) {
        //create one new for this number
        ContactInfo contact = TorneNix.getInstance().smsIndex.getContact(normalizedNumber, Util.isMainThread());
        if (contact == null) {
          contact = new ContactInfo(normalizedNumber);
        } else {
          contact.normalizedNumber = normalizedNumber;
        }
        result = new ChannelSettings().readFrom(getDefaultChannel())
            .setChannelKey(NotificationChannelId.fromHolder(contact).toKey())
            .setName(contact.name)
            .toNotificationChannel();
      }
    }
    return result;
  }

  @NonNull
  @RequiresApi(api = 26)
  public final NotificationChannel getOrCreateChannel(String number) {
    String normalizedNumber = number == null ? null : PhoneNumbers.formatNumber(number, new PhoneNumberContext());
    NotificationChannel result;
    if (normalizedNumber == null) {
      result = getDefaultChannel();
    } else {
      NotificationChannel numberChannel = channelCache.findChannelById(normalizedNumber);
      if (numberChannel != null) {
        result = numberChannel;
      } else {
        ContactInfo contact = TorneNix.getInstance().smsIndex.getContact(normalizedNumber, Util.isMainThread());
        if (contact == null) {
          contact = new ContactInfo(normalizedNumber);
        } else {
          contact.normalizedNumber = PhoneNumbers.formatNumber(contact.normalizedNumber, new PhoneNumberContext());
        }
        if (!ChompPrefs.hasNumberSettings(context, normalizedNumber) && !graveyard.hasSettings(contact)) {
          result = getDefaultChannel();
        } else {
          NotificationChannel channel = createChannelFor(contact.normalizedNumber, contact);
          channelCache.replaceChannel(channel);
          postChannelsChanged();
          result = channel;
        }
      }
    }
    return result;
  }

  public final NotificationChannel getExistingChannel(String number) {
    return channelCache.findChannelById(PhoneNumbers.formatNumber(number, new PhoneNumberContext()));
  }

  public final NotificationChannel getDefaultChannel() {
    NotificationChannel result;
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      return null;
    } else {
      result = channelCache.findChannelByType(defaultChannel);
      if (result == null) {
        throw new IllegalStateException("There is no default notification channel!");
      }
    }
    return result;
  }

  public final synchronized void createChannel(NotificationChannel channel) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      channelCache.replaceChannel(channel);
      postChannelsChanged();
    }
  }

  public interface ChannelConfigurer {
    void configure(ChannelSettings settings);
  }

  final void updateChannel(NotificationChannel channel, ChannelConfigurer configurer) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      ChannelSettings settings = new ChannelSettings().readFrom(channel);
      configurer.configure(settings);
      NotificationChannel updatedChannel = settings.toNotificationChannel();
      channelCache.replaceChannel(updatedChannel);
      postChannelsChanged();
    }
  }

  public final void deleteChannels(NotificationChannel... channels) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      graveyard.saveChannelSettings(channels);
      channelCache.deleteChannels(channels);
    }
  }

  public final void removeChannelSettings(List<String> numbers) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      for (String number : numbers) {
        ChompPrefs.clearNumberSettings(context, number);
      }
    }
  }

  public final void resetChannels() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      createDefaultChannel();
      synchronized (channelCache) {
        for (NotificationChannel channel : channelCache.filterChannels(new NotificationChannelCache.IncomingGroupFilter())) {
          channelCache.deleteChannels(channel);
        }
        createChannelsForRecipients();
      }
      postChannelsChanged();
    }
  }

  private static void postChannelsChanged() {
    TorneNix.getAnalytics().post(new ChannelsChangedEvent());
  }

  static boolean canUseChannels() {
    return TorneNix.isHuaweiDevice();
  }

  static void setBlockable(NotificationChannel channel, boolean value) {
    ReflectionUtil.setField(NotificationChannel.class, "mBlockableSystem", channel, value);
  }

  public static boolean isChannelEnabled(NotificationChannel channel) {
    boolean result = channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    if (TorneNix.isHuaweiDevice()) {
      Boolean mBlockableSystem = (Boolean)ReflectionUtil.getFieldValue(NotificationChannel.class, "mBlockableSystem", channel);
      if (mBlockableSystem != null) {
        result = !mBlockableSystem;
      }
    }
    return result;
  }

  public final void onEventMainThread(ContactsCache.ContactUpdatedEvent event) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      ContactInfo newContact = event.contact;
      final ContactInfo contact = new ContactInfo(
          newContact.contactId,
          newContact.name,
          newContact.number,
          newContact.normalizedNumber,
          newContact.personId,
          newContact.label,
          newContact.pinned
      );
      contact.normalizedNumber = PhoneNumbers.formatNumber(contact.normalizedNumber, new PhoneNumberContext());
      NotificationChannel channel = channelCache.findChannelByType(NotificationChannelId.createDefault(contact.normalizedNumber, contact.name));

      if (channel != null && !Util.objectsEqual(channel.getName(), contact.name)) {
        channelCache.replaceChannel(new ChannelSettings().readFrom(channel)
            .setName(contact.name)
            .setChannelKey(NotificationChannelId.create(contact.normalizedNumber, contact.name).toKey())
            .toNotificationChannel());
      }
    }
  }

  public final void onEventMainThread(LocaleChangeListener.LocaleChangedEvent event) {
    updateChannelNames();
  }
}
