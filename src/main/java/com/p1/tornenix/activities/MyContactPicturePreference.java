/*
 * A preference row for the user's own contact picture, kept as myPic.png in the app's files
 * directory. Tapping opens a dialog to take a photo, pick and crop an image, or remove the
 * picture. The first two start activities with request codes 8123 and 8124. The hosting Activity
 * must pass the results to handleActivityResult, which scales the image to a 46dp square, writes
 * it as PNG and rebinds the row. onBindView shows the picture, round or square per setting, or a
 * theme-coloured placeholder with a hint.
 */
package com.p1.tornenix.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.Preference;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds.ArrayRes;
import com.tornenix.ResourceIds.Id;
import com.tornenix.ResourceIds.LayoutResources;
import com.p1.tornenix.provider.ChompProvider;
import com.p1.tornenix.system.ThemeManager;
import com.tornenix.util.BitmapUtil;
import com.tornenix.util.CameraIntents;
import com.tornenix.util.CircleColorDrawable;
import com.tornenix.util.CircularBitmapDrawable;
import com.tornenix.util.ImageCropIntentFactory;
import com.tornenix.util.Util;

import java.io.File;
import java.io.FileOutputStream;

public class MyContactPicturePreference extends Preference {
    /**
     * The in-memory copy drawn by onBindView. It is loaded from the file at construction, and null
     * means no picture.
     */
    Bitmap picture;

    private ImageCropIntentFactory cropHelper = new ImageCropIntentFactory();
    private CameraIntents imagePicker = new CameraIntents();

