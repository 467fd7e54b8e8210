/*
 * Seeds contacts, resets a setting and seeds the emoji message, in that order, on a background
 * thread. No step is inside a try, so a throw ends the sequence.
 */
package com.p1.tornenix.util.calendar;

import android.os.AsyncTask;

public final class EmojiMessageSeedTask extends AsyncTask<Object, Object, Void> {
  final DemoDataSeeder seeder;

  public EmojiMessageSeedTask(DemoDataSeeder seeder) {
    this.seeder = seeder;
  }


  @Override
  protected Void doInBackground(Object... notUsed) {
    // seedContacts must precede seedEmojiMessage because it clears conversations. resetSetting
    // only changes a preference.
    seeder.seedContacts();
    seeder.resetSetting();
    seeder.seedEmojiMessage();

    return null;
  }
}
