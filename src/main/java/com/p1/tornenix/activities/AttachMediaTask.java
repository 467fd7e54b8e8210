/*
 * Turns picked or captured media into attachment URIs on a background thread while a progress
 * dialog shows, then hands them to the attached Conversation's composer. resolveRequest first
 * saves the draft, then picks one source: a direct Uri, a "photos" list extra, a "data" bitmap
 * extra, the intent's data Uri, or a copy of ChompProvider.scrapeUri. resolveAttachment copies
 * each source to a file, shrinking oversized or rotated images and transcoding GIFs. onPostExecute
 * records the results and a finished flag, so onReattach can deliver them to an activity that
 * comes back after the task ends.
 */
package com.p1.tornenix.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.tornenix.ChompPrefs;
import com.tornenix.TorneNix;
import com.tornenix.ResourceIds.StringIds;
import com.p1.tornenix.mms.MmsUtils;
import com.p1.tornenix.provider.ChompProvider;
import com.p1.tornenix.provider.Draft;
import com.p1.tornenix.system.FileStorage;
import com.tornenix.system.logging.Logger2;
import com.tornenix.util.GifTranscoder;
import com.tornenix.util.ImageInfo;
import com.tornenix.util.ProgressDialogShowTask;
import com.tornenix.util.ProgressDialogTask;
import com.tornenix.util.RecipientList;
import com.tornenix.util.UriStreamSource;
import com.tornenix.util.Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Only the first AttachRequest passed to execute is read by resolveRequest; the result array holds
 * one entry per resolved source, with null marking a source that failed.
 */
public final class AttachMediaTask extends ProgressDialogTask<AttachMediaTask.AttachRequest, Void, AttachMediaTask.ResolvedAttachment[]> {
    
    /**
     * The first constructor leaves uri null and takes the content type from the intent, or
     * "image/jpg" when the intent is null; the second leaves intent null. resolveRequest checks
     * uri before anything in the intent.
     */
    public static final class AttachRequest {
        final Intent                   intent;
        final RecipientList            recipients;
        final long                     threadId;
        final Draft messageStore;
        final CharSequence             subject;
        final Uri                      uri;
        final String                   contentType;
        
        public AttachRequest(Intent intent, RecipientList recipients, long threadId,
                Draft messageStore, CharSequence subject) {
            this.intent = intent;
            this.recipients = recipients;
            this.threadId = threadId;
            this.messageStore = messageStore;
            this.subject = subject;
            this.uri = null;
            this.contentType = intent != null ? intent.getType() : "image/jpg";
        }
        
        public AttachRequest(Uri uri, RecipientList recipients, long threadId,
                Draft messageStore, CharSequence subject, String contentType) {
            this.intent = null;
            this.recipients = recipients;
            this.threadId = threadId;
            this.messageStore = messageStore;
            this.subject = subject;
            this.uri = uri;
            this.contentType = contentType;
        }
    }
    
    /**
     * Null both before the task completes and after resolution failed; finished is what tells
     * these two cases apart in onReattach.
     */
    private ResolvedAttachment[] results;
    /**
     * Minimum total time resolveRequest takes, padded with a sleep so the progress dialog stays up
     * at least this long; resolveAttachment raises it to 2000 once it schedules the compressing
     * dialog.
     */
    private long                 minDelayMs = 1000;
    private boolean              finished;
    
    public AttachMediaTask(Activity activity) {
        super(activity);
    }
    
    /**
     * Does nothing unless the current activity is a Conversation and results exist. Null entries
     * are skipped, and an IllegalArgumentException from the composer is logged so the remaining
     * attachments are still tried. unregister is reached only when the early checks pass.
     */
    private void attachResults() {
        if (activity == null || results == null || !(activity instanceof Conversation)) return;
        
        for (ResolvedAttachment resolvedAttachment : results) {
            if (resolvedAttachment != null) {
                try {
                    Conversation conversation = (Conversation)activity;
                    conversation.composer.attachImage(resolvedAttachment.uri, resolvedAttachment.contentType);
                }
                catch (IllegalArgumentException e) {
                    Log.w("TorneNix", e.getMessage(), e);
                }
            }
        }
        
        unregister();
    }
    
    @Override
    protected void setupDialog(ProgressDialog dialog) {
        dialog.setIndeterminate(true);
        dialog.setMessage(context.getString(StringIds.attaching));
        // Not cancelable, so the user can't dismiss the dialog while files are being copied or
        // transcoded.
        dialog.setCancelable(false);
    }
    
    @Override
    protected Object doInBackground(Object[] args) {
        return resolveRequest((AttachRequest[])args);
    }
    
