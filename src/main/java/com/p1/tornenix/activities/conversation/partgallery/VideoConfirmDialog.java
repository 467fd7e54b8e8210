/*
 * Shows a confirmation dialog with a message chosen by the caller. On OK it marks the part deleted
 * in preferences, starts a background DeleteMediaTask for the message, and tells the listener
 * which part was confirmed. Cancel only closes the dialog.
 */
package com.p1.tornenix.activities.conversation.partgallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;

import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds;

public final class VideoConfirmDialog {
  /**
   * The listener must be non-null, because the OK handler calls it without a check.
   */
  public static void show(final Activity activity, final Uri partUri, final Uri mmsUri, final ConfirmListener listener, final int messageStringId) {
    final int titleId = ResourceIds.StringIds.video_confirm_dialog_title;
    final int okId = ResourceIds.StringIds.video_confirm_dialog_ok;
    final int cancelId = ResourceIds.StringIds.video_confirm_dialog_cancel;

    new AlertDialog.Builder(activity).setTitle(titleId)
                                     .setMessage(messageStringId)
                                     .setPositiveButton(okId, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                          ChompPrefs.markPartDeleted(activity, mmsUri, partUri);
                                          new DeleteMediaTask(activity).execute(new Uri[]{mmsUri});
                                          // The listener is called as soon as the task is started,
                                          // not when it completes.
                                          listener.onConfirmed(partUri);
                                        }
                                      })
                                     .setNegativeButton(cancelId, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                      })
                                     .create()
                                     .show();
  }

  /**
   * Receives the part URI once the user confirms.
   */
  public static interface ConfirmListener {
    void onConfirmed(Uri partUri);
  }
}
