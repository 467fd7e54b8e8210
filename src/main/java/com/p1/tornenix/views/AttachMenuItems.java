/*
 * Builds the list of attachment choices shown in the attach menu and defines the Intent each
 * choice launches. createItems decides which items appear, and IconListAdapter draws their titles
 * and icons. The caller later invokes attach on the chosen AttachItem with the hosting Activity
 * and a size limit. Each item starts its screen through startActivityForResult with its own
 * request code between 202 and 208, so the Activity's result handler can tell the sources apart.
 */
package com.p1.tornenix.views;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.util.Log;
import android.widget.Toast;

import com.b.a.a.c_2$1;
import com.tornenix.ChompPrefs;
import com.tornenix.ResourceIds.Drawable2;
import com.tornenix.ResourceIds.StringIds;
import com.p1.tornenix.activities.conversation.gallery.GalleryActivity;
import com.p1.tornenix.system.IntentUriReader;
import com.tornenix.util.CameraIntents;
import com.tornenix.util.PermissionRequester;
import com.tornenix.util.Util;

import java.lang.reflect.Method;
import java.util.ArrayList;

public final class AttachMenuItems extends IconListAdapter {
    
    public AttachMenuItems(Context context, boolean excludePictures) {
        super(context, createItems(context, excludePictures));
    }

    /**
     * The order is fixed: pictures and picture capture unless excluded, the Dropbox link on Ice
     * Cream Sandwich or later, then video, video capture and audio. With excludePictures true on
     * an older platform, the list has three entries.
     */
    private static ArrayList<IconListItem> createItems(Context context, boolean excludePictures) {
        ArrayList<IconListItem> items = new ArrayList<IconListItem>();
        if (!excludePictures)
        {
            // The cast means context must be an Activity whenever pictures are included, or this
            // line throws ClassCastException.
            items.add(new PicturesItem(context.getString(StringIds.pictures), Drawable2.ic_attach_picture_holo_light, (Activity)context));
            items.add(new CapturePictureItem(context.getString(StringIds.capture_picture), Drawable2.ic_attach_capture_picture_holo_light));
        }
        
        if (Util.isIceCreamSandwichOrLater())
        {
            items.add(new DropboxItem(context.getString(StringIds.dropbox_link), Drawable2.ic_attach_dropbox));
        }
        
        items.add(new VideoItem(context.getString(StringIds.videos), Drawable2.ic_attach_video_holo_light));
        items.add(new CaptureVideoItem(context.getString(StringIds.capture_video), Drawable2.ic_attach_capture_video_holo_light));
        items.add(new RingtoneItem(context.getString(StringIds.audio), Drawable2.ic_attach_audio_holo_light));
        return items;
    }

    public abstract static class AttachItem extends IconListAdapter.IconListItem {
        AttachItem(String title, int iconResource) {
            super(title, iconResource);
        }
        
        /**
         * fileSizeLimit is the number of bytes still allowed. Only CaptureVideoItem reads it; the
         * other items ignore it.
         */
        public abstract void attach(Activity activity, final int fileSizeLimit);
    }
    
    static final class PicturesItem extends AttachItem  {
        private PermissionRequester permissionRequester;
        PicturesItem(String title, int iconResource, Activity activity) {
            super(title, iconResource);
            // The requester is bound to the Activity given at construction, not to the one later
            // passed to attach.
            permissionRequester = new PermissionRequester(activity);
        }
        
