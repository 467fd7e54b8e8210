package com.p1.tornenix.system;

import android.net.Uri;
import android.support.v13.view.inputmethod.InputContentInfoCompat;

import com.tornenix.TorneNix;
import com.tornenix.util.Util;

import java.io.File;
import java.io.IOException;

/**
 * Copies committed GIF content to a temporary file off the main thread.
 */
public final class GifCopyThread extends Thread
{
    final FileStorage storage;
    final InputContentInfoCompat info;
    final FileStorage.GifCallback callback;

    public GifCopyThread (FileStorage storage, InputContentInfoCompat info, FileStorage.GifCallback callback)
    {
        this.storage = storage;
        this.info = info;
        this.callback = callback;
    }

    @Override
    public final void run ()
    {
        File temp = null;
        final Uri contentUri;
        try
        {
            // On IOException the partial temp file is deleted and temp is set to null. The
            // callback is then never called, so callers get no failure signal.
            try
            {
                // The permission is always released in the finally block so that
                // any temporary permissions held by the content info can be revoked.

                temp = this.storage.createTempFile("gif");
                Util.copyUriToFile(this.storage.context, this.info.getContentUri(), temp);
            }
            catch (IOException e)
            {
                if (temp != null)
                {
                    this.storage.deleteFile(temp);
                    temp = null;
                }
            }
        }
        finally
        {
            // Runs whether the copy succeeded or failed.
            this.info.releasePermission();
        }

        // A non-null temp here means the copy finished.
        if (temp != null)
        {
            // Pass the image back via the callback.
            contentUri = Uri.fromFile(temp);
            // Delivered through TorneNix' mainHandler, so onUriReady does not run on this worker
            // thread.
            TorneNix.getInstance().mainHandler.post(new Runnable() {
                @Override
                public final void run ()
                {
                    GifCopyThread.this.callback.onUriReady(contentUri);
                }
            });
        }
    }
}