    public MyContactPicturePreference(Context context) {
        super(context);
        setWidgetLayoutResource(LayoutResources.my_contact_pic_pref);
        File pictureFile = getPictureFile(context);
        if (pictureFile.exists()) {
            picture = BitmapUtil.readBitmap(pictureFile.getAbsolutePath(), context);
        }
        else {
            picture = null;
        }
        setKey("myContactPic");

        setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Context context = getContext();
                File pictureFile = getPictureFile(context);
                new AlertDialog.Builder(context)
                    .setItems(pictureFile.exists() ? ArrayRes.my_contact_pic_options : ArrayRes.my_contact_pic_options_without_remove, 
                              new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The item index follows the array order: 0 takes a photo, 1 picks and
                            // crops, 2 removes. The remove item exists only in the array used when
                            // the file is present.
                            switch (which) {
                                case 0: 
                                    ((Activity)getContext()).startActivityForResult(CameraIntents.createImageCaptureIntent(), 8123);
                                    break;
                                case 1: 
                                    Context context = getContext();
                                    // 46dp converted to pixels; handleActivityResult uses the same
                                    // size.
                                    int contactImageSize = Util.dpToPx(46.0F);
                                    ((Activity)context).startActivityForResult(ImageCropIntentFactory.cropIntent(context, contactImageSize, contactImageSize), 8124);
                                    break;
                                case 2:
                                    File pictureFile = getPictureFile(getContext());
                                    if (pictureFile.exists()) {
                                        // Remove the picture
                                        pictureFile.delete();
                                    }
                                    // Cleared even when no file existed; notifyChanged rebinds so
                                    // the placeholder appears.
                                    picture = null;
                                    notifyChanged();
                                    break;
                            }
                        }
                    }).create().show();
                return true;
            }
        });
    }

    public static File getPictureFile(Context context) {
        // A fixed location used by the constructor, the dialog and handleActivityResult.
        return new File(context.getFilesDir(), "myPic.png");
    }
    
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns early for other request codes and cancelled results, so the host can forward
        // every result here.
        if (!((requestCode == 8124) || (requestCode == 8123))) return;
        if (resultCode != Activity.RESULT_OK) return;

        Context context = getContext();
        Bitmap myPicture = null;

        int contactImageSize = Util.dpToPx(46.0F);

        if (data != null && data.hasExtra("data")) {
            // The cropped image is returned in the extras.
            myPicture = (Bitmap) data.getExtras().getParcelable("data");
        }
        else {
            Uri pictureUri;
            if (data != null && data.getData() != null) {
                // The picture is from the gallery.
                pictureUri = data.getData();
            }
            else {
                // The picture is from the camera.
                pictureUri = ChompProvider.scrapeUri;
            }

            /*
             * Figure out the image size (without going to the trouble of
             * loading the whole thing.)
             */ 
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, decoding only fills outWidth and outHeight and returns
            // no pixels.
            BitmapUtil.readBitmap(context, options, pictureUri);

            /*
             * Only subsample when the image is at least twice the target
             * size in both dimensions.
             */
            if ((options.outWidth >= contactImageSize * 2) && (options.outHeight >= contactImageSize * 2)) {
                options.inJustDecodeBounds = false;
                // Example with a target of 92 px: a 1000×800 image gives ratios 10.87 and 8.70.
                // The smaller, 8.70, rounds to 9; the decoder rounds that down to the power of two
                // 8, yielding 125×100.
                options.inSampleSize = Math.round(Math.min((float)options.outWidth / (float)contactImageSize,
                                                                 (float)options.outHeight / (float)contactImageSize));
                myPicture = BitmapUtil.readBitmap(context, options, pictureUri);
            }
            else {
                myPicture = BitmapUtil.readBitmap(context, pictureUri);
            }
        }

        /*
         * In this instance, the picture may or may not have been rescaled.
         * setting inSampleSize does not guarantee it will be rescaled by
         * that amount.  It will only rescale if it can do so in powers
         * of two that are an integer number of times, eg.  8, 4, 2, etc.
         */
        if ((myPicture != null) && ((myPicture.getWidth() != contactImageSize) || (myPicture.getHeight() != contactImageSize))) {
            // Any size mismatch is stretched into a square without keeping the aspect ratio.
            // Example: 125×100 is drawn into 92×92, and the source bitmap is recycled.
            Bitmap newMyPicture = BitmapUtil.createBitmap(contactImageSize, contactImageSize, Bitmap.Config.ARGB_8888);
            if (newMyPicture != null) {
                Canvas canvas = new Canvas(newMyPicture);
                canvas.drawBitmap(myPicture,
                                  new Rect(0, 0, myPicture.getWidth(), myPicture.getHeight()),
                                  new Rect(0, 0, contactImageSize, contactImageSize),
                                  new Paint());
                myPicture.recycle();
                myPicture = newMyPicture;
            }
            else {
                // If the square cannot be allocated, the picture is dropped and nothing is saved.
                myPicture = null;
            }
        }

        if (myPicture == null) return;

        File pictureFile = getPictureFile(context);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(pictureFile);
            // PNG is lossless, so the quality value of 75 has no effect.
            myPicture.compress(Bitmap.CompressFormat.PNG, 75, outputStream);
        }
        catch (Exception ex) {
            Log.e("TorneNix", ex.getMessage(), ex);
            // On a write failure the method returns before touching picture, so the row keeps its
            // old image; the finally block closes the stream either way.
            return;
        }
        finally {
            Util.closeOutputStream(outputStream);
        }

        // Updated only after a successful write, so the row and the saved file match.
        this.picture = myPicture;
        notifyChanged();
        notifyChanged();
    }

    public void refresh() {
        // Rebinding lets the row pick up a change in theme colours or the round-picture setting.
        notifyChanged();
    }
    
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        ImageView imageView = (ImageView)view.findViewById(Id.my_pic);
        TextView hint = (TextView) view.findViewById(Id.hint);
        // The hint colour is taken from the current theme on every bind.
        hint.setTextColor(ThemeManager.instance.getTextColor());
        if (picture != null) {
            hint.setVisibility(View.GONE);

            /*
             * Draw the picture as a circle when round contact pictures are enabled.
             */
            BitmapDrawable bmpDrawable = new BitmapDrawable(getContext().getResources(), picture);
            Drawable drawable;
            // The round-picture setting is read on every bind, so refresh is enough to apply a
            // change.
            if (ChompPrefs.isContactPicRound(getContext())) { 
                drawable = new CircularBitmapDrawable(getContext().getResources(), bmpDrawable); 
            } 
            else { 
                drawable = bmpDrawable; 
            }
            imageView.setImageDrawable(drawable);
        }
        else {
            // Without a picture, the placeholder is a plain shape in the action bar colour, round
            // or square by the same setting.
            int color = ThemeManager.instance.actionBarColor;
            Drawable drawable;
            if (ChompPrefs.isContactPicRound(getContext())) { 
                drawable = new CircleColorDrawable(color); 
            } 
            else { 
                drawable = new ColorDrawable(color); 
            }

            imageView.setImageDrawable(drawable);
            hint.setVisibility(View.VISIBLE);
        }
    }
}
