/*
 * Rebuilds a demo conversation list off the main thread. It clears stored conversations, adds
 * three contacts (one with a photo), then inserts one received group MMS and five single messages
 * whose times come from a shared CalendarBuilder. Every step sits in one try, so the first
 * exception stops the rest and is only logged.
 */
package com.p1.tornenix.util.calendar;

import android.os.AsyncTask;
import android.util.Log;

import com.tornenix.ChompPrefs;

public final class ConversationsSeedTask extends AsyncTask<Object, Object, Void> {
  final DemoDataSeeder seeder;

  public ConversationsSeedTask(DemoDataSeeder seeder) {
    this.seeder = seeder;
  }


  @Override
  protected Void doInBackground(Object... notUsed) {
    return seedConversations();
  }


  /**
   * Clears conversations but not contacts, so these three contacts are added on top of any
   * existing ones. If maya.jpg is missing, the IOException skips every message below.
   */
  private Void seedConversations() {
    try {
      seeder.clearAllData();

      seeder.addContact("Caroline", "+61400000003", null);
      seeder.addContact("Sam Porter", "+61400000010", null);
      seeder.addContact("Maya", "+61400000005", DemoDataSeeder.readScreenshot("maya.jpg"));

      // One builder carries the day through all the messages. Each setTimeOfDay keeps whatever day
      // addDays last set, so the order of the calls below decides every timestamp.
      CalendarBuilder builder = new CalendarBuilder();
      // The group MMS is dated yesterday at 13:00; the later messages move to today between 14:13
      // and 17:51.
      builder.addDays(-1).setTimeOfDay(13, 0);
      // The recipient list includes the sender, +61400000008, and the user's own number read from
      // ChompPrefs with the seeder's context.
      String[] recipients = new String[]{ "+61400000009", "+61400000010", "+61400000008", ChompPrefs.getYourMobileNumber(seeder.context) };
      seeder.receiveGroupMms("+61400000008", recipients, "Hi everyone, I love group messaging.", builder.calendar.getTimeInMillis());

      // addDays(1) moves the builder from yesterday to today before the time is set. The -1 and
      // true arguments are the same for every message here.
      seeder.insertMessage("+61400000004", "As long as you don't drink too much", builder.addDays(1).setTimeOfDay(14, 13).calendar.getTimeInMillis(), -1, true);

      // There is no addDays here, so the builder stays on today and only the time changes, to
      // 16:15.
      seeder.insertMessage("+61400000005", "Coming to Caroline's party Saturday night?", builder.setTimeOfDay(16, 15).calendar.getTimeInMillis(), -1, true);

      seeder.insertMessage("+61400000003", "Me too!!!", builder.setTimeOfDay(17, 43).calendar.getTimeInMillis(), -1, true);

      seeder.insertMessage("+61400000010", "See you there", builder.setTimeOfDay(17, 51).calendar.getTimeInMillis(), -1, true);

      // This address has no seeded contact and shares the 17:51 time with the message before it.
      seeder.insertMessage("+9999999998", "test", builder.calendar.getTimeInMillis(), -1, true);
    }
    catch (Exception e) {
      Log.e("TorneNix", e.getMessage(), e);
    }
    return null;
  }
}
