/*
 * Lets the user choose either a solid background colour or a portrait and a landscape background
 * image. selectedLink holds the view id of the active mode, and updateLinkVisibility shows that
 * mode's editor, hides its link and sends the matching title to the navigation bar and the
 * controller. Tapping an image preview asks the controller to start a crop activity with request
 * code 101 or 102; onImagePicked then saves the bitmap as a PNG in the app's files directory,
 * shows a scaled preview and reports the file path. setImagePrefix must be called before any file
 * name is built, since the prefix is concatenated as given.
 */
package com.p1.tornenix.activities.themesettings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tornenix.ResourceIds;
import com.tornenix.util.BitmapUtil;
import com.tornenix.util.ImageCropIntentFactory;
import com.tornenix.util.Util;
import com.p1.tornenix.activities.NavigationBar;
import com.p1.tornenix.provider.ChompProvider;
import com.p1.tornenix.views.ColourPicker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CustomizeBackground extends CustomizeConversationOptionsScreen
    implements View.OnClickListener, CustomizeDisplayController.ActivityResultListener,
        ColourPicker.OnColourChangedListener {
    
    private View imagePickers;
    private ImageView portraitImageView;
    private ImageView landscapeImageView;
    private ImageCropIntentFactory imagePicker = new ImageCropIntentFactory();
    private Context context;
    private String imagePrefix;
    private ColourPicker colourPicker;
    private CustomizeDisplayController controller;
    private NavigationBar navigationBar;
    /**
     * Holds ResourceIds.Id.image_link or colour_link; it is 0 until setHasBackgroundImage or a
     * link click sets it, and getTitle treats 0 as image mode.
     */
    private int selectedLink;
    
    public CustomizeBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    
    public void setController(CustomizeDisplayController controller) {
        this.controller = controller;
    }
    
    public void setImagePrefix(String prefix) {
        this.imagePrefix = prefix;
    }

    public CustomizeDisplayController getController() {
        return controller;
    }

    public void setHasBackgroundImage(boolean hasImage) {
        selectedLink = hasImage ? ResourceIds.Id.image_link : ResourceIds.Id.colour_link;
        updateLinkVisibility();
    }
    
    public void setHasLandscapeImage(boolean hasImage) {
        // The stored landscape file is loaded whether or not hasImage is true; only true switches
        // to image mode, and false does not switch back to colour mode.
        loadAndShowImage(getImageFilePath(getLandscapeImageFilename()), landscapeImageView);
        if (hasImage) {
            setHasBackgroundImage(true);
        }
    }

    public void setHasPortraitImage(boolean hasImage) {
        loadAndShowImage(getImageFilePath(getPortraitImageFilename()), portraitImageView);
        if (hasImage) {
            setHasBackgroundImage(true);
        }
    }

    public String getLandscapeImageFilename() {
        return landscapeImagePath(imagePrefix);
    }
    
    /**
     * Static so the name can be built without an instance; prefix "theme_" gives
     * "theme_customize_landscape.png", which getImageFilePath then places under the files
     * directory.
     */
    public static String landscapeImagePath(String prefix) {
        return prefix + "customize_landscape.png";
    }
    
    public String getPortraitImageFilename() {
        return portraitImagePath(imagePrefix);
    }
    
    public static String portraitImagePath(String prefix) {
        return prefix + "customize_portrait.png";
    }

    public void setBackgroundColourOnColourPicker(int colour) {
        colourPicker.setColor(colour);
    }

    /**
     * Returns a string resource id, not text; any selectedLink other than colour_link gives the
     * images title.
     */
    public int getTitle() {
        return (selectedLink == ResourceIds.Id.colour_link ? 
                ResourceIds.StringIds.background_color : 
                    ResourceIds.StringIds.background_images);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        colourPicker = (ColourPicker)findViewById(ResourceIds.Id.colour_picker);
        colourPicker.setOnColourChangedListener(this);
        
        imagePickers = findViewById(ResourceIds.Id.image_pickers);
        portraitImageView = (ImageView)findViewById(ResourceIds.Id.portrait_image);
        portraitImageView.setOnClickListener(this);
        landscapeImageView = (ImageView)findViewById(ResourceIds.Id.landcape_image);
        landscapeImageView.setOnClickListener(this);
        navigationBar = (NavigationBar)findViewById(ResourceIds.Id.navigation_bar);

        View imageLink = findViewById(ResourceIds.Id.image_link);
        imageLink.setNextFocusUpId(ResourceIds.Id.handle_top);
        imageLink.setOnClickListener(this);
        View colourLink = findViewById(ResourceIds.Id.colour_link);
        colourLink.setNextFocusUpId(ResourceIds.Id.handle_top);
        colourLink.setOnClickListener(this);
        
        DisplayMetrics daDisplay = getResources().getDisplayMetrics();
        // Width and height are taken as the shorter and longer display sides, so the previews come
        // out the same whatever the current rotation.
        int screenWidth = Math.min(daDisplay.widthPixels, daDisplay.heightPixels);
        int screenHeight = Math.max(daDisplay.widthPixels, daDisplay.heightPixels);

        int maxPreviewHeightInPx = Util.dpToPx(79.0F);
        int maxLandscapeHeightInPx = Util.dpToPx(112.0F);
        
        // Each rect is the screen shape scaled to a limit: portrait by the width limit P =
        // dpToPx(79), landscape by the height limit L = dpToPx(112). For example, with P = 200, L
        // = 280 and a 1080x1920 screen, portrait is 200x356; 356 exceeds 280, so the landscape
        // rect, scaled by 280/1920 to 158x280, is used instead.
        Rect portrait = scaleRect(screenWidth, screenHeight, ((float)maxPreviewHeightInPx/(float)screenWidth));
        Rect landscape = scaleRect(screenWidth, screenHeight, ((float)maxLandscapeHeightInPx/(float)screenHeight));
        if ((portrait.width() > maxPreviewHeightInPx) || (portrait.height() > maxLandscapeHeightInPx)) {     
            // Screen is very wide, doesn't fit in our preview.
            // Scale the image so that it matches the landscape preview.
            portrait = landscape;
        }

        // Both previews use one rect plus a 12dp border; the landscape view swaps width and
        // height, so it is the portrait preview turned on its side.
        int border = Util.dpToPx(12.0F);
        setViewSize(portraitImageView, portrait.width() + border, portrait.height() + border);
        setViewSize(landscapeImageView, portrait.height() + border, portrait.width() + border);
    }
    
    public void onClick(View view) {
        if (view == portraitImageView || view == landscapeImageView) {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Portrait crops use the shorter display side as width and the longer as height,
            // landscape the reverse, so the crop matches that orientation whatever the current
            // rotation.
            int width = (view == portraitImageView ? Math.min(display.getWidth(), display.getHeight()) : Math.max(display.getWidth(), display.getHeight()));
            int height = (view == portraitImageView ? Math.max(display.getWidth(), display.getHeight()) : Math.min(display.getWidth(), display.getHeight()));
            Intent intent = ImageCropIntentFactory.cropIntent(context, width, height);
            // 101 = portrait image request, 102 = landscape image request
            int activityResultsCode = (view == portraitImageView ? 101 : (view == landscapeImageView ? 102 : 0));
            // The controller starts the crop activity; onImagePicked later dispatches on these
            // same request codes.
            controller.startSubActivity(activityResultsCode, intent);
        } else if (view.getId() == ResourceIds.Id.image_link) {
            selectedLink = ResourceIds.Id.image_link;
            controller.setImageMode(true);
            updateLinkVisibility();
        } else if (view.getId() == ResourceIds.Id.colour_link) {
            selectedLink = ResourceIds.Id.colour_link;
            controller.setImageMode(false);
            updateLinkVisibility();
        }
    }

    /**
     * Acts only on RESULT_OK. The bitmap comes from the inline "data" extra if present, else from
     * the result's data URI, else from ChompProvider.scrapeUri; if none yields a bitmap, nothing
     * is saved or shown. Request codes other than 101 and 102 are ignored.
     */
    public final void onImagePicked(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {

            Bitmap bitmap = null;
            Context context = this.context;
            if (intent != null && intent.hasExtra("data")) {
                bitmap = (Bitmap)intent.getExtras().getParcelable("data");
            } else if (intent != null && intent.getData() != null) {
                bitmap = BitmapUtil.readBitmap(context, intent.getData());
            } else {
                Uri imagePath = ChompProvider.scrapeUri;
                bitmap = BitmapUtil.readBitmap(context, imagePath);
            }

            if (bitmap != null) {
                // These are the preview bounds, 79dp by 112dp, not the device screen; the
                // landscape case passes them swapped so its preview is wider than tall.
                int screenWidth = Util.dpToPx(79.0F);
                int screenHeight= Util.dpToPx(112.0F);
                
                switch (requestCode) {
                case 102:
                    saveAndShowImage(landscapeImageView, getLandscapeImageFilename(), 
                            bitmap, screenHeight, screenWidth);
                    // The controller receives the absolute path of the file just written, not the
                    // bitmap.
                    controller.setLandscapeImage(getImageFilePath(getLandscapeImageFilename()));
                    break;
                case 101:
                    saveAndShowImage(portraitImageView, getPortraitImageFilename(), 
                            bitmap, screenWidth, screenHeight);
                    controller.setPortraitImage(getImageFilePath(getPortraitImageFilename()));
                    break;
                }
            }
        }
    }

    public final void onColourChanged(int newColour) {
        controller.setColour(newColour);
    }
    
    /**
     * Each link is hidden while its own mode is active, so only the link to the other mode shows.
     * The controller must already be set, since it is dereferenced here.
     */
    private void updateLinkVisibility() {
        colourPicker.setVisibility(selectedLink == ResourceIds.Id.colour_link ? View.VISIBLE : View.GONE);
        imagePickers.setVisibility(selectedLink == ResourceIds.Id.image_link ? View.VISIBLE : View.GONE);
        findViewById(ResourceIds.Id.image_link).setVisibility(selectedLink == ResourceIds.Id.image_link ? View.GONE : View.VISIBLE);
        findViewById(ResourceIds.Id.colour_link).setVisibility(selectedLink == ResourceIds.Id.colour_link ? View.GONE : View.VISIBLE);
        
        String title = context.getString(getTitle());
        navigationBar.setTitle(title);
        controller.setTitle(title);
    }

    /**
     * The full-size bitmap is written to disk and only the preview is scaled. A failed write is
     * only logged, so the preview and the later controller call still go ahead with a path that
     * may not hold the new image. PNG is lossless, so the quality argument 75 has no effect.
     */
    private Drawable saveAndShowImage(ImageView imageView, String path,
            Bitmap bitmap, int futureWidth, int futureHeight) {
        
        String filename = getImageFilePath(path);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filename);
            bitmap.compress(Bitmap.CompressFormat.PNG, 75, out); 
        } catch (IOException e) {
            Log.w("TorneNix", "Failed to save data", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // Ah well... It was worth a shot
                }
            }
        }
        
        Bitmap scaledBitmap = BitmapUtil.scale(bitmap, futureWidth, futureHeight);
        BitmapDrawable drawable = new BitmapDrawable(scaledBitmap);
        drawable.setGravity(Gravity.TOP | Gravity.LEFT);
        imageView.setImageDrawable(drawable);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return drawable;
    }
    
    
    /**
     * When the file cannot be read into a bitmap, the image view is left as it was and null is
     * returned.
     */
    private Drawable loadAndShowImage(String filename, ImageView imageView) {
        Bitmap bitmap = BitmapUtil.readBitmap(filename, context);
        
        Drawable drawable = null;
        if (bitmap == null) {
            drawable = null;
        } else {
            drawable = new BitmapDrawable(bitmap);
            ((BitmapDrawable)drawable).setGravity(Gravity.TOP | Gravity.LEFT);
            imageView.setImageDrawable(drawable);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        
        return drawable;
    }
    
    /**
     * Resolves a bare file name to its absolute path inside the app's internal files directory.
     */
    private String getImageFilePath(String path) {
        File file = context.getFilesDir();
        String filename = new File(file, path).getAbsolutePath();
        return filename;
    }

    /**
     * Scales both sides by one factor and rounds each to the nearest pixel, keeping the aspect
     * ratio within rounding.
     */
    private static Rect scaleRect(int imageWidth, int imageHeight, float factor) {
        return new Rect(0, 0,
                Math.round(((float)imageWidth) * factor), 
                Math.round(((float)imageHeight) * factor));
    }

    /**
     * Reuses the layout params set during inflation; setLayoutParams is needed so the view lays
     * out again with the new size.
     */
    private static void setViewSize(ImageView imageView, int width, int height) {
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        imageView.setLayoutParams(lp);
    }
}
