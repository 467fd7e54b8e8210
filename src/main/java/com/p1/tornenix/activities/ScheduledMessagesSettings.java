/*
 * Lists the scheduled messages from ScheduledMessages.contentUri, sorted by time. For each one,
 * the address and body come from the placeholder SMS found by its msg_id. A ContentObserver
 * registered in onCreate and removed in onDestroy reloads the whole list on any change under that
 * URI. A tap offers edit, which opens ScheduledSms with the row's fields, or delete, which cancels
 * through ScheduledSmsService. The delete button clears all of them. Changes come back to the
 * screen only through the observer, never through a direct reload.
 */
package com.p1.tornenix.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Telephony.Sms;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.p1.tornenix.provider.ScheduledMessages;
import com.p1.tornenix.sms.ScheduledSmsService;
import com.p1.tornenix.system.ThemeManager;
import com.tornenix.ResourceIds;
import com.tornenix.util.RecipientList;
import com.tornenix.util.Util;

import java.util.ArrayList;
import java.util.Date;

/**
 * The scheduled messages, opened from the settings hub: a tap on one edits its schedule in the
 * ScheduledSms dialog or cancels it; the button clears them all. The list follows the store.
 */
public class ScheduledMessagesSettings extends BaseListActivity implements View.OnClickListener {

    /**
     * One scheduled_messages row with the text and address of its placeholder SMS.
     */
    private static final class Row {
        /**
         * The scheduled_messages row id, which is the id given to cancelSms and editIntent.
         */
        long id;
        long threadId;
        long datetime;
        /**
         * The repeat code, passed to repeatLabel for display and to editIntent unchanged.
         */
        int repeat;
        String network;
        String body;
        String label;

        @Override
        public String toString() {
            // ArrayAdapter shows each item through toString, so the label is the row's text.
            return label;
        }
    }

    /**
     * The Handler is made on the thread that builds the activity, so onChange and load run on that
     * thread's looper.
     */
    private final ContentObserver observer = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            load();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that it is in place when the activity's
        // window and views are set up.
        ThemeManager.instance.applyTheme(this);
        getAppResources().setThemeColor(ThemeManager.instance.actionBarColor);
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutResources.scheduled_messages_settings);
        ThemeManager.instance.applyActionBarStyle(this);
        findViewById(ResourceIds.Id.delete_button).setOnClickListener(this);
        // Passing true also reports changes to URIs below contentUri, such as single rows.
        getContentResolver().registerContentObserver(ScheduledMessages.contentUri, true, observer);
        load();
    }

    @Override
    protected void onDestroy() {
        getContentResolver().unregisterContentObserver(observer);
        super.onDestroy();
    }

    private void load() {
        ArrayList<Row> rows = new ArrayList<Row>();
        // Sorted by the "datetime" column in the default ascending order, so the earliest send
        // comes first.
        Cursor scheduled = getContentResolver().query(ScheduledMessages.contentUri, null, null, null, "datetime");
        try {
            // A null cursor gives an empty list instead of failing.
            while (scheduled != null && scheduled.moveToNext()) {
                Row row = new Row();
                row.id = scheduled.getLong(scheduled.getColumnIndexOrThrow(ScheduledMessages._ID));
                row.threadId = scheduled.getLong(scheduled.getColumnIndexOrThrow("thread_id"));
                row.datetime = scheduled.getLong(scheduled.getColumnIndexOrThrow("datetime"));
                row.repeat = scheduled.getInt(scheduled.getColumnIndexOrThrow("repeat"));
                row.network = scheduled.getString(scheduled.getColumnIndexOrThrow("sms_network"));
                // One SMS query per scheduled row, looked up by the row's msg_id.
                Cursor sms = getContentResolver().query(Sms.CONTENT_URI, new String[] {Sms.ADDRESS, Sms.BODY},
                        Sms._ID + " = ?", new String[] {scheduled.getString(scheduled.getColumnIndexOrThrow("msg_id"))}, null);
                try {
                    // A scheduled row whose placeholder SMS cannot be found is left out of the
                    // list.
                    if (sms != null && sms.moveToFirst()) {
                        row.body = sms.getString(1);
                        Date when = new Date(row.datetime);
                        // The label is "address: body", a new line, then the date and time in the
                        // device's format and the repeat label.
                        row.label = sms.getString(0) + ": " + row.body + "\n" + DateFormat.getDateFormat(this).format(when)
                                + " " + DateFormat.getTimeFormat(this).format(when) + ", "
                                + ScheduledMessages.repeatLabel(this, row.repeat);
                        rows.add(row);
                    }
                } finally {
                    Util.closeQuietly(sms);
                }
            }
        } finally {
            Util.closeQuietly(scheduled);
        }
        // A new adapter is set on every load, replacing the old list.
        setListAdapter(new ArrayAdapter<Row>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onClick(View v) {
        // Only the delete button is wired to this listener, so every click means clear all.
        ScheduledSmsService.startClearAll(this);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        final Row row = (Row) l.getItemAtPosition(position);
        new AlertDialog.Builder(this).setItems(new CharSequence[] {getString(ResourceIds.StringIds.edit_schedule),
                getString(ResourceIds.StringIds.delete)}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index in the items array: 0 is edit and 1 is delete.
                if (which == 0) {
                    // The recipients are rebuilt from the thread id, and the schedule's id, time
                    // and repeat go with them so the dialog edits this row in place.
                    startActivity(ScheduledSms.editIntent(ScheduledMessagesSettings.this,
                            RecipientList.fromConversation(row.threadId, ScheduledMessagesSettings.this), row.body,
                            row.network, row.threadId, row.id, row.datetime, row.repeat));
                } else {
                    ScheduledSmsService.cancelSms(row.id, ScheduledMessagesSettings.this);
                }
            }
        }).show();
    }
}
