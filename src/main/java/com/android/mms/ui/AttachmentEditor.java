package com.android.mms.ui;

import android.os.Handler;

import com.android.mms.model.SlideshowModel;

/**
 * Holds the state that its click listeners read and change.
 */
public class AttachmentEditor {
    int mode;
    
    Handler handler;
    
    SlideViewInterface slideView;

    SlideshowModel slideshow;
    
    public interface OnAttachmentChangedListener {
    }
}
