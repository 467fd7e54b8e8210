/*
 * Posts the click to editor.handler, which runs it later; editor must be set before any click.
 */
package com.android.mms.ui;

import android.os.Message;
import android.view.View;

class EditSlideshowListener
  implements View.OnClickListener
{
  AttachmentEditor editor;

  @Override
  public void onClick(View view)
  {
    // Only posts code 1; the editor's handler does the actual work.
    Message.obtain(editor.handler, 1).sendToTarget();
  }
}
