/*
 * Shows the choose button cell followed by recent photos, with columns and thumbnail size taken
 * from the screen width. It owns the state shared with the adapter: the selection set, the map
 * from filename to a cell waiting for its bitmap, and the bitmap cache. While attached, a
 * background handler thread serves the cache, and each loaded bitmap arrives in onEventMainThread,
 * which fills the waiting cell and fades it in.
 */
package com.p1.tornenix.activities.conversation.gallery;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;

import com.nineoldandroids.animation.ValueAnimator;
import com.tornenix.TorneNix;
import com.tornenix.R;
import com.p1.tornenix.base.BaseGridView;
import com.p1.tornenix.system.PhotoQuery;
import com.tornenix.util.AnimatorBuilder;
import com.tornenix.util.FinishListener;
import com.tornenix.util.ImageSize;
import com.tornenix.util.Util;
import com.tornenix.util.ViewUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class GalleryPhotosGrid extends BaseGridView {
    private GalleryBitmapCache fetcher;
    /**
     * Receives cell callbacks; the fragment sets it through setHost.
     */
    GalleryHost host;
    /**
     * Filename to the cell awaiting its bitmap; shared with the adapter, emptied per file in
     * onEventMainThread and wholly on detach.
     */
    private HashMap<String, GalleryPhotoView> photoViews = new HashMap<>();
    /**
     * Package-visible so the fragment can toggle entries; the same set is handed to the adapter.
     */
    Set<String> selectedFilenames = new HashSet<>();
    int chooseButtonPosition;

    public GalleryPhotosGrid(Context context, AttributeSet attrs) {
        super(context, attrs);

        int gridWidth = ImageSize.screenSize().width;

        // At least three columns, otherwise one per 130 dp; a 1080 px screen where 130 dp is 390
        // px gives 1080 / 390 = 2, so 3 columns of 360 px.
        int numCols = Math.max(3, gridWidth / Util.dpToPx(130.0F));
        this.setNumColumns(numCols);
        int colWidth = gridWidth / numCols;
        this.setColumnWidth(colWidth);

        int verticalSpacing = getContext().getResources()
                .getDimensionPixelSize(R.dimen.gallery_vertical_spacing);
        int thumbDimension = colWidth - verticalSpacing;

        ImageSize thumbSize = new ImageSize(thumbDimension, thumbDimension);
        ImageSize screenSize = ViewUtils.getScreenSize();

        // Room for two screens full of thumbnails
        float colsOnScreen = (float)screenSize.width / thumbDimension;
        // A 1080 by 1920 screen with 352 px thumbnails gives 1920 / 352 × 1080 / 352 ≈ 16.7,
        // rounded to 17 and doubled to 34 entries.
        int maximumCacheSize = Math.round((float)screenSize.height / thumbDimension * colsOnScreen) * 2;

        fetcher = new GalleryBitmapCache(thumbSize, maximumCacheSize);

        Context context1 = this.getContext();

        String[] colsWanted = { "data", "_id" };

        // One row with null data and id 0 stands for the choose button; it comes first, so its
        // position 0 matches chooseButtonPosition.
        MatrixCursor buttonCursor = new MatrixCursor(colsWanted, 1);
        chooseButtonPosition = 0;
        buttonCursor.addRow(new Object[] { null, 0 });

        GalleryMergeCursor cursor = new GalleryMergeCursor(new Cursor[] {
             buttonCursor,
             PhotoQuery.instance.queryRecentPhotos(-1),
        });

        Set<String> selection = selectedFilenames;

        GalleryPhotoAdapter adapter = new GalleryPhotoAdapter(
                context1, this, cursor,
                thumbSize, photoViews, fetcher, selection);
        this.setAdapter(adapter);
    }

    public ImageSize getThumbSize() {
        return fetcher.thumbSize;
    }

    public void setHost(GalleryHost host) {
        this.host = host;
    }

    public int getSelectedCount() {
        return selectedFilenames.size();
    }

    public Collection<String> getSelectedFilenames() {
        return selectedFilenames;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The check keeps the grid from being registered twice.
        if (!TorneNix.getAnalytics().isRegistered(this)) {
            TorneNix.getAnalytics().register(this);
        }

        GalleryBitmapCache cache = fetcher;
        TorneNix.getAnalytics().register(cache);

        // A new thread at background priority starts on each attach and its looper is quit on
        // detach, so the cache's handler is only usable in between.
        HandlerThread thread = new HandlerThread("GalleryPhotoFetcher", 10);
        thread.start();
        cache.handler = new Handler(thread.getLooper());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Clearing the map drops waiting cells, so bitmaps arriving later find no view.
        photoViews.clear();
        if (TorneNix.getAnalytics().isRegistered(this)) {
            TorneNix.getAnalytics().unregister(this);
        }
        GalleryBitmapCache cache = fetcher;
        if (TorneNix.getAnalytics().isRegistered(cache)) {
            TorneNix.getAnalytics().unregister(cache);
        }

        cache.handler.getLooper().quit();
    }

    /**
     * New bitmap loaded by the fetcher.
     */
    public void onEventMainThread(GalleryBitmapCache.LoadedBitmap loadedBitmap) {
        // Removing the entry fills each waiting cell at most once; nothing is drawn for the
        // empty-bitmap marker or when no cell waits for this file.
        GalleryPhotoView view = photoViews.get(loadedBitmap.filename);

        photoViews.remove(loadedBitmap.filename);

        if (loadedBitmap.bitmap != GalleryBitmapCache.emptyBitmap && view != null) {
            Bitmap bm = loadedBitmap.bitmap;
            Drawable drawable = new BitmapDrawable(view.getResources(), bm);
            view.setDrawableOnPhotoLayer(drawable);

            // Alpha is only set on Ice Cream Sandwich and later; older builds show the bitmap at
            // once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                view.setAlpha(0);
            }

            new AnimatorBuilder(ValueAnimator.ofInt(new int[] {0, 255}))
                    .withListener(new FinishListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                                view.setAlpha((Integer)animation.getAnimatedValue() / 255f);
                            }
                        }
                    })
                    .withDuration(80L).start();
        }
    }

    /**
     * Callbacks the cells make through the grid; the fragment implements them.
     */
    public interface GalleryHost {
        void onPickPhotos();
        void onPhotoToggled(String filename);
        void onPhotoLongPressed(String filename, GalleryPhotoView view);
    }

    interface PhotoVisitor {
        void applyTo(GalleryPhotoView view);
    }
}
