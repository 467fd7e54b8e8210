/*
 * Lets the editor and its listeners drive a slide view without knowing its class. The listeners
 * cast it to View, so implementations must be Views. Only reset has a body, and it calls g().
 */
package com.android.mms.ui;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.Map;

/**
 * A view that shows one slide: its image, video, sound and text, with the player controls.
 */
public interface SlideViewInterface {
    void a();

    void b();

    void c();

    void d();

    void e();

    void f();

    /**
     * Clears what the view shows.
     */
    void g();

    void a(int position);

    void b(int position);

    void setImageRegionFit(String fit);

    void setImage(String name, Bitmap bitmap);

    void setImageVisibility(boolean visible);

    void setVideo(String name, Uri video);

    void setVideoVisibility(boolean visible);

    /**
     * Same signatures as View's methods, so a View subclass meets them without extra code.
     */
    int getWidth();

    int getHeight();

    void setAudio(Uri audio, String name, Map<String, ?> extras);

    void setText(String name, String text);

    void setTextVisibility(boolean visible);

    /**
     * Clears the view before it is hidden; g() does the clearing.
     */
    default void reset() {
        g();
    }
}
