package com.p1.tornenix.util.calendar;

import android.os.AsyncTask;

public final class ThemeTask11 extends AsyncTask<Object, Object, Void> {
  final DemoDataSeeder seeder;

  public ThemeTask11(DemoDataSeeder seeder) {
    this.seeder = seeder;
  }


  @Override
  protected Void doInBackground(Object... notUsed) {
    // Adds 200 fake contacts without clearing existing ones.
    seeder.createFakeContacts();
    return null;
  }
}
