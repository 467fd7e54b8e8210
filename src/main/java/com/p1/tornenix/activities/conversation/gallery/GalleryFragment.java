/*
 * Runs the photo selection screen and returns the chosen photos to the calling activity as a
 * result. The grid reports taps through the GalleryHost callbacks. A toggle updates the shared
 * selection set and slides the choose button in or out, the first cell launches another app's
 * image picker, and a long press zooms the photo through the PhotoZoomer. Both exits, the choose
 * button and the picker's reply, finish the activity with RESULT_OK and two parallel lists under
 * "photos" and "photo content types".
 */
package com.p1.tornenix.activities.conversation.gallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.nineoldandroids.animation.ValueAnimator;
import com.tornenix.R;
import com.p1.tornenix.base.BaseFragment;
import com.p1.tornenix.system.ImageCache;
import com.tornenix.util.AnimatorBuilder;
import com.tornenix.util.FinishListener;
import com.tornenix.util.ImageCropIntentFactory;
import com.tornenix.util.ImageInfo;
import com.tornenix.util.ImageSize;
import com.tornenix.util.ResourceUtil;
import com.tornenix.util.Util;
import com.p1.tornenix.views.BaseButton;
import com.p1.tornenix.views.BaseFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

/**
 * Lets the user select photos from the gallery or from another app and returns them
 * as a result.
 */
public class GalleryFragment extends BaseFragment implements GalleryPhotosGrid.GalleryHost {
    /**
     * Request code that separates the picker's reply from other results reaching onActivityResult.
     */
    private static final int REQUEST_PICK_PHOTO = 8752;

    private GalleryPhotosGrid photoGrid;
    private ImageCropIntentFactory animator;

    /**
     * Package-visible so GalleryActivity can dismiss a zoomed photo; created in onCreateView
     * around the fragment's top view.
     */
    PhotoZoomer photoZoomer;
    BaseFrameLayout buttonContainer;
    private BaseButton chooseButton;
    /**
     * Tracks whether the button container is open, so the slide runs only when the selection moves
     * between empty and non-empty.
     */
    private boolean chooseButtonVisible = false;
    private int actionBarHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        BaseFrameLayout topView = (BaseFrameLayout)inflater.inflate(R.layout.gallery_fragment, container, false);
        GalleryLayout root = (GalleryLayout)topView.findViewById(R.id.gallery_layout);

        animator = new ImageCropIntentFactory();
        // The zoomer's container is the top view, so its overlays cover the whole fragment, grid
        // and button included.
        photoZoomer = new PhotoZoomer(topView);

        photoGrid = (GalleryPhotosGrid)root.findViewById(R.id.photo_grid);
        photoGrid.setHost(this);

        buttonContainer = (BaseFrameLayout)root.findViewById(R.id.button_container);
        chooseButton = (BaseButton)root.findViewById(R.id.choose_button);
        actionBarHeight = (int) (
                ResourceUtil.getThemeDimension(getContext(), R.attr.initialActionbarHeight));

        chooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Collection<String> filenames = photoGrid.getSelectedFilenames();
                ArrayList<Uri> photos = new ArrayList<>();
                ArrayList<String> photoContentTypes = new ArrayList<>();

