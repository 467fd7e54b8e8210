/*
 * Implements one row of the theme list, a LinearLayout whose child views are looked up once in
 * onFinishInflate and then filled by the list code. The three preview ImageViews are set through
 * setThumbnail or setThumbnails, which size each view from the screen width and show a fixed-size
 * placeholder drawable when a bitmap is null. The async tasks that load these thumbnails are
 * tracked only through weak references, one for the whole row and one per thumbnail type. The
 * static getters let callers ask a possibly null row for its current task without keeping any task
 * alive.
 */
package com.p1.tornenix.activities.themesettings;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tornenix.ResourceIds.Id;
import com.tornenix.util.FixedSizeColorDrawable;
import com.tornenix.util.ImageSize;
import com.tornenix.util.Util;
import com.tornenix.util.ViewUtils;
import com.tornenix.util.WeakReferenceUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ThemeListItem extends LinearLayout {
    /**
     * These values select the target view in setThumbnail and key individualThumbnailTasks; they
     * also match the array indexes used by setThumbnails (0 list, 1 conversation, 2 quick reply).
     */
    public static int CONVERSATION_LIST_THUMBNAIL_TYPE = 0;
    public static int CONVERSATION_THUMBNAIL_TYPE = 1;
    public static int QUICK_REPLY_THUMBNAIL_TYPE = 2;

    public Object tag;

    public TextView themeName;
    public TextView author;
    public TextView description;
    public TextView rating;
    public Button installFonts;
    public View missingFontsSummary;

    public ImageView conversationListThumbnail;
    public ImageView conversationThumbnail;
    public ImageView quickReplyThumbnail;

    /**
     * Held weakly, so once the task is collected get() returns null and the row is treated as
     * having no loader.
     */
    private WeakReference<AsyncTask> loadThumbnailTask;

    /**
     * One entry per thumbnail type; a later put for the same type replaces the earlier reference.
     */
    private final Map<Integer, WeakReference<AsyncTask>> individualThumbnailTasks = new HashMap<Integer, WeakReference<AsyncTask>>();

    public ThemeListItem(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the thumbnails to be shown by this item
     */
    public void setThumbnails(Bitmap[] thumbnails) {
        // The array needs at least three elements or this throws; a null element shows the
        // placeholder instead of a bitmap.
        setThumbnailImage(conversationListThumbnail, thumbnails[0]);
        setThumbnailImage(conversationThumbnail, thumbnails[1]);
        setThumbnailImage(quickReplyThumbnail, thumbnails[2]);
    }

    /**
     * Clears all loaded thumbnails for this item
     */
    public final void clearThumbnails() {
        // An array of three nulls, so each view gets the placeholder drawable rather than being
        // emptied.
        setThumbnails(new Bitmap[3]);
    }

    /**
     * Gets the task currently used to load thumbnails
     */
    public static AsyncTask getLoadThumbnailTask(ThemeListItem item) {
        // Returns null when the row is null, no task was ever set, or the task has been collected.
        return (item != null && item.loadThumbnailTask != null) ? item.loadThumbnailTask.get() : null;
    }

    /**
     * Sets the task currently used to load thumbnails
     */
    public void setLoadThumbnailTask(AsyncTask task) {
        this.loadThumbnailTask = WeakReferenceUtil.weakRef(task);
    }

    /**
     * Returns the size of thumbnails for this item
     */
    public static ImageSize getThumbnailSize(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Screen width minus 2×16dp, 2×8dp and 6×6dp of spacing, split three ways; if dpToPx
        // returned 16, 8 and 6 unchanged, a 720px screen gives (720 - 32 - 16 - 36) / 3 = 212. The
        // height bound is the full screen height.
        int maxThumbnailWidth = (displayMetrics.widthPixels - (Util.dpToPx(16.0F) * 2) - (Util.dpToPx(8.0F) * 2) - (Util.dpToPx(6.0F) * 6)) / 3;
        return new ImageSize(maxThumbnailWidth, displayMetrics.heightPixels);
    }

    /**
     * Sets the task currently used to load a particular thumbnail
     */
    public void setLoadIndividualThumbnailTask(int thumbnailType, AsyncTask task) {
        this.individualThumbnailTasks.put(thumbnailType, WeakReferenceUtil.weakRef(task));
    }

    /**
     * Returns the task currently used to load a particular thumbnail
     */
    public static AsyncTask getIndividualThumbnailTask(int thumbnailType, ThemeListItem item) {
        AsyncTask task = null;
        if (item != null) {
            // A type with no recorded task gives a null reference here, so null is returned.
            WeakReference<AsyncTask> reference = item.individualThumbnailTasks.get(thumbnailType);
            if (reference != null) {
                task = reference.get();
            }
        }
        return task;
    }

    /**
     * Sets the thumbnail to be shown by this item
     */
    public void setThumbnail(int thumbnailType, Bitmap thumbnail) {
        // Any other type value is ignored and no view changes.
        if (thumbnailType == CONVERSATION_LIST_THUMBNAIL_TYPE) {
            setThumbnailImage(conversationListThumbnail, thumbnail);
        } else if ( thumbnailType == CONVERSATION_THUMBNAIL_TYPE) {
            setThumbnailImage(conversationThumbnail, thumbnail);
        } else if (thumbnailType == QUICK_REPLY_THUMBNAIL_TYPE) {
            setThumbnailImage(quickReplyThumbnail, thumbnail);
        }
    }

    @Override
    protected void onFinishInflate() {
        // Every id looked up here must exist in the inflated layout, or the setFocusable calls
        // below throw a NullPointerException.
        themeName = (TextView)findViewById(Id.theme_name);
        rating = (TextView)findViewById(Id.rating);
        author = (TextView)findViewById(Id.author);
        description = (TextView)findViewById(Id.description);
        missingFontsSummary = findViewById(Id.missing_fonts_summary);
        installFonts = (Button)findViewById(Id.install_fonts);

        this.conversationListThumbnail = (ImageView)findViewById(Id.conversation_list_thumbnail);
        this.conversationThumbnail = (ImageView)findViewById(Id.conversation_thumbnail);
        this.quickReplyThumbnail = (ImageView)findViewById(Id.quick_reply_thumbnail);

        author.setFocusable(false);
        description.setFocusable(false);
        themeName.setFocusable(false);
        rating.setFocusable(false);
        author.setFocusable(false);
        installFonts.setFocusable(false);

        super.onFinishInflate();
    }

    
    /**
     * Sets the thumbnail of the given imageview.
     */
    private void setThumbnailImage(ImageView imageView, Bitmap thumbnail) {
        // Width comes from getThumbnailSize, and the placeholder height keeps a 360:640 ratio; a
        // width of 212 gives 212 / 360 ≈ 0.589, and 0.589 × 640 truncates to 376. The view itself
        // is 12dp wider than the thumbnail.
        int maxThumbnailWidth = getThumbnailSize(this.getContext()).width;
        float aspectRatio = maxThumbnailWidth / 360f;
        int maxThumbnailHeight = (int)(aspectRatio * 640f);
        ViewUtils.setWidth(imageView, Util.dpToPx(12.0F) + maxThumbnailWidth);
        if (thumbnail == null) {
            imageView.setImageDrawable(new FixedSizeColorDrawable(maxThumbnailWidth, maxThumbnailHeight));
        } else {
            // The bitmap is shown as given and is not scaled here.
            imageView.setImageBitmap(thumbnail);
        }
    }
}
