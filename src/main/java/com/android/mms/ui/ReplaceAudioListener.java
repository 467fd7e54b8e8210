/*
 * Stops slide 0's current audio, then asks editor.handler to replace it; the replacement itself
 * happens elsewhere.
 */
package com.android.mms.ui;

import android.os.Message;
import android.view.View;

import com.android.mms.model.AudioModel;

class ReplaceAudioListener
  implements View.OnClickListener
{
  AttachmentEditor editor;

  @Override
  public void onClick(View view)
  {
    // The cast holds because SlideModel.set fills audio only with an AudioModel or null.
    AudioModel audio = (AudioModel)editor.slideshow.getSlide(0).audio;
    // Slide 0 may have no audio. Any audio is stopped before code 6 is posted.
    if (audio != null) {
      audio.stop();
    }
    Message.obtain(editor.handler, 6).sendToTarget();
  }
}