    /**
     * Three cases: still running means the dialog is shown again; finished with null results means
     * failure, so the task just unregisters; finished with results means they are attached to the
     * new activity now. Returns false in every case.
     */
    @Override
    protected boolean onReattach(Activity activity) {
        if (!finished) {
            showDialog();
        } else if (results == null) {
            unregister();
        } else {
            attachResults();
        }

        return false;
    }
    
    @Override
    protected void onPostExecute(Object result) {
        ResolvedAttachment[] resolvedAttachment = (ResolvedAttachment[]) result;
        
        super.onPostExecute(resolvedAttachment);
        // results and finished are set before attachResults, so if no Conversation is attached
        // right now, a later onReattach still finds the completed state.
        results = resolvedAttachment;
        finished = true;
        attachResults();
    }

    private ResolvedAttachment[] resolveRequest(AttachRequest... args) {
        long startTime = System.currentTimeMillis();
        
        try {
        Intent intent = args[0].intent;
        Uri uri = args[0].uri;
        Draft messageStore = args[0].messageStore;
        String contentType = args[0].contentType;

        TorneNix app = Util.getTorneNix(context);
        // The draft is saved before any file work begins, including on paths that later return
        // null.
        app.threadProvider.save(messageStore);

        if (uri != null) {
            ResolvedAttachment resolvedAttachment = resolveAttachment(uri, contentType);
            return new ResolvedAttachment[] { resolvedAttachment };
        }
        
        // If there are photos in the results then attach those
        if ((intent != null) && (intent.hasExtra("photos"))) {
            List<ResolvedAttachment> resolvedAttachments = new ArrayList<ResolvedAttachment>();
            ArrayList<Uri> tempImageUris = intent.getParcelableArrayListExtra("photos");
            ArrayList<String> tempImageContentTypes = intent.getStringArrayListExtra("photo content types");
            // The content-type list is read at the same index as the URI list, so it must be at
            // least as long. A failed entry becomes a null element in the returned array rather
            // than shortening it.
            for (int i = 0; i < tempImageUris.size(); i++) {
                resolvedAttachments.add(resolveAttachment(tempImageUris.get(i), tempImageContentTypes.get(i)));
            }
            return resolvedAttachments.toArray(new ResolvedAttachment[tempImageUris.size()]);
        }
        
        // There should be a bitmap or a URI result
        try {
            Bitmap bitmap = null;
            // The bitmap extra is used only when the intent has no data Uri; a data Uri takes
            // precedence.
            if ((intent != null) && (intent.hasExtra("data")) && (intent.getData() == null)) {
                bitmap = (Bitmap) intent.getParcelableExtra("data");
            }
            
            Uri resultUri;
            if (bitmap != null) {
                resultUri = MmsUtils.saveBitmapAsJpeg(bitmap, 0);
            }
            else if ((intent != null) && (intent.getData() != null) && !intent.getData().toString().contains("ChompProvider")) {
                resultUri = intent.getData();
            }
            else {
                resultUri = MmsUtils.copyUriToFileUri(ChompProvider.scrapeUri, "jpg");
            }
            
            // The request's content type is passed on even when the source is a bitmap re-saved as
            // JPEG.
            ResolvedAttachment resolvedAttachment = resolveAttachment(resultUri, contentType);
            return new ResolvedAttachment[] { resolvedAttachment };
        }
        catch (IOException e) {
            Logger2.error("TorneNix", "%s: doInBackground(%s) failed %s", this, args, e);
            // A null result makes onReattach unregister and attachResults skip its work.
            return null;
        }
        }
        finally {
            // Runs on every return path, including the IOException one. Example: 300 ms of work
            // with minDelayMs 1000 sleeps 700 ms; if resolveAttachment raised minDelayMs to 2000,
            // it sleeps 1700 ms.
            long workTime = System.currentTimeMillis() - startTime;
            if (workTime < minDelayMs) Util.sleepQuietly(minDelayMs - workTime);
        }
    }

