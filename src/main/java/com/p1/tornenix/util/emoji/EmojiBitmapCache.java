/*
 * Caches rendered emoji bitmaps keyed by width, height and text.
 */
package com.p1.tornenix.util.emoji;

import android.graphics.Bitmap;

import java.util.HashMap;

public final class EmojiBitmapCache
{
    /**
     * A key with mutable fields, so one instance can be reused for lookups through update().
     */
    static final class CacheKey
    {
        int width;
        int height;
        String text;


        public CacheKey()
        {
        }


        public CacheKey(int width, int height, String text)
        {
            update(width, height, text);
        }


        /**
         * Returns this, so a call can be chained straight into a map lookup.
         */
        public final CacheKey update(int width, int height, String text)
        {
            this.width = width;
            this.height = height;
            this.text = text;
            return this;
        }


        @Override
        public final boolean equals(Object o)
        {
            if (this == o) return true;
            if (!(o instanceof CacheKey)) return false;

            CacheKey cacheKey = (CacheKey)o;

            if (width != cacheKey.width) return false;
            if (height != cacheKey.height) return false;
            if (text != null ? !text.equals(cacheKey.text) : cacheKey.text != null) return false;
            return true;
        }


        @Override
        public final int hashCode()
        {
            // For example, width 2, height 3 and null text give 31*2+3=65, then 31*65+0=2015.
            int result = width;
            result = 31 * result + height;
            result = 31 * result + (text != null ? text.hashCode() : 0);
            return result;
        }
    }

    
    final HashMap<CacheKey, Bitmap> bitmaps = new HashMap<>();
    /**
     * Meant for lookups only. A key stored in the map must not be updated afterwards, or its hash
     * changes and the entry can no longer be found.
     */
    final CacheKey reusableKey = new CacheKey();
}
