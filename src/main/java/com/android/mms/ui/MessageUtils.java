/*
 * Maps a slideshow to one attachment kind, looking only at the slide count and at what the single
 * slide holds.
 */
package com.android.mms.ui;

import com.android.mms.model.SlideModel;
import com.android.mms.model.SlideshowModel;

/**
 * Helpers for showing MMS content.
 */
public class MessageUtils {
    /**
     * What kind of attachment a slideshow shows as: -1 not loaded, 0 text, 1 image, 2 video,
     * 3 audio, 4 slideshow (more than one slide, or one slide with both sound and an image).
     */
    public static int getAttachmentType(SlideshowModel slideshow) {
        if (slideshow == null) {
            return -1;
        }
        if (slideshow.size() > 1) {
            return 4;
        }
        if (slideshow.size() == 1) {
            SlideModel slide = slideshow.get(0);
            // Video is tested first, so video with audio or an image gives 2. An empty slideshow
            // or a text-only slide falls through to 0.
            if (slide.hasVideo()) {
                return 2;
            }
            if (slide.hasAudio() && slide.hasImage()) {
                return 4;
            }
            if (slide.hasAudio()) {
                return 3;
            }
            if (slide.hasImage()) {
                return 1;
            }
        }
        return 0;
    }
}
