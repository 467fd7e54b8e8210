package com.p1.tornenix.system;

import android.content.Context;
import android.graphics.Bitmap;

import com.tornenix.util.BitmapUtil;
import com.tornenix.util.DiskCache;
import com.tornenix.util.HexUtil;
import com.tornenix.util.ImageSize;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A simple disk based image cache using {@link DiskCache}.
 */
public final class ImageCache
{
    /**
     * The instance of {@link ImageCache} to use.
     */
    public static ImageCache instance;

    /**
     * A disk cache to persist the images.
     */
    public DiskCache diskCache;
    
    /**
     * Application context.
     */
    private Context context;
    /**
     * Whether the object has been initialized.
     */
    private boolean initialized;
    
    /**
     * Gets the image cache.
     * @return image cache
     */
    public static synchronized ImageCache getInstance()
    {
        // Initializes lazily on first access; the disk cache is created only then.
        ImageCache cache = instance;
        cache.doInitialization();
        return instance;
    }
    
    /**
     * Create an new instance of {@link ImageCache}.
     * 
     * @param context application context
     */
    public ImageCache (Context context)
    {
        this.context = context;
    }
    
    /**
     * Initialize the cache.
     */
    private void doInitialization()
    {
        // The flag makes initialization run once; the synchronized getInstance serializes callers.
        if (this.initialized) return;
        this.initialized = true;
        this.diskCache = new DiskCache(this.context, "gtc");
    }
    
    /**
     * Returns null on any failure, including a missing cache entry, a digest error or undecodable
     * bytes.
     */
    public final Bitmap getBitmap (String url, ImageSize size)
    {
        Bitmap bitmap = null;
        
        try
        {
            String cacheKey = buildCacheKey(url, size);

            byte[] bytes = this.diskCache.readBytes(cacheKey);

            // Mark the cached file as recently used.
            File file = new File(this.diskCache.dir, cacheKey);
            // The timestamp is touched only after readBytes succeeded, so a failed read leaves it
            // unchanged.
            if (file.exists())
            {
                file.setLastModified(System.currentTimeMillis());
            }

            bitmap = BitmapUtil.readBitmap(bytes, this.context);
        }
        catch (Exception e)
        {
            bitmap = null;
        }
        
        return bitmap;
    }

    /**
     * The key is the MD5 of the UTF-8 url in hex, then the size and a fixed trailing 1. For a
     * 100x80 size it reads "<hex>-100x80-1", so one url yields a separate entry per size.
     */
    public static String buildCacheKey (String url, ImageSize size)
        throws NoSuchAlgorithmException, UnsupportedEncodingException
    {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] checksum = digest.digest(url.getBytes("UTF-8"));
        
        return String.format("%s-%dx%d-%d", HexUtil.bytesToHex(checksum), size.width, size.height, 1);
    }
}
