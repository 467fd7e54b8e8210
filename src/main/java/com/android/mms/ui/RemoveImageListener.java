/*
 * Drops the image from slide 0; remove recounts the slide and message sizes.
 */
package com.android.mms.ui;

import android.view.View;

import com.android.mms.model.SlideModel;

class RemoveImageListener
  implements View.OnClickListener
{
  AttachmentEditor editor;

  @Override
  public void onClick(View view)
  {
    // Removes the first slide's image, hides the view with View.GONE and resets mode to 0.
    SlideModel slide = editor.slideshow.getSlide(0);
    // With no image, remove(null) just returns false.
    slide.remove(slide.image);
    ((View)editor.slideView).setVisibility(View.GONE);
    editor.mode = 0;
  }
}
