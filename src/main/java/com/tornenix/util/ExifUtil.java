package com.tornenix.util;

import android.content.Context;
import android.media.ExifInterface;
import android.net.Uri;

import com.tornenix.system.logging.Logger2;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Contains utility functions for working with JPEG EXIF data.
 */
public class ExifUtil
{
	private ExifUtil()
	{
	}
	
	/**
	 * Reads EXIF data for the supplied bytes to determine the orientation of the image.
	 * @param ctx       context
	 * @param bytes     bytes to read EXIF from
	 * @return the image rotation
	 * @throws IOException 
	 */
	public static int getOrientation(Context ctx, byte[] bytes) throws IOException
	{
		File file = null;
		try
		{
			file = saveTempFile(ctx, bytes);
			return getOrientation(file);
		}
		finally
		{
			if (file != null && file.exists())
				file.delete();
		}
	}

	/**
	 * Reads EXIF data for the supplied Uri to determine the orientation of the image.
	 * @param ctx       context
	 * @param uri       Uri to the image to read EXIF for
	 * @return the image rotation
	 * @throws IOException 
	 */
	public static int getOrientation(Context ctx, Uri uri) throws IOException
	{
		// Only a temporary copy is deleted afterwards, never the file behind the Uri.
		File file = null;
		try
		{
			// A URI that maps to a local file is read in place; only URIs without one are copied.
			File sourceFile = StorageUtil.fileFromUri(uri);
			if (sourceFile == null)
				file = sourceFile = saveTempFile(ctx, uri);
			return getOrientation(sourceFile);
		}
		finally
		{
			if (file != null && file.exists())
				file.delete();
		}
	}

	/**
	 * Only the three pure rotations map to degrees. A missing tag, normal, or any flipped
	 * orientation gives 0.
	 */
	private static int getOrientation(File file) throws IOException
	{
		int rotation = 0;
		
		String filePath = file.getAbsolutePath();
		ExifInterface exif = new ExifInterface(filePath);
		
		int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
		Logger2.debug("TorneNix", "exifOrientation: " + exifOrientation);
		if (exifOrientation != -1) 
		{
			switch(exifOrientation) 
			{
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotation = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotation = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotation = 270;
					break;
			}
		}
		
		return rotation;
	}

	private static File saveTempFile(Context ctx, Uri uri) throws IOException
	{
		// Created in the default temp directory; callers delete it.
		File oldTempFile = File.createTempFile("att", ".jpg");
		Util.copyStream(
			Util.openUriStream(uri),
			new FileOutputStream(oldTempFile));
		return oldTempFile;
	}

	private static File saveTempFile(Context ctx, byte[] bytes) throws IOException
	{
		File oldTempFile = File.createTempFile("att", ".jpg");
		Util.copyStream(
			new ByteArrayInputStream(bytes),
			new FileOutputStream(oldTempFile));
		return oldTempFile;
	}
}
