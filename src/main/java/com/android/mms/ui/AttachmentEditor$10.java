package com.android.mms.ui;

import android.os.Message;
import android.view.View;

class AttachmentEditor$10
  implements View.OnClickListener
{
  AttachmentEditor editor;

  @Override
  public void onClick(View paramView)
  {
    // Only posts code 1; the editor's handler does the actual work.
    Message.obtain(editor.handler, 1).sendToTarget();
  }
}
