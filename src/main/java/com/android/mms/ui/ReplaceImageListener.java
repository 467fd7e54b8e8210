/*
 * Sends the click on as a message to editor.handler; nothing in the slideshow changes here.
 */
package com.android.mms.ui;

import android.os.Message;
import android.view.View;

class ReplaceImageListener
  implements View.OnClickListener
{
  AttachmentEditor editor;

  @Override
  public void onClick(View view)
  {
    // Only posts code 4; the editor's handler does the actual work.
    Message.obtain(editor.handler, 4).sendToTarget();
  }
}
