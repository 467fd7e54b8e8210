/*
 * Locates and creates directories on external storage: downloads, and the app's tmp and media
 * folders. It also converts file uris to File objects and copies content into public directories.
 * After copying, the media scanner can index a file and, through scanAndView, open it in a viewer.
 */
package com.tornenix.util;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.tornenix.TorneNix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class StorageUtil {
    /**
     * With "/" as separator, mediaPath becomes "chomp/Media/chomp" and tmpPath becomes
     * "chomp/tmp".
     */
    private static final String appDirName = "chomp" + File.separator;

    public static final String mediaPath = appDirName + "Media" + File.separator + "chomp";
    public static final String tmpPath = appDirName + "tmp";

    /**
     * The downloads directory is created if needed; a failed mkdirs is not reported.
     */
    public static File downloadFile(String fileName) {
        return new File(ensureDir(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS), fileName);
    }

    /**
     * Returns the File pointed to by the given uri.
     * If the uri is not a file Uri it returns null.
     * 
     * @return The file, or null.
     */
    public static File fileFromUri(Uri uri)
    {
        String filename = uri.getPath();
        // Any scheme other than file, such as content, yields null.
        if (!ContentResolver.SCHEME_FILE.equals(uri.getScheme()))
        {
            return null;
        }
        return new File(filename);
    }
    
    public static String saveUriToDir(Context context, String publicDir, Uri uri, String mimeType) throws IOException
    {
        // Fails early unless external storage is mounted for reading and writing.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            throw new IOException("SD Card not mounted");
        }
        String fileName = uri.getLastPathSegment();
        File targetDir = externalDir(publicDir);
        // A name without a dot gets an extension from the MIME type, so "1234" with "image/png"
        // becomes "1234.png". A name that already has a dot is kept as it is.
        if (!fileName.contains("."))
        {
            String suffix = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            if (suffix != null)
            {
                fileName = fileName + "." + suffix;
            }
        }
        File targetFile = new File(targetDir, fileName);
        String targetDirPath = targetDir.getCanonicalPath();
        // Compares canonical paths, so a name containing "../" that resolves outside targetDir is
        // rejected. The added separator keeps a sibling folder such as "Pictures2" from passing
        // for "Pictures".
        if (!targetFile.getCanonicalPath().startsWith(targetDirPath + File.separator))
        {
            throw new IOException("Invalid file name: " + fileName);
        }
        Util.copyUriToFile(context, uri, targetFile);
        String savedFilename = targetFile.getAbsolutePath();
        return savedFilename;
    }

    /**
     * setReadable(true) grants read access to the owner only. The call is skipped below API 9, and
     * any Throwable is caught, so this method never throws.
     */
    public static void makeReadable(File file) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                if (!file.setReadable(true)) {
                    Object[] logArgs = {file};
                }
            }
        } catch (Throwable e) {
            Object[] errorArgs = {file, e};
        }
    }

    /**
     * Removes an existing file of that name but does not create a new one; a failed delete is
     * ignored.
     */
    public static File newTmpFile(String fileName) throws IOException {
        File file = tmpFile(fileName);
        if (file.exists()) {
            file.delete();
        }
        return file;
    }

    public static File tmpFile(String fileName) {
        return new File(ensureDir(Environment.getExternalStorageDirectory() + "/" + tmpPath), fileName);
    }

    public static void writeBytes(File file, byte[] buf) throws IOException {
        // Replaces any existing content; the stream is closed even when the write throws.
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(buf);
        } finally {
            Util.closeOutput(out);
        }
    }

    public static void scanAndView(final Context context, String filePath, final String mimeType) {
        scanFile(context, filePath, mimeType, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public final void onScanCompleted(String path, Uri uri) {
                // Views the content uri returned by the scanner, not the file path, using the
                // caller's MIME type.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(uri, mimeType);
                context.startActivity(intent);
            }
        });
    }

    public static void scanFile(Context context, String filePath, String mimeType, MediaScannerConnection.OnScanCompletedListener onScanCompletedListener) {
        MediaScannerConnection.scanFile(context, new String[]{filePath}, new String[]{mimeType}, onScanCompletedListener);
    }

    /**
     * Creates the directory if missing and returns the File whether or not that succeeded. A
     * failure message notes when the write-storage permission is not granted.
     */
    public static File externalDir(String dirName) {
        File result = new File(Environment.getExternalStorageDirectory(), dirName);
        if (!result.exists())
        {
            if (!result.mkdirs())
            {
                String msg = "";
                if (!TorneNix.getInstance().hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                {
                    msg = " (no WRITE_EXTERNAL_STORAGE permission)";
                }
                Object[] logArgs = {StorageUtil.class, result.getAbsolutePath(), dirName, msg};
            }
        }
        return result;
    }

    public static File fileFromUriString(String uriString) {
        return fileFromUri(Uri.parse(uriString));
    }

    private static File ensureDir(String path) {
        File result = new File(path);
        // The mkdirs result is ignored; the File is returned either way.
        result.mkdirs();
        return result;
    }
}
