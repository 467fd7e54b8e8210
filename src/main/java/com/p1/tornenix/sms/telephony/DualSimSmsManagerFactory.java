/*
 * Picks and caches one SMS manager per SIM id by trying implementations in a fixed priority order,
 * falling back to the default accessor. getInstance checks the cache under a lock and builds a
 * candidate outside the lock. It then re-checks before storing, so concurrent callers for the same
 * id all receive the first stored instance. clearInstances empties the cache so the next
 * getInstance call runs detection again.
 */
package com.p1.tornenix.sms.telephony;

import android.os.Build;

import com.tornenix.AppConfig;
import com.tornenix.TorneNix;
import com.p1.tornenix.sms.SmsManagerAccessor;
import com.p1.tornenix.sms.SmsMessages;
import com.tornenix.system.logging.Logger2;

import java.util.HashMap;

public final class DualSimSmsManagerFactory {
  /**
   * Keyed by SIM id. Every access synchronizes on the map itself, because HashMap is not
   * thread-safe.
   */
  private static final HashMap<Integer, SmsManagerAccessor> instanceCache = new HashMap<Integer, SmsManagerAccessor>();

  public static SmsManagerAccessor getInstance(int simId) {
    DualSimSmsManager smsManager;
    synchronized (instanceCache) {
      // if the instance already exists, return that.
      if (instanceCache.containsKey(simId)) {
        return instanceCache.get(simId);
      }
    }

    SmsManagerAccessor smsManagerAccessor;
    // The API 22 manager is tried first and is accepted without the column check. On older
    // releases, or when it is unavailable, the fake dual-SIM flag is checked before any
    // device-specific probe.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 &&
        (smsManager = new Api22DualSimSmsManager(simId)).isAvailable()) {
      smsManagerAccessor = smsManager;
    } else if (AppConfig.FAKE_DUAL_SIM) {
      smsManagerAccessor = new FakeDualSimSmsManager(simId);
    } else if ((smsManager = new MtkSmsManager(simId)).isAvailable() && isColumnSupported(smsManager)) {
      smsManagerAccessor = smsManager;
    } else if ((smsManager = new Mtk2SmsManager(simId)).isAvailable() && isColumnSupported(smsManager)) {
      smsManagerAccessor = smsManager;
    } else if ((smsManager = new GeminiDualSmsManager(simId)).isAvailable() && isColumnSupported(smsManager)) {
      smsManagerAccessor = smsManager;
    } else if ((smsManager = new SamsungS5DualSimSmsManager(simId)).isAvailable() && isColumnSupported(smsManager)) {
      smsManagerAccessor = smsManager;
    } else if ((smsManager = new LenovoDualSmsManager(simId)).isAvailable() && isColumnSupported(smsManager)) {
      smsManagerAccessor = smsManager;
    } else if ((smsManager = new SonyDualSmsManager(simId)).isAvailable() && isColumnSupported(smsManager)) {
      smsManagerAccessor = smsManager;
    } else if ((smsManager = new SamsungI759DualSimSmsManager(simId)).isAvailable() && isColumnSupported(smsManager)) {
      smsManagerAccessor = smsManager;
    } else if ((smsManager = new SamsungGTS7562DualSimSmsManager(simId)).isAvailable() && isColumnSupported(smsManager)) {
      smsManagerAccessor = smsManager;
    } else if ((smsManager = new XiomiDualSimManager(simId)).isAvailable() && isColumnSupported(smsManager)) {
      smsManagerAccessor = smsManager;
    } else if ((smsManager = new AsusDualSimSmsManager(simId)).isAvailable() && isColumnSupported(smsManager)) {
      smsManagerAccessor = smsManager;
    } else if ((smsManager = new HtcOneM8DualSmsManager(simId)).isAvailable() && isColumnSupported(smsManager)) {
      smsManagerAccessor = smsManager;
    } else if ((smsManager = new SprcommDualSmsManager(simId)).isAvailable() && isColumnSupported(smsManager)) {
      smsManagerAccessor = smsManager;
    } else if ((smsManager = new IcubeDualSimManager(simId)).isAvailable() && isColumnSupported(smsManager)) {
      smsManagerAccessor = smsManager;
    } else if ((smsManager = new SamsungSMG900FDDualSimSmsManager(simId)).isAvailable() && isColumnSupported(smsManager)) {
      smsManagerAccessor = smsManager;
    } else if ((smsManager = new MotoXT1033DualSimSmsManager(simId)).isAvailable() && isColumnSupported(smsManager)) {
      smsManagerAccessor = smsManager;
    } else if ((smsManager = new AquariusDualSimSmsManager(simId)).isAvailable() && isColumnSupported(smsManager)) {
      smsManagerAccessor = smsManager;
    } else {
      Logger2.error("TorneNix", "%s: create(%d) Failed to create a dual sim SMS Manager, returning a default one that will"
          + " always send through SIM 1 or the default SIM", DualSimSmsManager.class, simId);
      // Reached only when every candidate fails. This result is cached like any other, so
      // detection is not retried until clearInstances is called.
      smsManagerAccessor = SmsManagerAccessor.getDefault();
    }
    Logger2.debug("TorneNix", "%s: getInstance(%d) impl is %s", "DualSimSmsManagerFactory", simId, smsManagerAccessor);
    // Detection ran without the lock, so two threads may each have built a manager for the same
    // id. This block keeps whichever one was stored first.
    SmsManagerAccessor impl = smsManagerAccessor;
    synchronized (instanceCache) {
      // avoid race conditions, in case multiple objects were created, return the 1st
      // instance that was put in the cache.
      if (instanceCache.containsKey(simId)) {
        impl = instanceCache.get(simId);
      } else {
        instanceCache.put(simId, impl);
      }
    }
    return impl;
  }

  public static void clearInstances() {
    synchronized (instanceCache) {
      instanceCache.clear();
    }
  }

  private static boolean isColumnSupported(DualSimSmsManager manager) {
    // A manager with no SIM column passes. Otherwise the named column must exist according to
    // SmsMessages.fieldExists.
    return manager.getSimColumnName() == null || SmsMessages.fieldExists(TorneNix.getInstance(), manager.getSimColumnName());
  }
}
