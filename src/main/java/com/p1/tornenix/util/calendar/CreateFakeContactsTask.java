/*
 * Runs the seeder's fake-contact creation on a background thread, ignoring its params. The call
 * has no try, so an exception is not caught here.
 */
package com.p1.tornenix.util.calendar;

import android.os.AsyncTask;

public final class CreateFakeContactsTask extends AsyncTask<Object, Object, Void> {
  final DemoDataSeeder seeder;

  public CreateFakeContactsTask(DemoDataSeeder seeder) {
    this.seeder = seeder;
  }


  @Override
  protected Void doInBackground(Object... notUsed) {
    // Adds 200 fake contacts without clearing existing ones.
    seeder.createFakeContacts();
    return null;
  }
}
