/*
 * Implements SlideViewInterface on top of a single ImageView: setImage shows a bitmap, g() hides
 * the view, and the width and height queries report the ImageView's parent.
 */
package com.p1.tornenix.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.android.mms.ui.SlideViewInterface;

import java.io.IOException;
import java.util.Map;

/* A minimal SlideViewInterface that only shows images in an ImageView;
 * most of the interface is left empty.
 */
public final class ImageSlideView implements SlideViewInterface {

    private ImageView imageView;
    private Context context;

    public ImageSlideView(ImageView imageView, Context context) {
        this.imageView = imageView;
        this.context = context;
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
    }

    @Override
    public void c() {
    }

    @Override
    public void d() {
    }

    @Override
    public void e() {
    }

    @Override
    public void f() {
    }

    @Override
    public void setImageRegionFit(String fit) {
    }

    @Override
    public void setImage(String name, Bitmap bitmap) {
        // Makes the view visible too, since g() may have left it invisible.
        imageView.setImageBitmap(bitmap);
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setImageVisibility(boolean visible) {
    }

    @Override
    public void setVideo(String mimeType, Uri uri) {
        // The player is released in finally whether or not setDataSource succeeds; the image view
        // becomes visible only when the data source is accepted.
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(context, uri);
            imageView.setVisibility(View.VISIBLE);
        }
        catch (IOException e) {
            Log.e("TorneNix", "Unexpected IOException.", e);
        } finally {
            player.release();
        }
    }

    @Override
    public void setVideoVisibility(boolean visible) {
    }

    @Override
    public void g() {
        // Guarded against a null imageView, unlike the other methods that use it.
        if (imageView != null) {
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getWidth() {
        // Measures the parent, which must exist and be a View; before layout this can be 0.
        return ((View) imageView.getParent()).getWidth();
    }

    @Override
    public int getHeight() {
        return ((View) imageView.getParent()).getHeight();
    }

    @Override
    public void setAudio(Uri audio, String name, Map<String, ?> extras) {
    }

    @Override
    public void setText(String name, String text) {
    }

    @Override
    public void setTextVisibility(boolean visible) {
    }

    @Override
    public void a(int value) {
    }

    @Override
    public void b(int value) {
    }

}
