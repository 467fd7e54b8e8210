/*
 * Decodes the images of one or more Flurry native ad assets on a background thread and returns
 * them as an array on the main thread. Each asset's value is opened as a local file when it
 * resolves to one, and otherwise through the shared content cache. The stream is then decoded
 * within a square bound of 300 dp. The listener is held weakly, so if it has been collected by the
 * time decoding ends, the bitmaps are simply dropped.
 */
package com.p1.tornenix.adverts.nativeads.bitmaps;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.flurry.android.ads.FlurryAdNativeAsset;
import com.tornenix.AppConfig;
import com.p1.tornenix.system.AdPreferences;
import com.tornenix.util.BitmapUtil;
import com.tornenix.util.Util;
import com.tornenix.util.StorageUtil;
import com.tornenix.util.ImageSize;
import com.tornenix.util.WeakReferenceUtil;
import com.tornenix.util.CountingInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;

public final class AssetBitmapLoader extends AsyncTask<FlurryAdNativeAsset, Void, Bitmap[]> {
    /**
     * Weak so that a pending task does not keep the listener alive.
     */
    private WeakReference<LoadCallback> listenerRef;
    private Context context;

    public AssetBitmapLoader(Context context, LoadCallback listener) {
        this.context = context;
        listenerRef = WeakReferenceUtil.weakRef(listener);
    }

    @Override
    protected Bitmap[] doInBackground(FlurryAdNativeAsset... assets) {
        // A config flag adds a two second pause before any decoding starts.
        if (AppConfig.delayAdLoading) {
            Util.sleepQuietly(2000L);
        }

        // The result keeps the input order and length, with null where an asset failed; for
        // example, three assets with the second unreadable give {bitmap, null, bitmap}.
        Bitmap[] bitmaps = new Bitmap[assets.length];
        for (int i = 0; i < assets.length; i++) {
            // Every asset gets the same bound: a 300 dp square converted to pixels.
            bitmaps[i] = decodeBitmap(assets[i], ImageSize.square(Util.dpToPx(300.0f)));
        }
        return bitmaps;
    }

    @Override
    protected void onPostExecute(Bitmap[] result) {
        Object[] args = {this};
        // Null once the listener has been garbage collected, and then the results go nowhere.
        LoadCallback listener = listenerRef.get();
        if (listener != null) {
            listener.onBitmapsLoaded(result);
        }
    }

    /**
     * Returns the decoded bitmap or null. Any exception from resolving, opening or decoding is
     * turned into null, so one bad asset does not abort the whole batch.
     */
    private Bitmap decodeBitmap(FlurryAdNativeAsset asset, ImageSize size) {
        Object[] args = {this, asset, size};
        try {
            // Check if we can get it as a file.
            File file = StorageUtil.fileFromUriString(asset.getValue());
            final CountingInputStream in;
            // A null file means the value did not resolve to a local file.
            if (file != null) {
                in = new CountingInputStream(new FileInputStream(file));
            } else {
                // Otherwise open it through the content cache
                in = new CountingInputStream(AdPreferences.getInstance().preferences.openInputStream(asset.getValue()));
            }

            Bitmap bitmap = BitmapUtil.readBitmapWithADimensionLimit(in, size, context);
            args = new Object[] {this};
            return bitmap;
        } catch (Exception e) {
            args = new Object[] {this, e};
            return null;
        }
    }

    /**
     * onPostExecute calls this on the main thread, with one array entry per asset passed to
     * execute.
     */
    public interface LoadCallback {
        void onBitmapsLoaded(Bitmap...result);
    }
}
