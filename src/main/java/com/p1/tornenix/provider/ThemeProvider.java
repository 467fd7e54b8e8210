/*
 * Exposes theme files in Theme.themesDirectory to other apps as read-only content under URIs of
 * the form themes/<name>. query returns the file's display name and size, and openFile opens it
 * read-only. Both first pass the resolved file through isInThemeDir, so a name that resolves
 * outside that directory is refused; insert, update and delete always throw.
 */
package com.p1.tornenix.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import com.p1.tornenix.theme.Theme;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ThemeProvider extends ContentProvider {
    private static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Match code 9 covers exactly one segment after themes; deeper paths do not match and fall
        // to the default branches.
        uriMatcher.addURI("com.p1.tornenix.provider.ThemeProvider", "themes/*", 9);
    }
    
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = uriMatcher.match(uri);
        switch (match) {
        case 9:
            // The cursor always carries the two OpenableColumns; it has one row when the theme
            // exists inside the directory and none otherwise.
            MatrixCursor matrixCursor = new MatrixCursor(new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE });
            String themeName = uri.getLastPathSegment();
            if (themeName != null) {
                File theme = new File(Theme.themesDirectory + "/" + themeName);
                if (isInThemeDir(theme) && theme.exists()) {
                    matrixCursor.addRow(new Object[] { theme.getName(), theme.length() });
                }
            }
            return matrixCursor;

        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        int match = uriMatcher.match(uri);
        switch(match) {
        case 9:
            return "application/tornenix-theme";
        default:
            // URIs that do not match still get the theme type when their last segment contains
            // .zip anywhere, e.g. a.zip.bak.
            String lastPathSegment = uri.getLastPathSegment();
            if (lastPathSegment.contains(".zip"))
                return "application/tornenix-theme";
            else
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = null;
        switch (uriMatcher.match(uri)) {
        case 9:
            String themeName = uri.getLastPathSegment();
            if (themeName != null) {
                path = Theme.themesDirectory + "/" + themeName;
                File themeFile = new File(path);
                // Unlike query, openFile does not check existence; ParcelFileDescriptor.open
                // throws FileNotFoundException itself for a missing file.
                if (!isInThemeDir(themeFile)) {
                    throw new FileNotFoundException(uri.toString());
                }
                return ParcelFileDescriptor.open(themeFile, ParcelFileDescriptor.MODE_READ_ONLY);
            }
            break;
            
        default:
            break;
        }
        throw new FileNotFoundException(uri.toString());
    }

    /**
     * Canonicalizes both paths, which resolves .. and symbolic links, then walks the file's
     * ancestors; any ancestor equal to the canonical themes directory accepts, so files in
     * subdirectories pass while a name like ../x is rejected. An IOException during
     * canonicalization counts as outside.
     */
    private static boolean isInThemeDir(File file) {
        try {
            File base = new File(Theme.themesDirectory + "/").getCanonicalFile();
            for (File f = file.getCanonicalFile().getParentFile(); f != null; f = f.getParentFile()) {
                if (f.equals(base)) {
                    return true;
                }
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }
}
