/*
 * Lets the user pick when a drafted SMS is sent and how it repeats, then registers it with
 * ScheduledSmsService. newIntent and editIntent pack the recipients, text, network and thread,
 * plus the row id, due time and repeat code for an edit, into extras that onCreate unpacks into
 * fields. The date and time buttons open pickers whose callbacks change sendTime in place and
 * redraw the button labels through showSendTime. OK runs schedule, which rejects past times,
 * resolves the network and then creates or updates the row, depending on whether scheduledId is
 * -1.
 */
package com.p1.tornenix.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.p1.tornenix.provider.ScheduledMessages;
import com.p1.tornenix.sms.ScheduledSmsService;
import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds;
import com.tornenix.util.RecipientList;
import com.tornenix.util.Util;

import java.util.Calendar;

/**
 * Dialog-like screen, opened for a result by the plus panel's schedule tool: the user picks the
 * date and time a drafted SMS goes out and how often it repeats, and OK hands it to
 * ScheduledSmsService. The result is RESULT_OK once the message is scheduled. Opened with the
 * extras of editIntent, it changes the time and repeat of a message already scheduled.
 */
public class ScheduledSms extends BaseActivity implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    /**
     * Read from the launching intent in onCreate and passed unchanged to ScheduledSmsService;
     * messageText is also shown at the top of the screen.
     */
    private RecipientList recipients;
    private CharSequence messageText;
    /**
     * Null means schedule looks up the first recipient's send method when OK is tapped.
     */
    private String smsNetwork;
    /**
     * Only the new-schedule path passes this on; an update goes by scheduledId instead.
     */
    private long threadId;
    /**
     * The scheduled_messages row being edited, or -1 for a new one.
     */
    private long scheduledId;
    /**
     * The chosen send time, seconds cleared.
     */
    private final Calendar sendTime = Calendar.getInstance();
    /**
     * Built in code in onCreate; onClick tells the buttons apart by identity, so each must be the
     * same object that was registered as the listener.
     */
    private Button dateButton;
    private Button timeButton;
    private Spinner repeatSpinner;
    private Button okButton;
    private Button cancelButton;

    /**
     * @param text the network to send on, as the caller's text source gives it; null for the
     *            one chosen for the first recipient
     * @param threadId the conversation, or -1 to find it from the recipients
     */
    public static Intent newIntent(Context context, RecipientList recipients, CharSequence messageText, String text, long threadId) {
        // onCreate reads these extras back under the same keys; a missing key falls back there to
        // -1 or null.
        Intent intent = new Intent(context, ScheduledSms.class);
        intent.putParcelableArrayListExtra("recipients", recipients);
        intent.putExtra("messageText", messageText);
        intent.putExtra("smsNetwork", text);
        intent.putExtra("threadId", threadId);
        return intent;
    }

    /**
     * Edits the scheduled message with the given row id, due at datetime with the repeat code.
     */
    public static Intent editIntent(Context context, RecipientList recipients, CharSequence messageText, String smsNetwork,
            long threadId, long scheduledId, long datetime, int repeat) {
        // Without these three extras, onCreate sees scheduledId as -1 and treats the screen as a
        // new schedule; a caller that passes -1 here gets the same result.
        return newIntent(context, recipients, messageText, smsNetwork, threadId).putExtra("scheduledId", scheduledId)
                .putExtra("datetime", datetime).putExtra("repeat", repeat);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        recipients = new RecipientList(intent.getParcelableArrayListExtra("recipients"));
        messageText = intent.getCharSequenceExtra("messageText");
        smsNetwork = intent.getStringExtra("smsNetwork");
        threadId = intent.getLongExtra("threadId", -1);
        scheduledId = intent.getLongExtra("scheduledId", -1);
        // scheduledId also sets the mode: -1 means create and anything else means edit. It picks
        // the title, the starting time and the service call.
        setTitle(scheduledId == -1 ? ResourceIds.StringIds.scheduled_sms : ResourceIds.StringIds.edit_schedule);

        // Starts an hour from now, on the minute.
        sendTime.setTimeInMillis(System.currentTimeMillis());
        // add rolls over into the next day, so 23:40:15 becomes 00:40:00 of the next date, and
        // 14:37:52.300 becomes 15:37:00.000.
        sendTime.add(Calendar.HOUR_OF_DAY, 1);
        sendTime.set(Calendar.SECOND, 0);
        sendTime.set(Calendar.MILLISECOND, 0);
        if (scheduledId != -1) {
            // An edit replaces the default with the stored due time as given; editIntent always
            // supplies datetime, so the 0 default applies only to intents built some other way.
            sendTime.setTimeInMillis(intent.getLongExtra("datetime", 0));
        }

        // One 16dp value pads the whole content and sets the gap above each section.
        int padding = Util.dpToPx(16.0f);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);

        TextView message = new TextView(this);
        message.setText(messageText);
        content.addView(message);

        TextView whenLabel = new TextView(this);
        whenLabel.setText(ResourceIds.StringIds.scheduled_for);
        whenLabel.setPadding(0, padding, 0, 0);
        content.addView(whenLabel);
        LinearLayout when = new LinearLayout(this);
        dateButton = new Button(this);
        dateButton.setOnClickListener(this);
        // Width 0 with weight 1 gives the date and time buttons equal halves of the row; Cancel
        // and OK use the same layout.
        when.addView(dateButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        timeButton = new Button(this);
        timeButton.setOnClickListener(this);
        when.addView(timeButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        content.addView(when);

        TextView repeatLabel = new TextView(this);
        repeatLabel.setText(ResourceIds.StringIds.repeat);
        repeatLabel.setPadding(0, padding, 0, 0);
        content.addView(repeatLabel);
        // Position i is repeat code i: none, every day, week, 2 weeks, month, year.
        String[] repeats = new String[6];
        for (int i = 0; i < repeats.length; i++) {
            // Each label is fetched by its code, which keeps spinner positions and stored codes
            // aligned.
            repeats[i] = ScheduledMessages.repeatLabel(this, i);
        }
        ArrayAdapter<String> repeatAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, repeats);
        repeatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        repeatSpinner = new Spinner(this);
        repeatSpinner.setAdapter(repeatAdapter);
        // A new schedule has no repeat extra and starts at position 0; an edit restores its stored
        // code, which must lie in 0..5 to match an item.
        repeatSpinner.setSelection(intent.getIntExtra("repeat", 0));
        content.addView(repeatSpinner);

        LinearLayout buttons = new LinearLayout(this);
        buttons.setPadding(0, padding, 0, 0);
        cancelButton = new Button(this);
        cancelButton.setText(ResourceIds.StringIds.cancel);
        cancelButton.setOnClickListener(this);
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        okButton = new Button(this);
        okButton.setText(ResourceIds.StringIds.ok);
        okButton.setOnClickListener(this);
        buttons.addView(okButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        content.addView(buttons);

        setContentView(content);
        // This must run after both buttons exist, because it writes their text.
        showSendTime();
    }

    @Override
    public void onClick(View v) {
        if (v == dateButton) {
            // The pickers start at the current sendTime; Calendar.MONTH is 0-based, which is what
            // DatePickerDialog expects.
            new DatePickerDialog(this, this, sendTime.get(Calendar.YEAR), sendTime.get(Calendar.MONTH),
                    sendTime.get(Calendar.DAY_OF_MONTH)).show();
        } else if (v == timeButton) {
            // The picker's clock follows the device's 12/24-hour setting.
            new TimePickerDialog(this, this, sendTime.get(Calendar.HOUR_OF_DAY), sendTime.get(Calendar.MINUTE),
                    DateFormat.is24HourFormat(this)).show();
        } else if (v == okButton) {
            schedule();
        } else if (v == cancelButton) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Only year, month and day change, so the hour and minute chosen earlier stay; picking
        // another day after setting 14:00 keeps 14:00.
        sendTime.set(year, month, dayOfMonth);
        showSendTime();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Only hour and minute change, so the date picked earlier is kept; seconds stay as they
        // were, which is 0 for a new schedule.
        sendTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
        sendTime.set(Calendar.MINUTE, minute);
        showSendTime();
    }

    /**
     * A time already past is refused and the screen stays open.
     */
    private void schedule() {
        // The check runs at OK rather than while picking, because time keeps passing while the
        // screen is open; a time equal to now also counts as past.
        if (sendTime.getTimeInMillis() <= System.currentTimeMillis()) {
            Util.showToastById(this, ResourceIds.StringIds.scheduled_date_is_in_the_past);
            return;
        }
        // When the caller gave no network, only the first recipient's number decides it, so
        // recipients must hold at least one number here.
        String network = smsNetwork != null ? smsNetwork
                : ChompPrefs.getSmsSendMethodForNumber(this, recipients.getNumbers().iterator().next());
        if (scheduledId == -1) {
            // The repeat code is the spinner position.
            ScheduledSmsService.scheduleSms(recipients, messageText, network, sendTime.getTimeInMillis(),
                    repeatSpinner.getSelectedItemPosition(), threadId, this);
        } else {
            ScheduledSmsService.updateSms(recipients, messageText, network, sendTime.getTimeInMillis(),
                    repeatSpinner.getSelectedItemPosition(), scheduledId, this);
        }
        // Reached only after the service call returns.
        setResult(RESULT_OK);
        finish();
    }

    private void showSendTime() {
        // The device's own date and time formats are used, so the labels follow its locale and
        // clock setting.
        dateButton.setText(DateFormat.getDateFormat(this).format(sendTime.getTime()));
        timeButton.setText(DateFormat.getTimeFormat(this).format(sendTime.getTime()));
    }
}