    /**
     * Returns null for a null uri or when a SecurityException or IOException occurs; otherwise
     * returns a file-backed attachment.
     */
    private ResolvedAttachment resolveAttachment(Uri uri, String contentType) {
        try {
            long startTime = System.currentTimeMillis();
            if (uri == null) return null;
            int orientation = Util.queryOrientation(context, uri);
            InputStream inputStream = Util.openUriStream(uri);
            // The size comes from reading the whole stream and counting its bytes, not from stored
            // metadata.
            long fileSize = Util.countStreamBytes(inputStream);
            int maxAllowedMmsSize = ChompPrefs.getMmsMessageSizeLimitBytes(context);
            // Keeps 3000 bytes of headroom below the MMS limit: a limit of 300000 gives 297000. A
            // limit of 0 or less gives -1, which turns off the size test, so only a non-zero
            // orientation sends the image down the processing branch.
            int maxPictureSize = maxAllowedMmsSize > 0 ? (maxAllowedMmsSize - 3000) : -1;
            if (((maxPictureSize > 0) && (fileSize > maxPictureSize)) || (orientation != 0)) {
                long workTime = System.currentTimeMillis() - startTime;
                ProgressDialogSetup setup = new ProgressDialogSetup() {
                    @Override
                    public void setup(ProgressDialog dialog) {
                        dialog.setMessage(context.getString(StringIds.compressing));
                    }
                };
                // With a workTime of 0 or more, 1000 - workTime never exceeds 1000, so the max
                // makes the compressing dialog appear 1000 ms after it is posted.
                long minDelay = 1000 - workTime;
                minDelay = Math.max(minDelay, 1000);
                handler.postDelayed(new ProgressDialogShowTask(this, setup), minDelay);
                minDelayMs = 2000;
                if (Util.objectsEqual(contentType, "image/gif")) {
                    File gifFile = MmsUtils.copyUriToFile(uri, "gif");
                    
                    // Attempt to make the picture small enough to send
                    int fps = 1;
                    int factor = 1;
                    int threads = 1;
                    int frameCount = GifTranscoder.getFrameCount(gifFile);
                    ImageInfo imageInfo = ImageInfo.fromFile(gifFile);
                    // Treated as large only when there are more than 50 frames and the image is
                    // exactly 600x600.
                    boolean largePicture = (frameCount > 50) && (imageInfo.width == 600) && (imageInfo.height == 600);
                    int loopCount = 0;
                    File outFile;
                    // Each pass writes to a new temp file. For a large picture, the first pass
                    // sets factor 10 and threads 4 at fps 1, and later passes add 1 to fps.
                    // Otherwise, with more than 50 frames, passes alternate: (fps,factor,threads)
                    // goes 2,1,1 → 2,2,2 → 3,2,2 → 3,3,3. With 50 frames or fewer, only fps rises:
                    // 2, 3, 4 and so on.
                    while (true) {
                        outFile = FileStorage.TempFileManager.createTempFile("gif");
                        if (largePicture) {
                            if (factor == 1) {
                                factor = 10;
                                threads = 4;
                            } else {
                                fps++;
                            }
                        }
                        else {
                            if ((frameCount > 50) && ((fps + factor) % 2 != 0)) {
                                factor = threads = factor + 1;
                            }
                            else {
                                fps++;
                            }
                        }
                        
                        boolean transcoded = GifTranscoder.transcode(
                                context, 
                                gifFile.getCanonicalPath(), 
                                outFile.getCanonicalPath(), 
                                fps, 
                                factor,
                                threads);
                        
                        if (!transcoded) {
                            break;
                        }
                        // Check if the gif is small enough
                        if (outFile.length() < ChompPrefs.getMmsMessageSizeLimitBytes(context)) {
                            return new ResolvedAttachment(Uri.fromFile(outFile), contentType);
                        }
                        
                        loopCount++;
                        // Gives up after 20 transcoded passes that are still too large.
                        if (loopCount >= 20) {
                            break;
                        }
                    }
                    
                    // After a failed transcode or 20 passes, the last output file is deleted and
                    // the copied original GIF is attached unchanged.
                    FileStorage.TempFileManager.deleteTempFile(outFile);
                    
                    return new ResolvedAttachment(Uri.fromFile(gifFile), contentType);
                }
                // Non-GIF images that are too large or rotated are re-encoded through
                // loadScaledBitmapUri using the size cap and orientation, and are always labelled
                // "image/jpg" whatever the original type.
                return new ResolvedAttachment(MmsUtils.loadScaledBitmapUri(new UriStreamSource(uri), maxPictureSize, orientation), "image/jpg");
            }
            else {
                // Small images with no rotation are copied byte for byte; the request's content
                // type is kept, and only the file extension depends on whether it is a GIF.
                String extension = Util.objectsEqual(contentType, "image/gif") ? "gif" : "jpg";
                Uri resultUri = MmsUtils.copyUriToFileUri(uri, extension);
                return new ResolvedAttachment(resultUri, contentType);
            }
        }
        catch (SecurityException e) {
            Log.w("TorneNix", e.getMessage(), e);
            return null;
        }
        catch (IOException e) {
            Log.w("TorneNix", e.getMessage(), e);
            return null;
        }
    }

    static final class ResolvedAttachment {
        Uri uri;
        String contentType;
        
        ResolvedAttachment(Uri uri, String contentType) {
            this.uri = uri;
            this.contentType = contentType;
        }
    }
}
