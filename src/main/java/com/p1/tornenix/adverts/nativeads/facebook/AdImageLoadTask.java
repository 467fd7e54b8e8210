/*
 * Loads two bitmaps for an ad on a background thread and hands them to a listener on the main
 * thread. The constructor stores the ad and context and keeps only a weak reference to the
 * listener. doInBackground reads both images with a 100 dp square bound, each from a local file or
 * a preferences file cache. onPostExecute delivers the pair to the listener if it is still
 * reachable, or delivers null when either read throws.
 */
package com.p1.tornenix.adverts.nativeads.facebook;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.facebook.ads.h;
import com.tornenix.AppConfig;
import com.p1.tornenix.system.AdPreferences;
import com.tornenix.util.BitmapUtil;
import com.tornenix.util.ImageSize;
import com.tornenix.util.StorageUtil;
import com.tornenix.util.Util;
import com.tornenix.util.WeakReferenceUtil;

import java.io.File;
import java.lang.ref.WeakReference;

public final class AdImageLoadTask extends AsyncTask<Void, Void, Bitmap[]> {

        private final h ad;
        /**
         * Weak, so a running task does not keep its listener (a view or controller) alive; once
         * the listener is collected, the results are dropped.
         */
        private WeakReference<OnImagesLoadedListener> listenerRef;
        private Context context;
    
        public interface OnImagesLoadedListener {
            void onImagesLoaded(h ad, Bitmap[] images);
        }
        
        public AdImageLoadTask(Context context, OnImagesLoadedListener listener, h ad) {
            this.context = context;
            this.ad = ad;
            this.listenerRef = WeakReferenceUtil.weakRef(listener);
        }
        
        @Override
        protected Bitmap[] doInBackground(Void... params) {
            // Stays null if either read throws, so listeners get null instead of a half-filled
            // array.
            Bitmap[] results = null;
            try {
                if (AppConfig.simulateSlowAdLoading) {
                    Util.sleepQuietly(5000L);
                }
                // Index 0 is read from ad.c().a and index 1 from ad.h().a, and listeners rely on
                // that order; both use the same square size from Util.dpToPx(100).
                results = new Bitmap[] {
                        loadBitmap(ad.c().a, ImageSize.square(Util.dpToPx(100.0F))),
                        loadBitmap(ad.h().a, ImageSize.square(Util.dpToPx(100.0F)))
                };
            } catch (Exception e) {
                Object[] logArgs = {this, params, e};
            }
            return results;
        }  
        
        private Bitmap loadBitmap(String uriString, ImageSize mathedSize) throws Exception {
            // A URI string that resolves to a local file is read directly; otherwise the same
            // string is used as the key into the AdPreferences file cache.
            final File file = StorageUtil.fileFromUriString(uriString);
            Bitmap bitmap = null;
            
            if (file != null) {
                bitmap = BitmapUtil.readBitmapWithADimensionLimit(file, mathedSize, context);
            } else {
                File cacheFile = AdPreferences.getInstance().preferences.getFile(uriString);
                bitmap = BitmapUtil.readBitmapWithADimensionLimit(cacheFile, mathedSize, context);
            }
            return bitmap;
        }
        
        @Override
        protected final void  onPostExecute(Bitmap[] results) {
            final OnImagesLoadedListener listener = listenerRef.get();
            if (listener != null) {
                listener.onImagesLoaded(ad, results);
            }
        }
    }
