/*
 * Fills the device's contacts, SMS and MMS providers with a fixed set of demo contacts,
 * conversations, drafts and attachments. The single shared instance needs its context field set
 * before any method runs, because every write goes through context.getContentResolver().
 * requestPermissionsAndSeed asks for the contacts permission, then the storage permission, and
 * once both are held it runs seedContacts and then seedConversationList on a background task.
 * seedContacts wipes conversations, caches and all raw contacts before adding contacts whose
 * photos come from a screenshotData folder on external storage. Text messages all end in
 * insertSmsRow, and MMS end in the MmsUtils persist or store helpers.
 */
package com.p1.tornenix.util.calendar;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.Telephony;
import android.provider.Telephony.Mms;
import android.provider.Telephony.Sms;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.android.mms.model.SlideshowModel;
import com.google.android.mms.MmsException;
import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.RetrieveConf;
import com.google.android.mms.pdu.SendReq;
import com.tornenix.CanonicalAddressCache;
import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;
import com.tornenix.ContactImageCache;
import com.tornenix.ContactsObserver;
import com.p1.tornenix.media.SlideshowWriter;
import com.p1.tornenix.mms.MmsUtils;
import com.p1.tornenix.provider.Draft;
import com.p1.tornenix.provider.MmsCache;
import com.p1.tornenix.sms.SmsMessages;
import com.p1.tornenix.theme.Theme;
import com.p1.tornenix.theme.ThemeManager;
import com.tornenix.util.RecipientList;
import com.tornenix.util.TextHelper;
import com.tornenix.util.Util;
import com.p1.tornenix.views.pluspanel.EmojiCategories;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Non-instantiable holder of seeding helpers; the Telephony provider constants it uses are tied to
 * the KitKat target level.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public final class DemoDataSeeder {
  /**
   * Every method that touches a provider dereferences this, so a null context fails on the first
   * call.
   */
  public Context context;
  public Handler handler;

  /**
   * The constructor is private, so all callers share this one instance and with it the context and
   * the two date-sent probe flags.
   */
  public static final DemoDataSeeder INSTANCE = new DemoDataSeeder();

  static final String[] serviceKeys = new String[]{ "B5EWFJEJYfIEC5EWBEKXA/MAAFGQcBFyUAQfzbAblASx3/YyiI4ut9PuMyjtBo3R7zZ82pyGAA==" };

  private DemoDataSeeder() {}

  /**
   * Each call requests at most one permission and returns, so seeding only starts on a later call
   * made once both permissions are granted. The codes 1234 and 1235 tell the two requests apart in
   * the activity's permission result.
   */
  public void requestPermissionsAndSeed(final Activity activity) {
    if (!TorneNix.getInstance().hasPermission(Manifest.permission.WRITE_CONTACTS)) {
      ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.WRITE_CONTACTS }, 1234);
    } else if (!TorneNix.getInstance().hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1235);
    } else {
      // Provider writes block, so seeding runs on an AsyncTask rather than on the caller's thread.
      new AsyncTask<Void, Void, Void>() {
        @Override
        protected Void doInBackground(Void... params) {
          // seedContacts starts by clearing every conversation, so the conversation list has to be
          // seeded after it or the new messages would be deleted.
          seedContacts();
          seedConversationList();
          return null;
        }
      }.execute();
    }
  }


  /**
   * Deletes every conversation through the combined MmsSms URI with a null selection, then the MMS
   * cache rows and files. It then empties the contact image and canonical address caches and the
   * thread provider so none of them still holds entries for the deleted data.
   */
  void clearAllData() {
    ContentResolver cr = context.getContentResolver();
    cr.delete(Telephony.MmsSms.CONTENT_CONVERSATIONS_URI, null, null);

    cr.delete(MmsCache.MMS_CACHE_URI, null, null);

    MmsCache.deleteCacheDir(context);

    ContactImageCache.getInstance().evictAll();
    CanonicalAddressCache.getInstance().clearCanonicalAddresses();
    Util.getTorneNix(context).threadProvider.deleteAll();
  }

  // Inserts a placeholder message for the address and deletes it again.
  private void removeDummyMessage(String msisdn) {
    Uri result = insertMessage(msisdn, "dummy", System.currentTimeMillis(), -1, true);
    // Deleting by the Uri returned from the insert removes only that row and leaves the other
    // messages in the same thread.
    context.getContentResolver().delete(result, null, null);
  }

  /**
   * Writes a read or unread inbox message that is unlocked. insertSmsRow receives -1, so the
   * thread is resolved from msisdn there.
   */
  Uri insertMessage(String msisdn, String msgText, long date, long threadId, boolean read) {
    return insertSmsRow(msisdn, msgText, date, -1, read, Sms.MESSAGE_TYPE_INBOX, false, -1);
  }

  /**
   * Writes an outgoing message into the sent box, always marked read, with the thread resolved
   * from the address.
   */
  private Uri insertMessageAt(String msisdn, String msgText, long date) {
    return insertSmsRow(msisdn, msgText, date, -1, true, Sms.MESSAGE_TYPE_SENT, false, -1);
  }

  /**
   * Builds a single SMS row and returns the provider's Uri for it. A threadId of -1 makes
   * SmsMessages.getThreadId look up the thread for a one-element recipient set. The same date
   * fills both DATE and, where the column exists, DATE_SENT.
   */
  final Uri insertSmsRow(String msisdn, String msgText, long date, long threadId, boolean read, int type, boolean locked, int errorCode) {
    HashSet<String> recipients = new HashSet<String>();
    recipients.add(msisdn);

    ContentValues cv = new ContentValues();
    cv.put(Sms.ADDRESS, msisdn);
    cv.put(Sms.READ, read ? 1 : 0);
    cv.put(Sms.BODY, msgText);
    cv.put(Sms.TYPE, type);
    cv.put(Sms.THREAD_ID, threadId == -1 ? SmsMessages.getThreadId(recipients, context.getContentResolver()) : threadId);
    cv.put(Sms.DATE, date);
    // Whether DATE_SENT exists is probed once and cached. Because the instance is shared, this
    // means once per process.
    if (!dateSentChecked) {
      dateSentSupported = SmsMessages.fieldExists(context, Sms.DATE_SENT);
      dateSentChecked = true;
    }
    if (dateSentSupported) {
      cv.put(Sms.DATE_SENT, date);
    }
    // The boolean overload of ContentValues.put stores the locked flag.
    cv.put("locked", locked);
    cv.put("status", -1);
    return context.getContentResolver().insert(Sms.CONTENT_URI, cv);
  }

  /**
   * Creates a one-slide slideshow whose part 0 is the named image from screenshotData, then stores
   * it as a sent MMS addressed to one recipient.
   */
  final void sendAttachmentMms(String address, String fileName, long date) throws MmsException {
    String[] destinations = new String[] { address };
    SlideshowModel slideshow = SlideshowModel.createNew(context);
    SlideshowWriter writer = new SlideshowWriter(context, slideshow);
    writer.start();
    writer.addPart(0, Uri.fromFile(screenshotFile(fileName)));

    sendMms(destinations, date, slideshow);
  }

  /**
   * Joins the addresses with commas and parses them back into a RecipientList. It then builds a
   * multipart/related SendReq and persists it into the sent MMS box together with the slideshow.
   */
  private void sendMms(String[] addresses, long date, SlideshowModel slideshow) {
    String joint = TextHelper.join(addresses, ",");
    RecipientList recipients = RecipientList.fromString(joint, Util.getTorneNix(context).smsIndex);
    SendReq send = MmsUtils.createSendReq(recipients, null);
    send.setContentType("application/vnd.wap.multipart.related".getBytes());
    // MMS PDU dates are in seconds, while callers pass milliseconds, so the date is divided by
    // 1000.
    send.setDate(date / 1000);
    send.setTo(MmsUtils.toEncodedStringValues(recipients.getNumbers()));

    MmsUtils.persistSendReq(send, slideshow, context, Mms.Sent.CONTENT_URI);
  }

  /**
   * Builds a RetrieveConf with a one-slide text body from the sender and stores it with dateSent,
   * so it appears as a received group MMS. The sender is taken out of the To list so that it is
   * not listed as its own recipient.
   */
  void receiveGroupMms(String from, String[] to, String text, long dateSent) throws Exception {
    SlideshowModel slideshow = buildSlideshow(text);

    RetrieveConf retrieve = new RetrieveConf();
    retrieve.setContentType("application/vnd.wap.multipart.related".getBytes());
    retrieve.setFrom(new EncodedStringValue(from));
    retrieve.setDate(dateSent / 1000);
    String[] recipients = removeRecipient(to, from);
    for (String recipient : recipients) {
      // Null entries are skipped, for example a null own number passed in from seedGroupMessages.
      if (recipient != null) {
        retrieve.addTo(new EncodedStringValue(recipient));
      }
    }

    retrieve.setBody(slideshow.toPduBody());

    MmsUtils.storeRetrieveConf(context, retrieve, dateSent);
  }

  /**
   * Returns a new slideshow that holds a single text part at slide 0.
   */
  final SlideshowModel buildSlideshow(String message) throws MmsException {
    SlideshowModel slideshow = SlideshowModel.createNew(context);
    SlideshowWriter writer = new SlideshowWriter(context, slideshow);
    writer.start();
    writer.addPart(0, message);

    return slideshow;
  }

  /**
   * Removes only the entry at the index Util.indexOfObject reports, so a duplicate keeps its other
   * copies. For example, removing "b" from {"a","b","c"} yields the new array {"a","c"}. If the
   * value is absent, the same array object is returned.
   */
  private static String[] removeRecipient(String[] recipients, String removeRecipient) {
    String[] copy;
    int index = Util.indexOfObject(removeRecipient, recipients);
    if (index >= 0) {
      copy = new String[recipients.length - 1];
      int j = 0;
      for (int i = 0; i < recipients.length; i++) {
        if (i != index) {
          copy[j++] = recipients[i];
        }
      }
    } else {
      copy = recipients;
    }
    return copy;
  }

  /**
   * Reads the whole file into memory. A missing file throws FileNotFoundException, which is an
   * IOException, to the caller.
   */
  static byte[] readScreenshot(String fileName) throws IOException {
    File screenshotFile = screenshotFile(fileName);
    FileInputStream inStream = new FileInputStream(screenshotFile);
    return Util.readAllBytes(inStream);
  }

  /**
   * Resolves names against the screenshotData folder directly under the external storage root.
   */
  private static File screenshotFile(String fileName) {
    String parentDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/screenshotData";
    return new File(parentDirectory, fileName);
  }

  /**
   * Builds one batch for a single contact. Operation 0 inserts a raw contact with null account
   * type and name, and each later row uses withValueBackReference(…, 0) to take that new raw
   * contact id inside the same batch. A value containing "@" is stored as a home email, and any
   * other value as a mobile number. Failures are logged and swallowed, so one bad contact does not
   * stop the callers' loops.
   */
  void addContact(String name, String mobile, byte[] picture) {
    try {
      ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();

      ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(RawContacts.CONTENT_URI);
      builder.withValue(RawContacts.ACCOUNT_TYPE, null);
      builder.withValue(RawContacts.ACCOUNT_NAME, null);
      builder.withValue(RawContacts.STARRED, 0);
      operationList.add(builder.build());

      builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
      builder.withValueBackReference(Phone.RAW_CONTACT_ID, 0);
      builder.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
      builder.withValue(StructuredName.DISPLAY_NAME, name);
      operationList.add(builder.build());

      // A null picture skips the photo row, as createFakeContacts relies on.
      if (picture != null) {
        builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
        builder.withValueBackReference(Phone.RAW_CONTACT_ID, 0);
        builder.withValue(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
        builder.withValue(Photo.PHOTO, picture);
        operationList.add(builder.build());
      }

      if (mobile.contains("@")) {
        builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
        builder.withValueBackReference(Phone.RAW_CONTACT_ID, 0);
        builder.withValue(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
        builder.withValue(Email.DATA, mobile);
        builder.withValue(Email.TYPE, Email.TYPE_HOME);
        operationList.add(builder.build());
      } else {
        builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
        builder.withValueBackReference(Phone.RAW_CONTACT_ID, 0);
        builder.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        builder.withValue(Phone.NUMBER, mobile);
        builder.withValue(Phone.TYPE, Phone.TYPE_MOBILE);
        operationList.add(builder.build());
      }

      applyContactOperations(operationList);
    }
    catch (Exception e) {
      Log.d("TorneNix", e.getMessage(), e);
    }
  }

  /**
   * Applies the batch under the contacts authority and wraps any failure in a RuntimeException.
   * The finally block empties the caller's list whether or not the batch succeeded.
   */
  private ContentProviderResult[] applyContactOperations(ArrayList<ContentProviderOperation> operations) {
    try {
      return context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
    finally {
      operations.clear();
    }
  }

  /**
   * Stores the failed-messages count preference as the string "0".
   */
  public void resetSetting() {
    ChompPrefs.setFailedMessagesCount(context, "0");
  }

  /**
   * Loads the named theme and applies it. An IOException from applying is only logged.
   */
  public void applyTheme(String themeName) {
    Theme theme = ThemeManager.loadTheme(context, themeName);
    try {
      theme.apply(context);
    }
    catch (IOException e) {
      Log.d("TorneNix", e.getMessage(), e);
    }
  }

  /**
   * Clears conversation data, then every raw contact and group, then adds the demo contacts. Each
   * photo is read before addContact runs, so a missing image throws IOException, skips that
   * contact and all later ones and skips the change event. A RuntimeException from a delete batch
   * is not caught here and leaves the method.
   */
  void seedContacts() {
    clearAllData();

    try {
      // Delete all raw contacts.
      ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
      // A delete with no selection removes every raw contact the resolver lets this app delete.
      ops.add(ContentProviderOperation
          .newDelete(ContactsContract.RawContacts.CONTENT_URI)
          .build()
      );
      applyContactOperations(ops);

      // Delete all contact groups.
      ops = new ArrayList<ContentProviderOperation>();
      ops.add(ContentProviderOperation
          .newDelete(ContactsContract.Groups.CONTENT_URI)
          .build()
      );
      applyContactOperations(ops);

      addContact("Sam",      "+61400000010", readScreenshot("sam.jpg"));
      addContact("Caroline", "+61400000003", readScreenshot("caroline.jpg"));
      addContact("Maya",     "+61400000005", readScreenshot("maya.jpg"));
      addContact("Chloe",    "+61400000004", readScreenshot("chloe.jpg"));
      addContact("Tommy",    "+614000000002", readScreenshot("tommy.jpg"));
      addContact("Lisa",     "+61400000011", readScreenshot("lisa.jpg"));
      addContact("Dev",      "+614000000001", readScreenshot("dev.jpg"));
      addContact("Mel",      "+614000000006", readScreenshot("mel.jpg"));
      addContact("Michelle", "+61400000008", readScreenshot("chloe.jpg"));
      addContact("Mary",     "+61400000009", readScreenshot("mary.jpg"));

      // Announce that the contacts changed.
      TorneNix.getAnalytics().post(new ContactsObserver.ContactsChangedEvent());
    }
    catch (IOException e) {
      Log.e("TorneNix", e.getMessage(), e);
    }
  }

  /**
   * Adds one thread with two incoming messages and one sent reply. The first message goes straight
   * through insertSmsRow and is prefixed with a single code point built by TextHelper. Each time
   * is read from the builder right after its addMinutes call.
   */
  void seedFlightConversation() throws MmsException {
    CalendarBuilder builder = new CalendarBuilder();
    builder.setYear(2012).setMonth(3).setDay(12).setTimeOfDay(13, 40);

    insertSmsRow(
        "+61400000004",
        TextHelper.codePointsToString(new int[]{ 0x2708 }) + " no is QF-123 gate 16 at 4:30pm",
        builder.addMinutes(23).calendar.getTimeInMillis(),
        -1,
        true,
        Sms.MESSAGE_TYPE_INBOX,
        false,
        -1
    );

    insertMessage("+61400000004",
        "I've just arrived at the airport, where are you?",
        builder.addMinutes(45).calendar.getTimeInMillis(),
        -1,
        true
    );

    insertMessageAt("+61400000004",
        "I'm nearly there " + TextHelper.codePointsToString(new int[]{ 0x1F613 }) + ", just got out of the taxi.",
        builder.addMinutes(24).calendar.getTimeInMillis()
    );
  }

  /**
   * Saves the draft twice: once as a Draft in the app's thread provider and once through
   * SmsMessages.saveDraft. Both use the thread id looked up for the same address.
   */
  void addDraft(String msisdn, String newDraftText) {
    TorneNix torneNix = Util.getTorneNix(context);
    Draft draft = Draft.createSms(SmsMessages.getThreadId(msisdn, context.getContentResolver()), newDraftText,
        RecipientList.fromString(msisdn, torneNix.smsIndex));
    torneNix.threadProvider.save(draft);

    SmsMessages.saveDraft(context, SmsMessages.getThreadId(msisdn, context.getContentResolver()), newDraftText);
  }

  /**
   * Seeds a single sent message at a fixed builder time.
   */
  void seedCustomizeMessage() {
    CalendarBuilder builder = new CalendarBuilder();
    builder.setYear(2012).setMonth(3).setDay(12).setTimeOfDay(15, 47);
    insertMessageAt("+61400000008", "You can customize all aspects of the user interface look. Colors," +
        " Fonts, Font Sizes, Bubble Styles, Background Wallpapers, etc. Be unique, pimp it up!", builder.calendar.getTimeInMillis());
  }

  /**
   * The second emoji category must hold at least 44 emojis. Times are relative to the builder's start: the incoming message is 10 minutes
   * before it, and the reply is 10 minutes after that.
   */
  void seedEmojiMessage() {
    CalendarBuilder builder = new CalendarBuilder();

    // Build emojis
    StringBuilder str = new StringBuilder(1024);
    // The whole first category is appended, followed by a fixed count from the second.
    String[] firstPage = EmojiCategories.categories.get(0).emojis;
    for (String emoji : firstPage) {
      str.append(emoji);
    }
    String[] secondPage = EmojiCategories.categories.get(1).emojis;
    for (int i = 0; i < 44; i++) {
      str.append(secondPage[i]);
    }

    String msgText = str.append(" + another 1400 emojis to choose from!!!").toString();
    insertMessage("+61400000009", "I just arrived at the coffee shop, where are you?", builder.addMinutes(-10).calendar.getTimeInMillis(),
        -1, true);

    insertMessageAt("+61400000009", msgText, builder.addMinutes(10).calendar.getTimeInMillis());
  }

  /**
   * The received messages list the user's own number among their recipients, while the sent
   * message leaves it out. The order is received, sent, received, and each later message reads the
   * builder after addMinutes(1).
   */
  void seedGroupMessages() throws Exception {
    CalendarBuilder builder = new CalendarBuilder();
    builder.setYear(2012).setMonth(3).setDay(12).setTimeOfDay(13, 40);

    String[] recipients = new String[]{ "+61400000009", "+61400000010", "+61400000008", ChompPrefs.getYourMobileNumber(context) };
    String[] recipientsNoMe = new String[]{ "+61400000009", "+61400000010", "+61400000008" };
    // receiveGroupMms removes the sender from this list, so its To field holds the other three
    // numbers.
    receiveGroupMms("+61400000008", recipients, "I love how I can group message with my iPhone friends.", builder.calendar.getTimeInMillis());
    SlideshowModel slideshow = buildSlideshow("You can share media as well such as image, sound and video.");
    sendMms(recipientsNoMe, builder.addMinutes(1).calendar.getTimeInMillis(), slideshow);
    receiveGroupMms("+61400000009", recipients, "It's like having your own private party line " + TextHelper.codePointsToString(new int[]{ 0x1F389 }),
        builder.addMinutes(1).calendar.getTimeInMillis());
  }

  /**
   * Stores 200 sent MMS to one address, alternating between the two images, each dated at the
   * moment it is written.
   */
  void seedAttachmentMessages() throws Exception {
    for (int i = 0; i < 100; i++) {
      sendAttachmentMms("+61400000008", "mms_attachment_1.jpg", System.currentTimeMillis());
      sendAttachmentMms("+61400000008", "mms_attachment_2.jpg", System.currentTimeMillis());
    }
  }

  /**
   * Adds 200 contacts without photos, each in its own batch. Each name is two letters from i / 26
   * and i % 26, then "_Fake_" and i, and each number is "+6190000" followed by i padded to three
   * digits. For example, i = 27 gives "BB_Fake_27" and "+6190000027", and i = 199 gives
   * "HR_Fake_199" and "+6190000199".
   */
  void createFakeContacts() {
    final NumberFormat fmt = NumberFormat.getIntegerInstance();
    fmt.setGroupingUsed(false);
    fmt.setMinimumIntegerDigits(3);
    fmt.setMaximumIntegerDigits(3);

    StringBuilder str = new StringBuilder(100);

    for (int i = 0; i < 200; i++) {
      int index0 = i / 26;
      int index1 = i % 26;

      str.append(alphabetLetter(index0));
      str.append(alphabetLetter(index1));
      str.append("_");
      str.append("Fake");
      str.append("_");
      str.append(i);

      String fakeMsisdn = "+6190000" + fmt.format(i);
      addContact(str.toString(), fakeMsisdn, null);
      // The builder is reset so that each name starts empty.
      str.delete(0, str.length());

      Object[] args = { this, i };
    }
    Util.postToast(context, "Created fake contacts");
  }

  /**
   * Rebuilds the same 200 names as createFakeContacts and deletes the raw contacts by primary
   * display name, all in one batch. The naming has to match exactly, or those contacts remain. If
   * the batch fails, a RuntimeException is thrown before the toast.
   */
  void deleteFakeContacts() {
    final NumberFormat fmt = NumberFormat.getIntegerInstance();
    fmt.setGroupingUsed(false);
    fmt.setMinimumIntegerDigits(3);
    fmt.setMaximumIntegerDigits(3);

    StringBuilder str = new StringBuilder(100);

    ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

    for (int i = 0; i < 200; i++) {
      int index0 = i / 26;
      int index1 = i % 26;

      str.append(alphabetLetter(index0));
      str.append(alphabetLetter(index1));
      str.append("_");
      str.append("Fake");
      str.append("_");
      str.append(i);

      ops.add(ContentProviderOperation
          .newDelete(ContactsContract.RawContacts.CONTENT_URI)
          .withSelection(ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY + " = ?", new String[]{ str.toString() })
          .build()
      );
      str.delete(0, str.length());

    }

    applyContactOperations(ops);

    Util.postToast(context, "Deleted fake contacts");
  }


  /**
   * Offsets from the code point of 'A', so 0 gives 'A' and 7 gives 'H'. Only 0–25 yield capital
   * letters. createFakeContacts passes at most 7 for the first letter.
   */
  private static char alphabetLetter(int index) {
    int codepoint = Character.codePointAt("A", 0) + index;
    return Character.toChars(codepoint)[0];
  }


  /**
   * Seeds one latest message for each of nine contact addresses, all read except the last, and
   * then calls removeDummyMessage for every one of those addresses. Times come from the builder
   * after addDays(-1) and setTimeOfDay(13, 0), then later offsets. The message at 494 reads the
   * builder without changing it, so it shares the time of the one before.
   */
  void seedConversationList() {
    CalendarBuilder builder = new CalendarBuilder();
    builder.addDays(-1).setTimeOfDay(13, 0);

    insertMessage("+61400000009", "Best of luck", builder.calendar.getTimeInMillis(), -1, true);

    insertMessage("+614000000006", "See you on the weekend", builder.subtractHour(-1).calendar.getTimeInMillis(), -1, true);

    insertMessage("+614000000001", "Am in upstairs spot " + TextHelper.codePointsToString(new int[]{ 0x1F60A }), builder.calendar.getTimeInMillis(), -1, true);

    insertMessage("+61400000011", "You should checkout this new club", builder.subtractHour(-1).calendar.getTimeInMillis(), -1, true);

    insertMessage("+614000000002", "Ok", builder.subtractHour(-1).calendar.getTimeInMillis(), -1, true);

    insertMessage("+61400000004", "As long as you don't drink too much", builder.addDays(1).setTimeOfDay(14, 13).calendar.getTimeInMillis(), -1, true);

    insertMessage("+61400000005", "Coming to Caroline's party Saturday night?", builder.setTimeOfDay(16, 15).calendar.getTimeInMillis(), -1, true);

    insertMessage("+61400000003", "Me too!!!", builder.setTimeOfDay(17, 43).calendar.getTimeInMillis(), -1, true);

    insertMessage("+61400000010", "See you there", builder.setTimeOfDay(17, 51).calendar.getTimeInMillis(), -1, false);

    removeDummyMessage("+614000000006");
    removeDummyMessage("+614000000001");
    removeDummyMessage("+61400000011");
    removeDummyMessage("+614000000002");
    removeDummyMessage("+61400000004");
    removeDummyMessage("+61400000005");
    removeDummyMessage("+61400000003");
    removeDummyMessage("+61400000010");
    removeDummyMessage("+61400000009");
  }


  /**
   * These two flags are only set together in insertSmsRow, and the supported flag is read only
   * after the checked flag, so its initial true never decides anything.
   */
  private boolean dateSentSupported = true;
  private boolean dateSentChecked = false;
}
