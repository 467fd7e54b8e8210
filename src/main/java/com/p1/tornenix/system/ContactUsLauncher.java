/*
 * Opens the contact screen by starting the intent that UserVoiceContactUs.createIntent builds for
 * the given activity.
 */
package com.p1.tornenix.system;

import android.app.Activity;

import com.p1.tornenix.activities.UserVoiceContactUs;

public final class ContactUsLauncher {
    public static void showContactUs(Activity activity) {
        activity.startActivity(UserVoiceContactUs.createIntent(activity));
    }
}
