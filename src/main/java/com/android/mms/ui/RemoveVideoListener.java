/*
 * Removes slide 0's video; remove recounts the slide and message sizes.
 */
package com.android.mms.ui;

import android.view.View;

import com.android.mms.model.SlideModel;

class RemoveVideoListener
  implements View.OnClickListener
{
  AttachmentEditor editor;

  @Override
  public void onClick(View view)
  {
    SlideModel slide = editor.slideshow.getSlide(0);
    // Slide 0 must exist. With no video, remove(null) returns false and nothing in the slideshow
    // changes.
    slide.remove(slide.video);
    // Unlike image removal, the view is reset before it is hidden and mode returns to 0.
    editor.slideView.reset();
    ((View)editor.slideView).setVisibility(View.GONE);
    editor.mode = 0;
  }
}