                // For each file, builds a file URI and a content type from the text after the last
                // dot, lowercased; a.JPG gives jpg, which MimeTypeMap maps to image/jpeg. No dot
                // or an unknown extension adds null, so both lists keep the same length and index
                // i of each describes the same photo.
                for (String filename : filenames) {
                    Uri uri = Uri.fromFile(new File(filename));
                    photos.add(uri);

                    String s = uri.toString();
                    int typeStartIndex = s.lastIndexOf('.');
                    String contentType = typeStartIndex == -1 ? null : MimeTypeMap.getSingleton()
                            .getMimeTypeFromExtension(s.substring(typeStartIndex + 1)
                            .toLowerCase(Locale.US));
                    photoContentTypes.add(contentType);
                }
                Intent data = new Intent();
                data.putExtra("photos", photos);
                data.putExtra("photo content types", photoContentTypes);
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        });
        return topView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful reply to this fragment's picker request is handled, giving one-entry
        // lists holding the picker's URI and type. Anything else, a cancelled pick included, goes
        // to the base class and the activity stays open.
        if (requestCode == REQUEST_PICK_PHOTO && resultCode == Activity.RESULT_OK) {
            Intent result = new Intent();
            result.putExtra("photos", new ArrayList<Uri>() {{add(data.getData());}});
            result.putExtra("photo content types", new ArrayList<String>() {{add(data.getType());}});
            getActivity().setResult(Activity.RESULT_OK, result);
            getActivity().finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Toggles the file in the grid's selection set, the same set the adapter was given, then
     * updates the cells on screen, the choose button and its label.
     */
    @Override
    public final void onPhotoToggled(String filename) {
        GalleryPhotosGrid grid = photoGrid;
        boolean contains = grid.selectedFilenames.contains(filename);
        if (contains) {
            grid.selectedFilenames.remove(filename);
        } else {
            grid.selectedFilenames.add(filename);
        }

        final boolean newState = !contains;
        GalleryPhotosGrid.PhotoVisitor visitor = new GalleryPhotosGrid.PhotoVisitor() {
            @Override
            public void applyTo(GalleryPhotoView photoView) {
                if (filename.equals(photoView.getFilename())) {
                    photoView.setSelectionState(newState);
                }
            }
        };
        // Only the grid's current children are visited; cells scrolled off screen are not touched
        // here.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            if (child instanceof GalleryPhotoView) {
                visitor.applyTo((GalleryPhotoView)child);
            }
        }

        boolean anySelected = photoGrid.getSelectedCount() > 0;
        // Animates only on a change between none and some selected: the first selection opens the
        // container from 0 to actionBarHeight over 200 ms, removing the last one closes it, and
        // the container is hidden once its height reaches 0.
        if (anySelected != chooseButtonVisible) {
            chooseButtonVisible = anySelected;
            new AnimatorBuilder((anySelected ? ValueAnimator.ofInt(new int[] {0, actionBarHeight})
                    : ValueAnimator.ofInt(new int[] {actionBarHeight, 0})))
                    .withListener(new FinishListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int value = (Integer)animation.getAnimatedValue();
                            buttonContainer.setViewHeightTo(value);
                            buttonContainer.setViewVisible(value > 0);
                        }
                    })
                    .withDuration(200L).start();
        }
        // The label changes only while something is selected, so after the last photo is removed
        // the button keeps its old text as it slides away; one photo has its own string, more pass
        // the count.
        if (anySelected) {
            int count = photoGrid.getSelectedCount();
            String text;
            if (count == 1) {
                text = getContext().getString(R.string.gallery_choose_1_photo);
            } else {
                text = getContext().getString(R.string.gallery_choose_n_photos, count);
            }
            chooseButton.setText(text);
        }
    }

    @Override
    public final void onPickPhotos() {
        // Any app that can supply an image may answer; the reply comes back to onActivityResult
        // under REQUEST_PICK_PHOTO.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, null), REQUEST_PICK_PHOTO);
    }

    /**
     * Zooms the long-pressed photo from its cell into a rectangle inside the container, showing
     * the thumbnail at once while the full image decodes in the background.
     */
    @Override
    public final void onPhotoLongPressed(String filename, GalleryPhotoView photoView) {
        PhotoZoomer zoomer = photoZoomer;
        ImageSize sizeOfPhoto = photoGrid.getThumbSize();

        // An earlier zoom is dismissed first; dismiss clears zoomedView and overlay, so the fields
        // can be reused while the old overlay animates out.
        zoomer.dismiss(true);

        int margin = Util.dpToPx(20.0F);
        int unclippedWidth = zoomer.container.getWidth() - margin * 2;
        int unclippedHeight = zoomer.container.getHeight() - margin * 2;
        // DecodeTask samples the full photo to this size: the container less a 20 dp margin on
        // each side.
        zoomer.zoomSize = new ImageSize(unclippedWidth, unclippedHeight);
        Bitmap bitmap = ImageCache.getInstance().getBitmap(filename, sizeOfPhoto);

        // The zoomed view shows the thumbnail until the full photo is decoded;
        // clicking it zooms back out
        ImageView zoomedView = new ImageView(zoomer.container.getContext(), null);
        zoomedView.setImageBitmap(bitmap);
        zoomedView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        zoomedView.setOnClickListener(zoomer);

        // The decoded bitmap is applied on the main thread after this method returns, so it finds
        // the zoomedView stored below.
        zoomer.loadTask = zoomer.new DecodeTask().execute(filename);

        // Calculate the location of the photo within the container
        Rect photoRect = zoomer.getRectInContainer(photoView);

        zoomedView.setLayoutParams(new AbsoluteLayout.LayoutParams(
                photoRect.width(), photoRect.height(), photoRect.left, photoRect.top));

        File file = new File(filename);
        ImageInfo imageInfo = ImageInfo.fromFile(file);
        ImageSize sizeOfImage;
        // For a sideways rotation, width and height are swapped so the fit below uses the photo as
        // it will be shown.
        if (imageInfo.getFileRotation(file).isSideways()) {
            sizeOfImage = new ImageSize(imageInfo.height, imageInfo.width);
        } else {
            sizeOfImage = imageInfo;
        }

        // Calculate the rectangle we will zoom to

        int centerX = photoRect.left + photoRect.width() / 2;
        int centerY = photoRect.top + photoRect.height() / 2;
        int width = sizeOfImage.width;
        int height = sizeOfImage.height;
        Rect clippedRectInDrawer = new Rect(
                margin, margin,
                unclippedWidth + margin, unclippedHeight + margin);

        // Scale the photo up to fill the area, then down so that it fits inside it
        if (width < clippedRectInDrawer.width()
                || height < clippedRectInDrawer.height())
        {
            // The two steps give the largest aspect-preserving size that fits the area. With a 920
            // by 1520 area, 400 by 300 scales here by min(2.3, 5.07) = 2.3 to 920 by 690; 4000 by
            // 3000 skips this step and is scaled below by min(0.23, 0.51) = 0.23, also to 920 by
            // 690.
            float imageScale = Math.min(
                    (float)clippedRectInDrawer.width() / width,
                    (float)clippedRectInDrawer.height() / height);
            width = (int)(width * imageScale);
            height = (int)(height * imageScale);
        }

        if (width > clippedRectInDrawer.width()
                || height > clippedRectInDrawer.height())
        {
            float imageScale = Math.min(
                    (float)clippedRectInDrawer.width() / width,
                    (float)clippedRectInDrawer.height() / height);
            width = (int)(width * imageScale);
            height = (int)(imageScale * height);
        }

        // Centers the rectangle on the cell's center, then clamps it into the area. A cell
        // centered at (150, 200) and a 920 by 690 photo in an area from (40, 40) to (960, 1560)
        // give left max(40, -310) then min(40, 40), top max(40, -145) then min(40, 870): (40, 40,
        // 960, 730).
        int left = Math.max(clippedRectInDrawer.left, centerX - (width / 2));
        int top = Math.max(clippedRectInDrawer.top, centerY - (height / 2));
        left = Math.min(left, clippedRectInDrawer.right - width);
        top = Math.min(top, clippedRectInDrawer.bottom - height);

        Rect zoomedRect = new Rect(left, top, width + left, height + top);

        // Create an overlay that is the same size as the container
        AbsoluteLayout overlay = new AbsoluteLayout(zoomer.container.getContext(), null);
        overlay.setBackgroundColor(0x00000000);
        overlay.setLayoutParams(new AbsoluteLayout.LayoutParams(
                zoomer.container.getWidth(), zoomer.container.getHeight(),
                0, 0));

        overlay.addView(zoomedView);

        // Clicking the overlay dismisses the zoomed photo
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomer.dismiss(true);
            }
        });

        // Stored on the zoomer so dismiss can animate them back and remove the overlay.
        zoomer.overlay = overlay;
        zoomer.container.addView(zoomer.overlay);

        zoomer.zoomedView = zoomedView;

        // Must be set before the animation starts, because each frame of animateZoom reads the
        // zoomer's bounds.
        zoomer.bounds = new PhotoZoomer.Bounds(photoRect, zoomedRect);

        // Start the animation
        zoomer.animateZoom(zoomedView, zoomer.overlay, true, false, null);
    }

}
