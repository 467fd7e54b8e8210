/*
 * Binds a cursor of image paths to cells of the photo grid. Position 0 is always a fixed cell
 * whose image opens the gallery app. Every other position shows a thumbnail from
 * GalleryBitmapCache, or a placeholder drawable while it loads. Cells still waiting for a bitmap
 * are kept in visibleViews, a map shared with the caller and keyed by filename. A rebound cell is
 * removed from that map, and its queued load is cancelled. The selection state of each cell comes
 * from the shared selectedFilenames set.
 */
package com.p1.tornenix.activities.conversation.gallery;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.tornenix.ResourceIds;
import com.tornenix.util.ImageSize;
import com.p1.tornenix.views.BaseFrameLayout;

import java.util.HashMap;
import java.util.Set;

public final class GalleryPhotoAdapter extends CursorAdapter {
    private final LayoutInflater inflater;
    private GalleryPhotosGrid photosGrid;
    private ImageSize thumbSize;
    private HashMap<String, GalleryPhotoView> visibleViews;
    private GalleryBitmapCache bitmapCache;
    private Set<String> selectedFilenames;
    
    public GalleryPhotoAdapter(Context context, GalleryPhotosGrid photosGrid, Cursor images, ImageSize thumbSize,
            HashMap<String, GalleryPhotoView> visibleViews, GalleryBitmapCache bitmapCache,
            Set<String> selectedFilenames) {
        // false turns off automatic requery, so the cursor is only refreshed by whoever owns it.
        super(context, images, false);
        this.photosGrid = photosGrid;
        this.thumbSize = thumbSize;
        this.visibleViews = visibleViews;
        this.bitmapCache = bitmapCache;
        this.selectedFilenames = selectedFilenames;
        inflater = LayoutInflater.from(context); 
    }

    @Override
    public void bindView(View layout, Context context, Cursor cursor) {
        GalleryPhotoView photoView = (GalleryPhotoView)layout.findViewById(ResourceIds.Id.photo_cell);
        int position = cursor.getPosition();
        // The cell is given the grid and its position so a click can be reported with that
        // position.
        photoView.setDidClickItemInfo(photosGrid, position);
        if (position == 0) {
            photoView.photo.setImageDrawable(context.getResources().getDrawable(ResourceIds.Drawable2.gallery_goto_gallery_app));
        } else {
            // Column 0 of the images cursor holds the file path.
            String newFilename = cursor.getString(0);
            
            // Forget the image the photo view showed before, dropping its placeholder if it was still loading.
            if (photoView.getFilename() != null) {
                // If the old image was still queued, its placeholder entry is also dropped from
                // the LRU cache. Otherwise the placeholder would stay cached with no load pending,
                // and that image would never appear when scrolled back to.
                if (bitmapCache.cancelPendingLoad(photoView.getFilename()) != null)
                    bitmapCache.bitmapCache.remove(photoView.getFilename());
                // This cell no longer shows the old file, so it must not receive that file's
                // bitmap.
                visibleViews.remove(photoView.getFilename());
            }
            
            // See if we have the new image in the cache already.
            Bitmap bitmap = newFilename == null ? GalleryBitmapCache.emptyBitmap : bitmapCache.bitmapCache.get(newFilename);
            // Identity check: only the shared placeholder means "not loaded yet".
            if (bitmap == GalleryBitmapCache.emptyBitmap) {
                // The cache has no image for this photo view, so indicate that we're loading it using the empty bitmap.
                photoView.setDrawableOnPhotoLayer(context.getResources().getDrawable(ResourceIds.Drawable2.gallery_photo_emptyimage));
                // The cell is registered under its filename while it waits for the bitmap.
                if (newFilename != null)
                    visibleViews.put(newFilename, photoView);
            } else {
                // The cache does have a bitmap for this photo view. Yay. No need to load the image asynchronously.
                photoView.setDrawableOnPhotoLayer(new BitmapDrawable(context.getResources(), bitmap));
                // A cached bitmap is already shown, so any earlier waiting registration for this
                // filename is dropped.
                visibleViews.remove(newFilename);
            }
            
            photoView.setFilename(newFilename);
            // The cell's selection state is refreshed on every bind because recycled cells carry
            // the state of their previous item.
            photoView.setSelectionState(selectedFilenames.contains(newFilename));
        }
    }
    
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        BaseFrameLayout layout = (BaseFrameLayout)inflater.inflate(ResourceIds.LayoutResources.gallery_photo_cell, parent, false);
        
        // Ensure this view is the right size.
        View photoOverlay = layout.findViewById(ResourceIds.Id.photo);
        // The photo child is sized to exactly the thumbnail dimensions, matching what
        // GalleryBitmapCache produces.
        ViewGroup.LayoutParams layoutParams = photoOverlay.getLayoutParams();
        layoutParams.width = thumbSize.width;
        layoutParams.height = thumbSize.height;
        
        return layout;
    }
    
    @Override
    public int getViewTypeCount() {
        // There are two view types so the fixed first cell and photo cells are recycled
        // separately.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }
}
