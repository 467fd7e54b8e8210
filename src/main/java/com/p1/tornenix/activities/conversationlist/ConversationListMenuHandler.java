/*
 * Turns ids from a menu of test and maintenance actions on the conversation list into work, and
 * handleMenuItem is the single entry point. It compares the item id against a fixed chain of
 * values and runs the matching branch: delayed SMS tests posted through a Handler, explicit
 * service intents, demo-data seeding tasks on the shared DemoDataSeeder instance, export of themes
 * to zip files and an SQL dump, and loading stored PDU files from external storage as received
 * MMS. Other branches make preference, logging and notification calls. The private helpers each
 * serve one or a few branches. The activity given to the constructor is kept for the object's life
 * as the Context for those calls, and CreateTestMessagesTask reads it through this object.
 */
package com.p1.tornenix.activities.conversationlist;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.Telephony;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.android.mms.model.SlideshowModel;
import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.RetrieveConf;
import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;
import com.p1.tornenix.activities.QuickCompose;
import com.p1.tornenix.activities.billing.UpgradedToProActivity;
import com.p1.tornenix.adverts.AdvertController;
import com.p1.tornenix.billing.BillingManager;
import com.p1.tornenix.media.SlideshowWriter;
import com.p1.tornenix.mms.MmsService;
import com.p1.tornenix.mms.MmsUtils;
import com.p1.tornenix.sms.NoConfirmationSendService;
import com.p1.tornenix.sms.SmsService;
import com.p1.tornenix.sms.SmsMessages;
import com.tornenix.system.logging.Logger2;
import com.p1.tornenix.theme.Theme;
import com.p1.tornenix.theme.ThemeCache;
import com.p1.tornenix.theme.ThemeManager;
import com.tornenix.util.ColorUtils;
import com.tornenix.util.DateFormatter;
import com.tornenix.util.MessageNotifier;
import com.tornenix.util.TextHelper;
import com.tornenix.util.Util;
import com.p1.tornenix.util.calendar.DemoDataSeeder;
import com.p1.tornenix.util.calendar.FlightConversationSeedTask;
import com.p1.tornenix.util.calendar.AttachmentMessagesSeedTask;
import com.p1.tornenix.util.calendar.CreateFakeContactsTask;
import com.p1.tornenix.util.calendar.DeleteFakeContactsTask;
import com.p1.tornenix.util.calendar.ConversationsSeedTask;
import com.p1.tornenix.util.calendar.StopMessageSeedTask;
import com.p1.tornenix.util.calendar.CustomizeMessageSeedTask;
import com.p1.tornenix.util.calendar.EmojiMessageSeedTask;
import com.p1.tornenix.util.calendar.ServiceKeysTask;
import com.p1.tornenix.util.calendar.GroupMessagesSeedTask;
import com.p1.tornenix.util.emoji.EmojiListExporter;
import com.p1.tornenix.util.emoji.EmojiResources;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;

public final class ConversationListMenuHandler {
    /**
     * Created in the constructor, so it posts to the looper of whichever thread built this object,
     * and the delayed test runnables run on that thread.
     */
    private final Handler handler;
    /**
     * Package-private so CreateTestMessagesTask, in the same package, can read the activity.
     */
    Activity activity;

    public ConversationListMenuHandler(Activity activity2) {
        activity = activity2;
        handler = new Handler();
    }

