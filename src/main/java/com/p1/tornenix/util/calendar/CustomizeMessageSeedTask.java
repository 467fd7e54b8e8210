/*
 * Seeds contacts and then the customize message on a background thread. Neither call is guarded,
 * so an exception leaves doInBackground uncaught.
 */
package com.p1.tornenix.util.calendar;

import android.os.AsyncTask;

public final class CustomizeMessageSeedTask extends AsyncTask<Object, Object, Void> {
  final DemoDataSeeder seeder;

  public CustomizeMessageSeedTask(DemoDataSeeder seeder) {
    this.seeder = seeder;
  }


  @Override
  protected Void doInBackground(Object... notUsed) {
    // seedContacts clears all conversations, so a message seeded before it would be removed.
    seeder.seedContacts();
    seeder.seedCustomizeMessage();

    return null;
  }
}
