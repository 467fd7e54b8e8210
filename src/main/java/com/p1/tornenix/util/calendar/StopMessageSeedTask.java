/*
 * Seeds contacts and the flight conversation on a background thread, then adds a draft for that
 * conversation's address. Only MmsException is caught. It is logged and skips every step not yet
 * run, including the draft.
 */
package com.p1.tornenix.util.calendar;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.mms.MmsException;

public final class StopMessageSeedTask extends AsyncTask<Object, Object, Void> {
  final DemoDataSeeder seeder;

  public StopMessageSeedTask(DemoDataSeeder seeder) {
    this.seeder = seeder;
  }


  @Override
  protected Void doInBackground(Object... notUsed) {
    return seedWithStopMessage();
  }


  /**
   * The draft uses the address of the flight conversation, so both look up the same thread. It is
   * added after seedContacts has cleared conversations.
   */
  private Void seedWithStopMessage() {
    try {
      seeder.seedContacts();
      seeder.seedFlightConversation();
      // The escaped quotes put literal double quotes around stop icon in the draft text.
      seeder.addDraft("+61400000004", "Hit the \"stop icon\" to cancel messages it could save your life!");
    }
    catch (MmsException e) {
      Log.e("TorneNix", e.getMessage(), e);
    }

    return null;
  }
}
