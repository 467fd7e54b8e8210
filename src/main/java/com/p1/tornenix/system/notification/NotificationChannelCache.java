/*
 * Caches the device's notification channels from NotificationManager and looks up, filters,
 * replaces and deletes them. The list is loaded lazily by loadChannels and set to null after every
 * create or delete, so the next lookup reads the current channels again, and filterChannels always
 * reloads. The public and package methods synchronize on the instance, while the private helpers
 * findChannel and forEachChannel read the list directly, so they must run after loadChannels
 * within the same lock. Lookups skip the system channel with id "miscellaneous".
 */
package com.p1.tornenix.system.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.support.annotation.RequiresApi;

import com.tornenix.util.Callback;
import com.tornenix.util.Util;

import java.util.ArrayList;
import java.util.List;

@RequiresApi(26)
public final class NotificationChannelCache {
  private final NotificationManager notificationManager;
  /**
   * Null means not yet loaded or stale.
   */
  private List<NotificationChannel> channelCache;

  NotificationChannelCache(NotificationManager notificationManager) {
    this.notificationManager = notificationManager;
  }

  final synchronized NotificationChannel findChannelByType(final NotificationChannelId id) {
    loadChannels();
    return findChannel(new ChannelFilter() {
      @Override
      public boolean matches(NotificationChannel channel) {
        return NotificationChannelId.parse(channel.getId()).equals(id);
      }
    });
  }

  /**
   * Clears the cache first so the result reflects changes made outside this class; a null filter
   * returns every channel except "miscellaneous".
   */
  public final synchronized List<NotificationChannel> filterChannels(final ChannelFilter filter) {
    channelCache = null;
    loadChannels();
    final List<NotificationChannel> result = new ArrayList<>();
    forEachChannel(new Callback<NotificationChannel>() {
      @Override
      public void onValue(NotificationChannel value) {
        if (filter == null || filter.matches(value)) {
          result.add(value);
        }
      }
    });
    return result;
  }

  /**
   * Matches on the name parsed from each channel id rather than on the full id, returning the
   * first channel whose name equals normalizedNumber, or null.
   */
  final synchronized NotificationChannel findChannelById(final String normalizedNumber) {
    loadChannels();
    return findChannel(new ChannelFilter() {
      @Override
      public boolean matches(NotificationChannel channel) {
        return Util.objectsEqual(NotificationChannelId.parse(channel.getId()).name, normalizedNumber);
      }
    });
  }

  /**
   * Deleting first removes any existing channel with the same parsed id before the new one is
   * created; both steps null the cache.
   */
  final synchronized void replaceChannel(NotificationChannel channel) {
    deleteChannels(channel);
    createChannel(channel);
  }

  final synchronized void deleteChannels(NotificationChannel... channels) {
    loadChannels();
    for (NotificationChannel inputChannel : channels) {
      final NotificationChannelId idToFind = NotificationChannelId.parse(inputChannel.getId());
      // The cached channel is found by parsed id and its own id is deleted, so an input whose raw
      // id differs but parses equal still removes the existing channel; inputs with no match are
      // skipped.
      NotificationChannel actualChannel = findChannel(new ChannelFilter() {
        @Override
        public boolean matches(NotificationChannel c) {
          return NotificationChannelId.parse(c.getId()).equals(idToFind);
        }
      });
      if (actualChannel != null) {
        notificationManager.deleteNotificationChannel(actualChannel.getId());
      }
    }
    // Nulled once after the loop, so later inputs in the same call still search the list loaded
    // before any deletion.
    channelCache = null;
  }

  private synchronized void loadChannels() {
    if (channelCache == null) {
      channelCache = notificationManager.getNotificationChannels();
    }
  }

  private void forEachChannel(Callback<NotificationChannel> callback) {
    for (NotificationChannel channel : channelCache) {
      //ignore this miscellaneous channel
      if ("miscellaneous".equals(channel.getId())) {
        continue;
      }

      callback.onValue(channel);
    }
  }

  private NotificationChannel findChannel(ChannelFilter filter) {
    NotificationChannel actualChannel = null;
    for (NotificationChannel existingChannel : channelCache) {
      //ignore this miscellaneous channel
      if ("miscellaneous".equals(existingChannel.getId())) {
        continue;
      }

      if (filter.matches(existingChannel)) {
        actualChannel = existingChannel;
        break;
      }
    }

    return actualChannel;
  }

  private synchronized void createChannel(NotificationChannel channel) {
    notificationManager.createNotificationChannel(channel);
    channelCache = null;
  }

  public interface ChannelFilter {
    boolean matches(NotificationChannel channel);
  }

  static final class AllOfFilter implements ChannelFilter {
    private ChannelFilter[] filters;

    AllOfFilter(ChannelFilter... filters) {
      this.filters = filters;
    }

    @Override
    public boolean matches(NotificationChannel channel) {
      // Stops at the first filter that fails; with no filters every channel matches.
      for (ChannelFilter filter : filters) {
        if (!filter.matches(channel)) {
          return false;
        }
      }
      return true;
    }
  }

  @SuppressWarnings("WeakerAccess")
  public static final class IncomingGroupFilter implements ChannelFilter {
    @Override
    public boolean matches(NotificationChannel channel) {
      // Keeps channels in the incoming group, except the default channel.
      return !NotificationChannelId.parse(channel.getId()).equals(NotificationChannels.defaultChannel) && channel.getGroup().equals(NotificationChannels.incomingGroupId);
    }
  }
}
