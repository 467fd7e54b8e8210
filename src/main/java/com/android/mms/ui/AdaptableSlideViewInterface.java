/*
 * Slide view that a layout step sizes: each set*Region call passes an area's width and height with
 * the page size, and size changes go to a registered listener.
 */
package com.android.mms.ui;

public interface AdaptableSlideViewInterface extends SlideViewInterface {

    public interface OnSizeChangedListener {
        void onSizeChanged(int width, int height);
    }

    void setImageRegion(int width, int height, int pageWidth, int pageHeight);

    void setVideoRegion(int width, int height, int pageWidth, int pageHeight);

    void setTextRegion(int width, int height, int pageWidth, int pageHeight);

    void setOnSizeChangedListener(OnSizeChangedListener listener);
}
