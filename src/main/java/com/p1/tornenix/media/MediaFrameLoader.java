/*
 * Grabs one still frame from a video Uri by driving android.media.MediaMetadataRetriever through
 * reflection. It returns null on any error and releases the retriever on every path where one was
 * created.
 */
package com.p1.tornenix.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.tornenix.system.logging.Logger2;

import java.lang.reflect.Method;

public class MediaFrameLoader {
    @SuppressWarnings("unchecked")
    public static Bitmap extractVideoFrame(Context context, Uri videoPath) {
        Object retriever = null;
        try {
            // MediaMetadataRetriever is only reached through reflection
            Class retrieverClass = Class.forName("android.media.MediaMetadataRetriever");
            retriever = retrieverClass.newInstance();

            Method setDataSource = retrieverClass.getMethod("setDataSource", Context.class, Uri.class);
            setDataSource.invoke(retriever, context, videoPath);

            // Long.TYPE selects the overload that takes a primitive long.
            Method getFrameAtTime = retrieverClass.getMethod("getFrameAtTime", Long.TYPE);

            Bitmap bitmap = null;
            int frameSampleAttempts = 0;
            // Asks up to three times and stops at the first non-null frame; -1 requests no set
            // position, leaving the choice of frame to the retriever.
            while (bitmap == null && frameSampleAttempts < 3) {
                bitmap = (Bitmap) getFrameAtTime.invoke(retriever, -1L);
                frameSampleAttempts++;
            }

            return bitmap;
        } catch (Exception e) {
            Logger2.debug("TorneNix", e.getMessage(), e);
            return null;
        } finally {
            // Release runs on success and failure alike; its own errors are only logged, so they
            // cannot replace the returned value.
            if (retriever != null) {
                try {
                    Method method = retriever.getClass().getMethod("release");
                    method.invoke(retriever);
                } catch (Exception e) {
                    Logger2.debug("TorneNix", e.getMessage(), e);
                }
            }
        }
    }
}
