/*
 * Holds a context and a SubscriptionManager and finds the active subscription that occupies a
 * given SIM slot. The static instance and subscriptionManager are public fields that this class
 * never assigns itself. Callers must set them before getInstance or getSubscriptionInfo is used.
 */
package com.p1.tornenix.sms.telephony;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import com.tornenix.system.logging.Logger2;

import java.util.List;

@TargetApi(22)
public final class SubscriptionHelper {
  public SubscriptionManager subscriptionManager;
  public Context context;


  @SuppressLint("StaticFieldLeak")
  public static SubscriptionHelper instance;


  public SubscriptionHelper(Context context) {
    this.context = context;
  }


  public static synchronized SubscriptionHelper getInstance() {
    return instance;
  }


  /**
   * Gets a SubscriptionInfo for a given SIM slot, or null if such info
   * isn't available.
   */
  public final SubscriptionInfo getSubscriptionInfo(int simSlot) {
    List<SubscriptionInfo> subscriptions = subscriptionManager.getActiveSubscriptionInfoList();
    Logger2.debug("TorneNix", "%s: getSubscriptionInfo(%d) active subscriptions: %s",
        this, simSlot, subscriptions);
    // The active list can be null. That case, and a slot with no active subscription, both give
    // null. If slot indices repeat, the first match in list order wins.
    if (subscriptions != null) {
      for (SubscriptionInfo subscription : subscriptions) {
        if (subscription.getSimSlotIndex() == simSlot) {
          return subscription;
        }
      }
    }
    return null;
  }
}
