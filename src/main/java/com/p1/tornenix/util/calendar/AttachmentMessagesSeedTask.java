/*
 * Runs the seeder's contact seeding and then its attachment-message seeding on a background
 * thread, ignoring the task's params and returning no result.
 */
package com.p1.tornenix.util.calendar;

import android.os.AsyncTask;
import android.util.Log;

public final class AttachmentMessagesSeedTask extends AsyncTask<Object, Object, Void> {
  final DemoDataSeeder seeder;

  public AttachmentMessagesSeedTask(DemoDataSeeder seeder) {
    this.seeder = seeder;
  }


  @Override
  protected Void doInBackground(Object... notUsed) {
    return spamAttachments();
  }


  /**
   * Seeds contacts, then 200 sent image MMS. Any failure is logged and skips the remaining steps.
   */
  private Void spamAttachments() {
    try {
      seeder.seedContacts();
      seeder.seedAttachmentMessages();
    }
    catch (Exception e) {
      Log.e("TorneNix", e.getMessage(), e);
    }

    return null;
  }
}