    /**
     * Each id runs at most one branch. Only id 101 returns true; every other id, handled or not,
     * falls through to the final return false.
     */
    public final boolean handleMenuItem(MenuItem item) {
        if (item.getItemId() == 101) {
            // The test runs five seconds after the tap, not inside the menu callback.
            handler.postDelayed(new Runnable() {
                public final void run() {
                    SmsService.runTest(activity);
                }
            }, 5000);
            return true;
        } else if (item.getItemId() == 102) {
            handler.postDelayed(new Runnable() {
                public final void run() {
                    SmsService.processTestPdu(activity, "B5EWFJEJUPYEC5EWBEKXA/MAAEFQEnGQIgQa1PKcDkLT6XDd63W/313H9/vMLrvG7zY=");
                }
            }, 5000);
            // Both delays count from the same moment, so the follow-up runs about five seconds
            // after the first PDU test and always after it.
            handler.postDelayed(new Runnable() {
                public final void run() {
                    SmsService.processFollowUpPdu(activity, "B5EWFJEJUPYEC5EWBEKXA/MAAEFQEnGQIgQa1PKcDkLT6XDd63W/313H9/vMLrvG7zY=");
                }
            }, 10000);
        } else if (item.getItemId() == 103) {
            handler.postDelayed(new Runnable() {
                public final void run() {
                    SmsService.processTestPdu(activity, "B5EWFJEJUPYEC5EWBEKXA/MAAEFQEnGQIgQa1PKcDkLT6XDd63W/313H9/vMLrvG7zY=");
                }
            }, 5000);
            // Same timing as the 102 pair, but the follow-up gets a different PDU string.
            handler.postDelayed(new Runnable() {
                public final void run() {
                    SmsService.processFollowUpPdu(activity, "ACAEgSFDAAAxARJRJIREEfTynA66p+lokLwMZ4fHZQ==");
                }
            }, 10000);
        } else if (item.getItemId() == 112) {
            handler.postDelayed(new Runnable() {
                public final void run() {
                    SmsService.processTestPdu(activity, "B5EWFJEJUPYEC5EWBEKXA/MAAEFQEnGQIgQa1PKcDkLT6XDd63W/313H9/vMLrvG7zY=");
                }
            }, 5000);
        } else if (item.getItemId() == 104) {
            // Ids 104 and 105 differ only in the showUI extra the service receives.
            activity.startService(createRespondViaMessageIntent(true));
        } else if (item.getItemId() == 105) {
            activity.startService(createRespondViaMessageIntent(false));
        } else if (item.getItemId() == 106) {
            activity.startService(MmsService.createMmsIntent(activity));
        } else if (item.getItemId() == 107) {
            SmsService.runImmediateTest(activity);
        } else {
            // Fetched once for all remaining ids, whether or not a branch uses it.
            TorneNix torneNix = Util.getTorneNix(activity);
            if (item.getItemId() == 108) {
                AdvertController advertManager = torneNix.advertManager;
            } else if (item.getItemId() == 159) {
                // The promo is marked expired before the upgraded screen opens.
                torneNix.advertManager.setPromoExpired(true);
                activity.startActivity(UpgradedToProActivity.createIntent(activity));
            } else if (item.getItemId() == 109) {
                AdvertController advertManager2 = torneNix.advertManager;
            } else if (item.getItemId() == 110) {
                // Inserts the messages on the AsyncTask's background thread while a progress
                // dialog shows the count.
                new CreateTestMessagesTask(this).execute(new Void[0]);
            } else if (item.getItemId() == 111) {
                ArrayList<Theme> themes = ThemeManager.getThemes(activity);
                // The output folder is wiped and recreated, so only this run's files stay in it.
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/chomp/newthemes");
                if (file.exists()) {
                    Util.deleteRecursively(file);
                }
                file.mkdirs();
                for (Theme theme : themes) {
                    // Themes that aren't packaged are reported in a toast and not exported.
                    if (Theme.isPackagedTheme(activity, theme.name)) {
                        try {
                            Util.postToast(activity, "saving theme " + theme.name);
                            String absolutePath = file.getAbsolutePath();
                            String trimmedName = theme.name.trim();
                            // The zip name comes from the trimmed theme name, lowercased, with
                            // spaces turned into underscores. A theme named "Dark Night" becomes
                            // dark_night.zip inside the folder.
                            String zipPath = absolutePath + "/" + trimmedName.toLowerCase().replaceAll(" ", "_") + ".zip";
                            theme.exportTo(theme.name, activity, file);
                            // Removes the images saved for the previous theme before this theme's
                            // images are written.
                            deleteThemeImages(file);
                            // Each call returns the saved image's path, or null when the theme has
                            // no such image. writeZip receives them in this order: list portrait,
                            // list landscape, conversation portrait, conversation landscape.
                            String listPortraitPath = saveThemeImage(theme, file, "conversation-list-portrait.png");
                            String listLandscapePath = saveThemeImage(theme, file, "conversation-list-landscape.png");
                            String portraitPath = saveThemeImage(theme, file, "conversation-portrait.png");
                            Theme.writeZip(activity, zipPath, theme, listPortraitPath, listLandscapePath, portraitPath, saveThemeImage(theme, file, "conversation-landscape.png"));
                        } catch (IOException e) {
                            Log.e("TorneNix", "Failed to save theme", e);
                        }
                    } else {
                        Util.postToast(activity, "Skipping theme " + theme.name + " because it isn't a packaged theme");
                    }
                }
                // After the loop only the four image files are removed; the zips and whatever
                // exportTo wrote remain.
                deleteThemeImages(file);
                Util.postToast(activity, "finished");
            } else if (item.getItemId() == 132) {
                exportThemesSql();
            } else if (item.getItemId() == 133) {
                try {
                    // Any exception from the cache run is caught and logged, so the menu callback
                    // still returns normally.
                    ThemeCache.instance.run();
                } catch (Exception e2) {
                    Logger2.error("TorneNix", "%s: cleanup Failed to clean up %s", this, e2);
                }
            } else if (item.getItemId() == 114) {
                DemoDataSeeder seeder = DemoDataSeeder.INSTANCE;
                // Ids 114 and 115 follow the same order: reset settings, apply the named theme,
                // then ask for permissions and seed. They differ only in the theme name.
                seeder.resetSetting();
                seeder.applyTheme("Default");
                seeder.requestPermissionsAndSeed(activity);
            } else if (item.getItemId() == 115) {
                DemoDataSeeder seeder = DemoDataSeeder.INSTANCE;
                seeder.resetSetting();
                seeder.applyTheme("Dark Night");
                seeder.requestPermissionsAndSeed(activity);
            } else if (item.getItemId() == 116) {
                DemoDataSeeder seeder = DemoDataSeeder.INSTANCE;
                // These seeding branches start AsyncTasks built on the shared seeder instance.
                // Among them only 117 resets settings first.
                new FlightConversationSeedTask(seeder).execute(new Void[0]);
            } else if (item.getItemId() == 117) {
                DemoDataSeeder seeder = DemoDataSeeder.INSTANCE;
                seeder.resetSetting();
                new CustomizeMessageSeedTask(seeder).execute(new Void[0]);
            } else if (item.getItemId() == 118) {
                DemoDataSeeder seeder = DemoDataSeeder.INSTANCE;
                // Runs on the seeder's own handler after five seconds, not as an AsyncTask.
                seeder.handler.postDelayed(new ServiceKeysTask(seeder), 5000);
            } else if (item.getItemId() == 119) {
                DemoDataSeeder seeder = DemoDataSeeder.INSTANCE;
                new EmojiMessageSeedTask(seeder).execute(new Void[0]);
            } else if (item.getItemId() == 120) {
                DemoDataSeeder seeder = DemoDataSeeder.INSTANCE;
                new StopMessageSeedTask(seeder).execute(new Void[0]);
            } else if (item.getItemId() == 121) {
                DemoDataSeeder seeder = DemoDataSeeder.INSTANCE;
                new GroupMessagesSeedTask(seeder).execute(new Void[0]);
            } else if (item.getItemId() == 122) {
                DemoDataSeeder seeder = DemoDataSeeder.INSTANCE;
                new AttachmentMessagesSeedTask(seeder).execute(new Void[0]);
            } else if (item.getItemId() == 123) {
                DemoDataSeeder seeder = DemoDataSeeder.INSTANCE;
                new ConversationsSeedTask(seeder).execute(new Void[0]);
            } else if (item.getItemId() == 124) {
                // Ids 124 and 150 to 155 each load one named PDU file from the chompTest folder
                // through sendTestPdu.
                sendTestPdu("vCard.pdu");
            } else if (item.getItemId() == 150) {
                sendTestPdu("video.pdu");
            } else if (item.getItemId() == 151) {
                sendTestPdu("slideshow.pdu");
            } else if (item.getItemId() == 152) {
                sendTestPdu("slideshow2.pdu");
            } else if (item.getItemId() == 153) {
                sendTestPdu("slideshow3.pdu");
            } else if (item.getItemId() == 154) {
                sendTestPdu("image.pdu");
            } else if (item.getItemId() == 155) {
                sendTestPdu("sound.pdu");
            } else if (item.getItemId() == 125) {
                try {
                    // Reads the whole file. new String(byte[]) names no charset, so the bytes are
                    // decoded with the platform default.
                    byte[] bytes = Util.readAllBytes(new FileInputStream(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/chompTest/advertConfig.xml")));
                    String config = new String(bytes);
                    // The raw XML is stored in preferences first, and then it is parsed and
                    // applied to the running TorneNix instance.
                    ChompPrefs.setAdvertConfigXml(activity, config);
                    torneNix.setAdvertConfig(torneNix.advertsConfigDelegate.parseConfig(config));
                    Util.postToast(activity, "Loaded test adverts config file");
                } catch (IOException e3) {
                    Util.postToast(activity, "Loaded test adverts config file");
                }
            } else if (item.getItemId() == 126) {
                // Five debug calls with differing format strings and argument counts, each ending
                // with an Exception argument.
                Logger2.debug("TorneNix", "Test1", new Exception());
                Logger2.debug("TorneNix", "Test2%s", new Exception());
                Logger2.debug("TorneNix", "Test3 %3A", new Exception());
                Logger2.debug("TorneNix", "Test4 %d %s", 2, new Exception());
                Logger2.debug("TorneNix", "Test5 %d %s %s", 2, new Exception());
            } else if (item.getItemId() == 127) {
                // Nothing here catches this exception, so it propagates out of handleMenuItem.
                throw new RuntimeException("Test exception");
            } else if (item.getItemId() == 128) {
                activity.startActivity(QuickCompose.createIntent(activity));
            } else if (item.getItemId() == 129) {
                DemoDataSeeder seeder = DemoDataSeeder.INSTANCE;
                new CreateFakeContactsTask(seeder).execute(new Void[0]);
            } else if (item.getItemId() == 130) {
                DemoDataSeeder seeder = DemoDataSeeder.INSTANCE;
                new DeleteFakeContactsTask(seeder).execute(new Void[0]);
            } else if (item.getItemId() == 131) {
                Util.getTorneNix(activity).draftProvider.insertNotification("http://localhost/fake", "1234534");
                MmsService.startMmsService(activity);
            } else if (item.getItemId() == 134) {
                Logger2.debug("TorneNix", "Trying to invoke send SMS on 2nd SIM");
                // Passes the rows of SMS thread 2 to Util.logCursor. The finally closes the cursor
                // even if logging throws.
                Cursor query = activity.getContentResolver().query(Telephony.Sms.CONTENT_URI, null, "thread_id = 2", null, null);
                try {
                    Util.logCursor(query, "message");
                } finally {
                    Util.closeQuietly(query);
                }
            } else if (item.getItemId() == 135) {
                new BillingManager(activity).queryYearlyProducts(null);
            } else if (item.getItemId() == 157) {
                ((ConversationList) activity).showLicenseSheet();
            } else if (item.getItemId() == 158) {
                ((ConversationList) activity).refreshAdvert();
            } else if (item.getItemId() == 139) {
                // Inserts a received SMS timestamped now, whose body TextHelper builds from two
                // code points.
                SmsMessages.insertReceivedSms("+61400000001", TextHelper.codePointsToString(new int[]{128118, 127996}), System.currentTimeMillis(), activity, -1);
            } else if (item.getItemId() == 156) {
                Calendar instance = Calendar.getInstance();
                // Calendar field 5 is Calendar.DATE, so the date moves back one day before
                // formatRelativeDate formats it.
                instance.add(5, -1);
                ChompPrefs.setDateString(activity, DateFormatter.formatRelativeDate(instance.getTime(), activity, false));
            } else if (item.getItemId() == 161) {
                new EmojiListExporter().exportList();
            } else if (item.getItemId() == 163) {
                ChompPrefs.saveStringList(activity, new ArrayList<String>());
            } else if (item.getItemId() == 164) {
                new EmojiListExporter();
                new EmojiResources();
                // exportPngs is called statically and writes into the exporter's export directory.
                EmojiResources.exportPngs(EmojiListExporter.getExportDirectory());
            } else if (item.getItemId() == 160) {
                // Two recipients are given, matching the two that sendTestMms reads.
                sendTestMms("group msg", "+61400000002", new String[]{"+61400000001", "+61400000003"});
            } else if (item.getItemId() == 165) {
                // The notification appears one second after the tap.
                handler.postDelayed(new Runnable() {
                    public final void run() {
                        MessageNotifier.showInfoNotification(activity, "TESTING 1 2 3", false);
                    }
                }, 1000);
            }
        }
        return false;
    }

    /**
     * An explicit intent, so only NoConfirmationSendService receives it. showUI becomes its showUI
     * extra.
     */
    private Intent createRespondViaMessageIntent(boolean showUI) {
        Intent intent = new Intent("android.intent.action.RESPOND_VIA_MESSAGE");
        intent.setClassName(activity, NoConfirmationSendService.class.getName());
        intent.setData(Uri.parse("sms://1234"));
        intent.putExtra("showUI", showUI);
        intent.putExtra("android.intent.extra.TEXT", "Hello");
        return intent;
    }

    /**
     * Writes one SQL insert per packaged theme to chomp/themes.sql, skipping Default and Dark
     * Mode, and replaces any earlier file.
     */
    private void exportThemesSql() {
        ArrayList<Theme> themes = ThemeManager.getThemes(activity);
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/chomp/themes.sql");
        if (file.exists()) {
            file.delete();
        }
        PrintWriter printWriter = null;
        try {
            // With append false the file is truncated, even if the delete above failed.
            printWriter = new PrintWriter(new FileOutputStream(file, false));
            for (Theme next : themes) {
                if (Theme.isPackagedTheme(activity, next.name) && !"Default".equals(next.name) && !"Dark Mode".equals(next.name)) {
                    // The action bar colour is written as '#' plus ColorUtils' ARGB hex, and the
                    // dark-mode flag as 'Y' or 'N'. The creation time is left to the database's
                    // now().
                    printWriter.println("insert into tornenix_themes (name, package, convo_list_action_bar_color, convo_list_action_bar_dark_mode, creation_datetime) values('" + next.name + "', '" + next.packageName + "', '#" + ColorUtils.toArgbHex(next.conversationListTheme.actionBarColor) + "', '" + (next.conversationListTheme.actionBarDarkMode ? "Y" : "N") + "', now())");
                }
            }
            Util.postToast(activity, "Written out dump file to " + file.getAbsolutePath());
        } catch (FileNotFoundException e) {
            (new Object[1])[0] = e;
        } finally {
            Util.closeWriter(printWriter);
        }
    }

    /**
     * Deletes the four fixed image names that saveThemeImage may have written into the folder.
     */
    private void deleteThemeImages(File file) {
        deleteFile(file, "conversation-portrait.png");
        deleteFile(file, "conversation-landscape.png");
        deleteFile(file, "conversation-list-portrait.png");
        deleteFile(file, "conversation-list-landscape.png");
    }

    private static void deleteFile(File file, String name) {
        // The result of File.delete is ignored, so a missing file causes no error.
        new File(file, name).delete();
    }

    /**
     * Each of the four known names is gated on its own flag. For example,
     * conversation-portrait.png needs conversationTheme.hasPortraitImage; with that flag false,
     * nothing is written and null is returned. A name outside the four passes every clause and is
     * always saved.
     */
    private String saveThemeImage(Theme theme, File file, String name) throws IOException {
        String path = null;
        if ((!"conversation-list-portrait.png".equals(name) || theme.conversationListTheme.hasPortraitImage) && ((!"conversation-list-landscape.png".equals(name) || theme.conversationListTheme.hasLandscapeImage) && ((!"conversation-portrait.png".equals(name) || theme.conversationTheme.hasPortraitImage) && (!"conversation-landscape.png".equals(name) || theme.conversationTheme.hasLandscapeImage)))) {
            path = new File(file, name).getAbsolutePath();
            theme.saveImage(activity, name, path);
        }
        return path;
    }

    /**
     * Does nothing when the menu has no item with id itemId.
     */
    static void setMenuItemVisible(Menu menu, int itemId, boolean visible) {
        MenuItem item = menu.findItem(itemId);
        if (item != null) {
            item.setVisible(visible);
        }
    }

    /**
     * Saves a received MMS with one text slide, from the number from to the first two numbers in to.
     * Fewer than two numbers throws inside the try and nothing is saved; extra numbers are
     * ignored. Any exception is caught and nothing further happens.
     */
    private void sendTestMms(String text, String from, String... to) {
        try {
            RetrieveConf retrieveConf = new RetrieveConf();
            retrieveConf.setFrom(new EncodedStringValue(from));
            for (int i = 0; i < 2; i++) {
                retrieveConf.addTo(new EncodedStringValue(to[i]));
            }
            // The PDU date is in seconds, so the millisecond clock is divided by 1000.
            retrieveConf.setDate(System.currentTimeMillis() / 1000);
            SlideshowModel slideshowModel = SlideshowModel.createNew(activity);
            SlideshowWriter slideshowWriter = new SlideshowWriter(activity, slideshowModel);
            slideshowWriter.addSlide();
            // Index 0 is the slide added just above.
            slideshowWriter.setText(0, text);
            retrieveConf.setBody(slideshowModel.toPduBody());
            MmsUtils.saveRetrieveConf(activity, retrieveConf);
            // Reached only when the save succeeded; an exception earlier in the try skips the
            // refresh.
            SmsService.refresh(activity);
        } catch (Exception e) {
            Object[] args = {this, e};
        }
    }

    /**
     * Reads chompTest/<fileName> from external storage, parses it and saves it as a retrieved MMS.
     * Only IOException is caught; a PDU that isn't a RetrieveConf throws ClassCastException at the
     * cast.
     */
    private void sendTestPdu(String fileName) {
        try {
            GenericPdu pdu = MmsUtils.parsePdu(Util.readAllBytes(new FileInputStream(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/chompTest/" + fileName))));
            MmsUtils.saveRetrieveConf(activity, (RetrieveConf) pdu);
        } catch (IOException e) {
            Log.e("TorneNix", "Failed to read vCard", e);
        }
    }
}
