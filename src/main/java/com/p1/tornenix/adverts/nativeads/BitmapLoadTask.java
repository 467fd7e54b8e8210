/*
 * Decodes one bitmap per input string on a background thread, then hands the array to a listener
 * in onPostExecute, which AsyncTask runs on the main thread. Each string is first resolved to a
 * local file through StorageUtil; if no file results, it is opened through the AdPreferences
 * preferences stream instead. The listener is held only through a weak reference, so a collected
 * listener gets no callback.
 */
package com.p1.tornenix.adverts.nativeads;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.p1.tornenix.system.AdPreferences;
import com.tornenix.util.BitmapUtil;
import com.tornenix.util.CountingInputStream;
import com.tornenix.util.ImageSize;
import com.tornenix.util.StorageUtil;
import com.tornenix.util.WeakReferenceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;

public final class BitmapLoadTask extends AsyncTask<String, Void, Bitmap[]> {
    private Context context;
    private WeakReference<BitmapLoadListener> listener;

    public interface BitmapLoadListener {
        void onBitmapsLoaded(Bitmap[] bitmap);
    }

    public BitmapLoadTask(Context context, BitmapLoadListener listener) {
        // Keeping the application context means the background work does not hold on to a caller's
        // Activity.
        this.context = context.getApplicationContext();
        this.listener = WeakReferenceUtil.weakRef(listener);
    }

    @Override
    protected Bitmap[] doInBackground(String... urls) {
        try {
            if(urls != null) {
                // The result has the same length as the input, and a null string leaves null at
                // its index, so results line up with urls; for example, ["a", null] gives
                // [bitmapA, null].
                Bitmap[] bitmaps = new Bitmap[urls.length]; 
                for(int i=0; i<urls.length; i++) {
                    String url = urls[i];
                    Bitmap bitmap = null;
                    if(url != null) {
                        AdPreferences adPreferences = AdPreferences.getInstance();
                        File file = StorageUtil.fileFromUriString(url);
                        CountingInputStream countingInputStream;
                        if(file != null)
                            countingInputStream = new CountingInputStream(new FileInputStream(file));
                        else
                            countingInputStream = new CountingInputStream(adPreferences.preferences.openInputStream(url));
                        // Decoding is capped by the screen size, so an oversized image is not
                        // decoded at full resolution.
                        bitmap = BitmapUtil.readBitmapWithADimensionLimit(countingInputStream, ImageSize.screenSize(), context, true);
                    }
                    bitmaps[i] = bitmap;
                }
                return bitmaps;
            }
        } catch (Exception e1) {
            // Any failure yields no bitmaps
        }
        // Reached when urls is null or any read throws; a single failing string discards bitmaps
        // already decoded, and the listener then receives null.
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap[] bitmap) {
        BitmapLoadListener readingTaskListener = listener.get();
        if(readingTaskListener != null)
            readingTaskListener.onBitmapsLoaded(bitmap);
    }

}
