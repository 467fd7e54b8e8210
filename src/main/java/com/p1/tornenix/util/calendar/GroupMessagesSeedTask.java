/*
 * Resets a setting, seeds contacts and group messages, then restarts the SMS service through
 * MessageNotifier with the seeder's context. All four calls share one try, which catches
 * exceptions of every type and logs them under the TorneNix tag.
 */
package com.p1.tornenix.util.calendar;

import android.os.AsyncTask;
import android.util.Log;

import com.tornenix.util.MessageNotifier;

public final class GroupMessagesSeedTask extends AsyncTask<Object, Object, Void> {
  final DemoDataSeeder seeder;

  public GroupMessagesSeedTask(DemoDataSeeder seeder) {
    this.seeder = seeder;
  }


  @Override
  protected Void doInBackground(Object... notUsed) {
    return seedGroupAndRefresh();
  }


  /**
   * Seeds contacts and group messages, then restarts the SMS service. Any failure is logged and
   * skips the restart.
   */
  private Void seedGroupAndRefresh() {
    try {
      seeder.resetSetting();
      seeder.seedContacts();
      seeder.seedGroupMessages();

      MessageNotifier.restartSmsService(seeder.context);
    }
    catch (Exception e) {
      Log.e("TorneNix", e.getMessage(), e);
    }
    return null;
  }
}
