/*
 * Queues the click on editor.handler instead of acting at once; editor must be assigned before a
 * click.
 */
package com.android.mms.ui;

import android.os.Message;
import android.view.View;

class SendSlideshowListener
  implements View.OnClickListener
{
  AttachmentEditor editor;

  @Override
  public void onClick(View view)
  {
    // Only posts code 2; the editor's handler does the actual work.
    Message.obtain(editor.handler, 2).sendToTarget();
  }
}
