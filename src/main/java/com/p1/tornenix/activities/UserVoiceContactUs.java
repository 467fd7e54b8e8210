/*
 * Contact form with one text field and a send button. onClick trims the message and builds a
 * SENDTO intent from EmailHelper's mailto URI, with the screen title as subject and the message as
 * body. It hands the intent to EmailHelper to launch, then closes the form.
 */
package com.p1.tornenix.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tornenix.ResourceIds;
import com.tornenix.util.EmailHelper;

/**
 * Contact-us form: the user writes a message, and Send hands it to an e-mail app addressed to
 * support.
 */
public class UserVoiceContactUs extends BaseActivity implements View.OnClickListener {
    private EditText messageField;

    /**
     * The form needs no extras.
     */
    public static Intent createIntent(Activity activity) {
        return new Intent(activity, UserVoiceContactUs.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(ResourceIds.StringIds.uv_contact_us);
        setContentView(ResourceIds.LayoutResources.uv_contact_us);
        messageField = (EditText) findViewById(ResourceIds.Id.message);
        findViewById(ResourceIds.Id.send_button).setOnClickListener(this);
    }

    /**
     * Nothing is sent while the message is blank. The form closes once the e-mail app is asked.
     */
    @Override
    public void onClick(View v) {
        // Trimming makes a message of only spaces count as blank and removes leading and trailing
        // whitespace from the body that is sent.
        String message = messageField.getText().toString().trim();
        if (message.length() == 0) {
            return;
        }
        // ACTION_SENDTO with a mailto URI is answered only by e-mail apps.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, EmailHelper.mailtoUri("help@messenger.example"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(ResourceIds.StringIds.uv_contact_us));
        emailIntent.putExtra(Intent.EXTRA_TEXT, message);
        EmailHelper.startEmailActivity(this, emailIntent);
        // finish runs right after the launch request, so the typed text is gone if the user comes
        // back.
        finish();
    }
}
