/*
 * Removes slide 0's audio after stopping it; slide 0 must exist, or getSlide throws.
 */
package com.android.mms.ui;

import android.view.View;

import com.android.mms.model.AudioModel;
import com.android.mms.model.SlideModel;

class RemoveAudioListener
  implements View.OnClickListener
{
  AttachmentEditor editor;

  @Override
  public void onClick(View view)
  {
    // Playback is stopped before the audio is removed. The view is then hidden with View.GONE and
    // mode returns to 0.
    AudioModel audio = (AudioModel)editor.slideshow.getSlide(0).audio;
    if (audio != null) {
      audio.stop();
    }
    SlideModel slide = editor.slideshow.getSlide(0);
    // When there is no audio, remove(null) returns false and changes nothing, yet the view is
    // still hidden.
    slide.remove(slide.audio);
    ((View)editor.slideView).setVisibility(View.GONE);
    editor.mode = 0;
  }
}
