/*
 * Resets a setting, seeds contacts and then the flight conversation on a background thread. Only
 * MmsException is caught and logged, so any other exception propagates out of doInBackground.
 */
package com.p1.tornenix.util.calendar;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.mms.MmsException;

/**
 * seedContacts clears all conversations, so it must run before seedFlightConversation.
 */
public final class FlightConversationSeedTask extends AsyncTask<Object, Object, Void> {
  final DemoDataSeeder seeder;

  public FlightConversationSeedTask(DemoDataSeeder seeder) {
    this.seeder = seeder;
  }


  @Override
  protected Void doInBackground(Object... notUsed) {
    return runSetup();
  }


  private Void runSetup() {
    try {
      seeder.resetSetting();
      seeder.seedContacts();
      seeder.seedFlightConversation();
    }
    catch (MmsException e) {
      Log.e("TorneNix", e.getMessage(), e);
    }
    return null;
  }
}
