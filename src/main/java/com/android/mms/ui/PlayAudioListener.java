/*
 * Queues the click for the editor's handler, with Message.obtain reusing pooled messages; editor
 * must be non-null when clicked.
 */
package com.android.mms.ui;

import android.os.Message;
import android.view.View;

class PlayAudioListener
  implements View.OnClickListener
{
  AttachmentEditor editor;

  @Override
  public void onClick(View view)
  {
    // Only posts code 8; the editor's handler does the actual work.
    Message.obtain(editor.handler, 8).sendToTarget();
  }
}
