/*
 * Builds mailto Uris and starts an email activity. It shows a toast when no activity can handle
 * the intent, and does nothing when the owner activity is null.
 */
package com.tornenix.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.tornenix.ResourceIds.StringIds;

public final class EmailHelper
{
  public static Uri mailtoUri(final String emailAddress)
  {
    return Uri.parse("mailto:" + emailAddress);
  }

  public static void startEmailActivity(final Activity ownerActivity, final Intent emailIntent)
  {
    if (ownerActivity != null)
    {
      try
      {
        // Adds the new-task flag to the caller's own intent object.
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ownerActivity.startActivity(emailIntent);
      }
      catch (final ActivityNotFoundException e)
      {
        Util.showToastById(ownerActivity, StringIds.failed_to_send_email);
      }
    }
  }
}
