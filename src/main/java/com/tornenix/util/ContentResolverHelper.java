/*
 * Calls ContentResolver update and delete with null selection and null selection arguments, so the
 * Uri alone decides which rows are affected; delete discards the row count.
 */
package com.tornenix.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

/**
 * Helper methods for {@link ContentResolver} without selection arguments.
 */
public final class ContentResolverHelper
{
  public static int update(final ContentResolver resolver, final Uri url, final ContentValues values)
  {
    return resolver.update(url, values, null, null);
  }

  public static void delete(final ContentResolver resolver, final Uri url)
  {
    resolver.delete(url, null, null);
  }
}
