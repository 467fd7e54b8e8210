/*
 * One grid cell that shows a photo and forwards taps to the grid's host. setDidClickItemInfo must
 * run before any click, since both handlers reach the host through the stored grid. A tap on the
 * cell at chooseButtonPosition opens the picker, a tap elsewhere toggles the file, and a long
 * press zooms it.
 */
package com.p1.tornenix.activities.conversation.gallery;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.tornenix.R;
import com.p1.tornenix.views.BaseFrameLayout;

/**
 * A cell of {@link GalleryPhotosGrid} that shows one photo.
 */
public class GalleryPhotoView extends BaseFrameLayout implements View.OnClickListener, View.OnLongClickListener {
    public ImageView photo;
    private String filename;
    private GalleryPhotosGrid photoGrid;
    private int position;

    public GalleryPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setOnClickListener(this);
        this.setOnLongClickListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The ImageView is one of the inflated children, so photo stays null until inflation
        // finishes.
        photo = (ImageView)this.findViewById(R.id.photo);
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilename() {
        return filename;
    }

    public void setSelectionState(boolean selected) {
        this.photo.setSelected(selected);
    }

    /**
     * Before Ice Cream Sandwich the drawable is wrapped in a new two-layer drawable with the
     * border on top. Later builds replace only the photo_layer layer of the existing drawable,
     * which must be a LayerDrawable, after mutate so views sharing that drawable's state are not
     * changed.
     */
    public void setDrawableOnPhotoLayer(Drawable drawable) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            photo.setImageDrawable(new LayerDrawable(new Drawable[] {
                drawable,
                getContext().getResources().getDrawable(R.drawable.gallery_photo_border),
            }));
        } else {
            ((LayerDrawable)photo.getDrawable().mutate()).setDrawableByLayerId(R.id.photo_layer, drawable);
        }

        photo.invalidate();
        requestLayout();
    }

    public void setDidClickItemInfo(GalleryPhotosGrid photoGrid, int position) {
        this.photoGrid = photoGrid;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        GalleryPhotosGrid grid = photoGrid;
        // The cell at chooseButtonPosition opens the photo picker of another app
        if (position == grid.chooseButtonPosition) {
            grid.host.onPickPhotos();
        } else if (filename != null) {
            grid.host.onPhotoToggled(filename);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // A cell without a filename returns false, leaving the long press unconsumed.
        if (filename != null) {
            photoGrid.host.onPhotoLongPressed(filename, this);
            return true;
        } else {
            return false;
        }
    }
}
