/*
 * Builds an intent carrying a received message's sender address and body, then on creation shows
 * them in an alert dialog titled with the display name the application's SMS index gives for the
 * address. Dismissing the dialog finishes the activity, so nothing outlives it.
 */
package com.p1.tornenix.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.p1.tornenix.sms.ReceivedSms;
import com.tornenix.ResourceIds;
import com.tornenix.TorneNix;

/**
 * Shows a class-0 ("flash") SMS at once, over whatever is on screen. Such a message is not stored:
 * it is gone once dismissed.
 */
public class Class0Activity extends Activity implements DialogInterface.OnDismissListener {

    /**
     * Started from the SMS service, so in a task of its own.
     */
    public static Intent createIntent(Context context, ReceivedSms sms) {
        Intent intent = new Intent(context, Class0Activity.class);
        intent.putExtra("address", sms.address);
        intent.putExtra("body", sms.body);
        // NEW_TASK is needed to start from a non-activity context. Together with MULTIPLE_TASK, it
        // gives each flash message a task of its own instead of reusing one already showing.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String address = getIntent().getStringExtra("address");
        // A null address leaves the dialog without a title and skips the lookup in the index.
        new AlertDialog.Builder(this)
                .setTitle(address == null ? null : ((TorneNix) getApplicationContext()).smsIndex.getDisplayName(address))
                .setMessage(getIntent().getStringExtra("body"))
                .setPositiveButton(ResourceIds.StringIds.ok, null)
                .setOnDismissListener(this)
                .show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        finish();
    }
}