        @Override
        public final void attach(final Activity activity, final int fileSizeLimit)
        {
            // The gallery opens only from the granted callback, with request code 202. Null is
            // passed for the third argument, so nothing else is supplied here.
            permissionRequester.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionRequester.GrantedCallback(){
                @Override
                public void onGranted() {
                    activity.startActivityForResult(GalleryActivity.createIntent(activity), 202);
                }
            }, null );
        }
    }
    
    static final class CapturePictureItem extends AttachItem {
        CapturePictureItem(String title, int iconResource) {
            super(title, iconResource);
        }

        public final void attach(Activity activity, final int fileSizeLimit) {
            activity.startActivityForResult(CameraIntents.createImageCaptureIntent(), 203);
        }

        private CameraIntents cameraIntents = new CameraIntents();
    }
    
    static abstract class GetContentItem extends AttachItem {
        GetContentItem(String title, int iconResource) {
            super(title, iconResource);
        }

        /**
         * All subclasses share request code 204; only the MIME type returned by getMimeType
         * differs between them.
         */
        public final void attach(Activity activity, final int fileSizeLimit) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(getMimeType());
            
            // Wrapping the request in a chooser with a null title makes the system list the apps
            // that can return that type, instead of going straight to one app.
            intent = Intent.createChooser(intent, null);
            activity.startActivityForResult(intent, 204);
        }
        
        protected abstract String getMimeType();
    }
    
    static final class VideoItem extends GetContentItem {
        VideoItem(String title, int iconResource) {
            super(title, iconResource);
        }

        protected final String getMimeType() {
            return "video/*";
        }
    }
    
    static final class DropboxItem extends AttachItem {
        DropboxItem(String title, int iconResource) {
            super(title, iconResource);
        }
        
        public final void attach(Activity activity, final int fileSizeLimit) {
            // The object comes from the shared IntentUriReader instance, so its field a is
            // overwritten on every attach.
            com.b.a.a.c_2 chooser = IntentUriReader.instance.extractor;
            com.b.a.a.c_2.b_2 resultType = com.b.a.a.c_2.b_2.PREVIEW_LINK;
            if (resultType == null) {
                throw new IllegalArgumentException("An app key must be supplied.");
            }
            chooser.a = resultType.d;
            com.b.a.a.a_2 host = new c_2$1(chooser, activity);
            // The checks below throw before anything is launched if host's c and b both return
            // null, or if its a returns null.
            if (host.c() == null && host.b() == null) {
                throw new IllegalArgumentException("Dropbox Chooser requires Fragments. If below API level 11, pass in a FragmentActivity from the support library.");
            }
            if (host.a() == null) {
                throw new IllegalStateException("DbxChooser's launch() must be called when there is an Activity available");
            }
            // When chooser.a returns false, a dialog is shown under the fixed tag instead of
            // launching. Otherwise an Intent whose action is the value copied from PREVIEW_LINK.d
            // is started through host with request code 208.
            if (!chooser.a(host.a())) {
                if (host.c() != null) {
                    com.b.a.a.b_2.b_3.a().show(host.c(), "com.dropbox.chooser.android.DIALOG");
                } else {
                    com.b.a.a.b_2.a_2.a().show(host.b(), "com.dropbox.chooser.android.DIALOG");
                }
            } else {
                // The Intent carries chooser.b as EXTRA_APP_KEY and the number 2 as
                // EXTRA_SDK_VERSION.
                Intent intent = new Intent(chooser.a).putExtra("EXTRA_APP_KEY", chooser.b);
                intent.putExtra("EXTRA_SDK_VERSION", 2);
                try {
                    host.a(intent, 208);
                } catch (ActivityNotFoundException e) {
                    throw e;
                }
            }
        }
    }
    
    static final class CaptureVideoItem extends AttachItem {
        CaptureVideoItem(String title, int iconResource) {
            super(title, iconResource);
        }

        public final void attach(Activity activity, final int fileSizeLimit) {
            Context context = activity;
            
            int mmsMessageSizeLimitBytes = ChompPrefs.getMmsMessageSizeLimitBytes(context);
            
            // A limit of 0 together with a nonzero MMS limit means no room is left, so only a
            // toast is shown. When the MMS limit is 0, capture starts with no size or duration
            // limit at all.
            if (fileSizeLimit == 0 && mmsMessageSizeLimitBytes != 0) {
                // fileSizeLimit will be 0 if the attachment is too big
                Toast.makeText(context, context.getString(StringIds.message_too_big_for_video), Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
                
                // Quality 0 asks the camera app for its low-quality recording.
                intent.putExtra("android.intent.extra.videoQuality", 0);
                if (mmsMessageSizeLimitBytes != 0) {
                    // The size extra is sent as a long, hence the cast. For example, fileSizeLimit
                    // 300000 goes out as 300000L bytes.
                    intent.putExtra("android.intent.extra.sizeLimit", (long) fileSizeLimit);
                }
                intent.putExtra("mms", true);
                if (Util.isFroyoOrLater() && mmsMessageSizeLimitBytes != 0) {
                    try {
                        // The duration limit is looked up by reflection on each call. Any failure,
                        // including a missing class or method, is logged, and capture starts
                        // without a duration limit. Only positive values are passed on.
                        Method getVideoCaptureDurationLimitMethod = Class.forName("com.p1.tornenix.util.CamcorderUtil").getDeclaredMethod("getVideoCaptureDurationLimit");
                        int videoCaptureDurationLimit = (Integer) getVideoCaptureDurationLimitMethod.invoke(null);
                        
                        if (videoCaptureDurationLimit > 0) {
                            intent.putExtra("android.intent.extra.durationLimit", videoCaptureDurationLimit);
                        }
                    } catch (Exception e) {
                        Log.w("TorneNix", e.getMessage(), e);
                    }
                }
                // Request code 205 identifies the recorded video when the result comes back.
                activity.startActivityForResult(intent, 205);
            }
        }
    }
    
    static final class RingtoneItem extends AttachItem {
        RingtoneItem(String title, int iconResource) {
            super(title, iconResource);
        }

        public final void attach(Activity activity, final int fileSizeLimit)
        {
            // The picker hides the default and silent entries, so neither can be chosen. The
            // selection comes back under request code 206.
            Intent ringtoneIntent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
            ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
            ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, activity.getString(StringIds.select_audio));
            activity.startActivityForResult(ringtoneIntent, 206);
        }
    }
}
