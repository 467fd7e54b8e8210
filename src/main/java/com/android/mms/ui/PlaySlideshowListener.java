/*
 * Defers the click to editor.handler, which handles it after onClick returns; a null editor throws
 * on click.
 */
package com.android.mms.ui;

import android.os.Message;
import android.view.View;

class PlaySlideshowListener
  implements View.OnClickListener
{
  AttachmentEditor editor;

  @Override
  public void onClick(View view)
  {
    // Only posts code 3; the editor's handler does the actual work.
    Message.obtain(editor.handler, 3).sendToTarget();
  }
}
