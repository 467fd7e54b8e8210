/*
 * Runs the seeder's fake-contact deletion on a background thread, ignoring its params and
 * returning null. Failures are not caught here.
 */
package com.p1.tornenix.util.calendar;

import android.os.AsyncTask;

public final class DeleteFakeContactsTask extends AsyncTask<Object, Object, Void> {
  final DemoDataSeeder seeder;

  public DeleteFakeContactsTask(DemoDataSeeder seeder) {
    this.seeder = seeder;
  }


  @Override
  protected Void doInBackground(Object... notUsed) {
    // Removes contacts by the display names createFakeContacts assigns.
    seeder.deleteFakeContacts();
    return null;
  }
}
