/*
 * Hands the click to editor.handler as a message; the view argument is not used.
 */
package com.android.mms.ui;

import android.os.Message;
import android.view.View;

class ViewImageListener
  implements View.OnClickListener
{
  AttachmentEditor editor;

  @Override
  public void onClick(View view)
  {
    // Only posts code 9; the editor's handler does the actual work.
    Message.obtain(editor.handler, 9).sendToTarget();
  }
}
