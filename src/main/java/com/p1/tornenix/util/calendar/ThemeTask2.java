package com.p1.tornenix.util.calendar;

import android.os.AsyncTask;

public final class ThemeTask2 extends AsyncTask<Object, Object, Void> {
  final DemoDataSeeder seeder;

  public ThemeTask2(DemoDataSeeder seeder) {
    this.seeder = seeder;
  }


  @Override
  protected Void doInBackground(Object... notUsed) {
    // Removes contacts by the display names createFakeContacts assigns.
    seeder.deleteFakeContacts();
    return null;
  }
}
