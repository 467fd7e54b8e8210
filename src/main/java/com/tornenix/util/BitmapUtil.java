package com.tornenix.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Log;

import com.tornenix.TorneNix;
import com.tornenix.ResourceIds;
import com.tornenix.system.logging.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

/**
 * This class contains static helper methods for working with Bitmaps.
 */
public class BitmapUtil
{
	/**
	 * Only static helpers, so no instances are made.
	 */
	private BitmapUtil()
	{
	}
	
	/**
	 * Shared array for use as temporary storage when decoding bitmaps.
	 * Here we allocate 256K so that the decoder has enough buffer space.
	 */
	public static final byte[] bitmapTempStorage = new byte[1024 * 256];

	
	/**
	 * Uses fresh default options, so nothing the caller passes in is changed.
	 */
	public static synchronized Bitmap readBitmap(String filePath, Context context)
	{
		return readBitmap(filePath, new BitmapFactory.Options(), context);
	}
	
	/**
	 * Returns a {@link Bitmap} corresponding to a path
	 * @param filePath 
	 * @param context
	 * @return Bitmap
	 */
	public static synchronized Bitmap readBitmap(String filePath, BitmapFactory.Options options, Context context)
	{
		// Handle failure if filename was null
		if (filePath == null)
			return null;
		
		Bitmap bitmap = null;
		options.inTempStorage = bitmapTempStorage;
		
		try
		{
			bitmap = BitmapFactory.decodeFile(filePath, options);
		}
		catch (OutOfMemoryError e)
		{
			Util.showToast(context, ResourceIds.StringIds.failed_to_load_image_running_low_on_memory);
		}
		return bitmap;
	}


	/**
	 * Crops the largest centred region with the given width/height ratio. For example, 400x300
	 * with ratio 1 gives 300x300, taken from x = 50, y = 0.
	 */
	public static Bitmap centreCrop(Bitmap original, float aspectRatio)
	{
		if (original == null)
			return null;

		int computedWidth = original.getWidth();
		int computedHeight = original.getHeight();

		// A square image asked for a square crop is returned as the same object, not a copy.
		if (computedWidth == computedHeight && aspectRatio == 1)
			return original;

		// A ratio wider than the image keeps the full width and cuts height; otherwise it keeps
		// the full height and cuts width. The int casts truncate.
		if (aspectRatio > (float)computedWidth / computedHeight)
			computedHeight = (int)(computedWidth / aspectRatio);
		else
			computedWidth = (int)(computedHeight * aspectRatio);
		return Bitmap.createBitmap(original, (original.getWidth() - computedWidth) / 2, (original.getHeight() - computedHeight) / 2, computedWidth, computedHeight);
	}


	/**
	 * Scaling is applied before rotation. When there is nothing to do, the same bitmap is
	 * returned, and the result is null if the new bitmap can't be allocated.
	 */
	public static Bitmap scaleAndRotate(Bitmap original, float scaleFactor, Rotation rotation)
	{
		if (original == null)
			return null;

		if (scaleFactor == 1 && (rotation == null || rotation.isUpright()))
			return original;

		Matrix matrix = new Matrix();
		if (scaleFactor != 1)
			matrix.postScale(scaleFactor, scaleFactor);
		if (rotation != null && !rotation.isUpright())
			matrix.postRotate(rotation.degrees);
		return BitmapUtil.createBitmap(original, matrix);
	}


	/**
	 * Returns a {@link Bitmap} corresponding to an {@link InputStream}
	 * @param inputStream 
	 * @param context
	 * @return Bitmap
	 */
	public static synchronized Bitmap readBitmap(InputStream inputStream, BitmapFactory.Options options, Context context)
	{
		return readBitmap(inputStream, options, context, true);
	}


	/**
	 * Samples a file so that it's sample size is under the target width and height by the same rate to the maximum extent possible.
	 *
	 * @see #optionsForComputedSampleSize(ImageSize, ImageSize)
	 */
	public static Bitmap sample(File file, ImageInfo fileInfo, ImageSize targetSize)
	{
		Bitmap result = null;

		try
		{
			if (file == null || fileInfo.width == 0 || fileInfo.height == 0)
				return result;

			// Compute the size of the bitmap we'll end up with bearing in mind the image's rotation so that the target size is properly interpreted.
			ImageSize effectiveSize = fileInfo;
			Rotation imageRotation = fileInfo.getRotation(Uri.fromFile(file));
			if (imageRotation.isSideways())
				effectiveSize = new ImageSize(fileInfo.height, fileInfo.width);

			BitmapFactory.Options options = optionsForComputedSampleSize(effectiveSize, targetSize);

			// Two attempts. A null decode (out of memory or undecodable) doubles the sample size
			// for the second try, e.g. 4 to 8.
			for (int i = 0; i < 2; i++)
			{
				Bitmap sampledImage = BitmapUtil.readBitmap(file.getAbsolutePath(), options, TorneNix.getInstance());

				if (sampledImage != null)
				{
					return sampledImage;
				}

				// No dice, we might have run out of memory
				options.inSampleSize *= 2;
			}

			return null;
		}
		catch (Exception e)
		{
			Logger2.warn("TorneNix", "%s: sample(%s, %s, %s), encountered error %s", BitmapUtil.class, file, fileInfo, targetSize, e);
		}

		return result;
	}


	/**
	 * Samples a file so that its sample size is under the target width and height by the same rate to the maximum extent possible.
	 *
	 * @see #optionsForComputedSampleSize(ImageSize, ImageSize)
	 */
	public static Bitmap sample(Context context, Uri uri, ImageInfo imageInfo, ImageSize targetSize)
	{
		Bitmap result = null;

		try
		{
			if (context == null || uri == null || imageInfo.width == 0 || imageInfo.height == 0)
				return result;

			// Compute the size of the bitmap we'll end up with bearing in mind the image's rotation so that the target size is properly interpreted.
			ImageSize effectiveSize = imageInfo;
			Rotation imageRotation = imageInfo.getRotation(uri);
			if (imageRotation.isSideways())
				effectiveSize = new ImageSize(imageInfo.height, imageInfo.width);

			BitmapFactory.Options options = optionsForComputedSampleSize(effectiveSize, targetSize);

			// Two attempts; a null decode doubles the sample size before the retry.
			for (int i = 0; i < 2; i++)
			{
				Bitmap sampledImage = BitmapUtil.readBitmap(context, options, uri);

				if (sampledImage != null)
				{
					return sampledImage;
				}

				// No dice, we might have run out of memory
				options.inSampleSize *= 2;
			}

			return null;
		}
		catch (Exception e)
		{
			Logger2.warn("TorneNix", "%s: sample(%s, %s, %s), encountered error %s", BitmapUtil.class, uri, imageInfo, targetSize, e);
		}

		return result;
	}


	public static void recycle(Bitmap bitmap)
	{
		if (bitmap != null)
			bitmap.recycle();
	}


	/**
	 * @return {@link BitmapFactory.Options} with the sample size computed for the source and target sizes.
	 */
	private static BitmapFactory.Options optionsForComputedSampleSize(ImageSize sourceSize, ImageSize targetSize)
	{
		// ARGB_8888 is requested so the decode keeps full colour and alpha.
		BitmapFactory.Options result = new BitmapFactory.Options();

		// Determine the sample size we need.
		result.inSampleSize = computeSampleSize(sourceSize, targetSize);
		result.inPreferredConfig = Bitmap.Config.ARGB_8888;

		return result;
	}


	/**
	 * First picks the largest power of two that still leaves both halved sides above the target.
	 * For example, 4000x3000 with target 1000x750 gives 2, decoding 2000x1500. The second loop
	 * then keeps doubling until neither side exceeds 2048, e.g. 10000x100 ends at 8 (1250 wide).
	 */
	private static int computeSampleSize(ImageSize originalSize, ImageSize targetSize)
	{
		int result = 1;

		// Do we need to sample at all?
		if (originalSize.height > targetSize.height || originalSize.width > targetSize.width)
		{
			int halfHeight = originalSize.height / 2;
			int halfWidth = originalSize.width / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and keeps both height and width larger than the requested height and width.
			while ((halfHeight/result > targetSize.height) && (halfWidth/result > targetSize.width))
				result *= 2;
		}

		// Now do another iteration to ensure that neither side exceeds 2048 pixels.
		while ((originalSize.width / result > 2048) || (originalSize.height / result > 2048))
			result *= 2;


		return result;
	}


	/**
	 * Unlike readBitmap, an OutOfMemoryError reaches the caller so it can retry with a larger
	 * sample size. The stream is closed in every case, including a throw.
	 */
	public static synchronized Bitmap readBitmapDontCatchOOM(InputStream inputStream, BitmapFactory.Options options)
	{
		Bitmap bitmap = null;
		// Handle failure if stream was null
		if (inputStream == null)
			return null;
		options.inTempStorage = bitmapTempStorage;
		try
		{
			bitmap = BitmapFactory.decodeStream(inputStream, null, options);
		}
		finally
		{
			Util.closeInputStream(inputStream);
		}

		return bitmap;
	}
	
	/**
	 * Returns a {@link Bitmap} corresponding to an {@link InputStream}
	 * @param inputStream
	 * @param context
	 * @param closeStreamAfterUse 
	 * @return Bitmap
	 */
	public static synchronized Bitmap readBitmap(InputStream inputStream,
												 BitmapFactory.Options options, 
												 Context context, 
												 boolean closeStreamAfterUse)
	{
		Bitmap bitmap = null;
		// Handle failure if stream was null
		if (inputStream == null)
			return null;
		options.inTempStorage = bitmapTempStorage;
		try
		{
			bitmap = BitmapFactory.decodeStream(inputStream, null, options);
		}
		catch (OutOfMemoryError e)
		{
			Log.w("TorneNix", e.getMessage(), e);
			if (context != null)
			{
				Util.showToast(context, ResourceIds.StringIds.failed_to_load_image_running_low_on_memory);
			}
		}
		finally
		{
			if (closeStreamAfterUse)
			{
				try
				{
					inputStream.close();
				}
				catch (Exception e)
				{
				}
			}
		}
		return bitmap;
	}
	
	/**
	 * The first pass decodes bounds only, to learn outWidth. The second pass decodes pixels at the
	 * derived sample size. Returns null when out of memory.
	 */
	public static synchronized Bitmap readBitmapResourceScaledUsingWidth(Resources resources, int resId, int maxWidth)
	{
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(resources, resId, options);
		options.inSampleSize = calculateInSampleSizeUsingWidthLimit(options, maxWidth);
		options.inJustDecodeBounds = false;
		options.inTempStorage = bitmapTempStorage;
		Bitmap bitmap = null;
		try
		{
			bitmap = BitmapFactory.decodeResource(resources, resId, options);
		}
		catch (OutOfMemoryError e)
		{
			// Deal with this in caller.
		}
		return bitmap;
	}
	
	public static Bitmap scale(Context context, int resourceId, int width, int height)
	{
		// The drawable must be a BitmapDrawable, otherwise the cast throws ClassCastException.
		return scale(((BitmapDrawable)context.getResources().getDrawable(resourceId)).getBitmap(), width, height);
	}
    
	/**
	 * Fills dstWidth x dstHeight with a centre-cropped, filtered copy. Returns null for a null
	 * source, a zero size, or out of memory.
	 */
	public static Bitmap scale(Bitmap src, int dstWidth, int dstHeight)
	{
		Bitmap result = null;
		
		if (src != null)
		{
			result = createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
			if (result != null)
			{
				Matrix m = getScaleMatrix(src.getWidth(), src.getHeight(), dstWidth, dstHeight);        
				Canvas canvas = new Canvas(result);
				canvas.drawBitmap(src, m, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
			}
		}
		
		return result;
	}
	
	/**
	 * Scales uniformly to cover the view and centres the overflow. For example, 200x100 into
	 * 100x100 gives scale 1 and dx = -50, cropping 50 pixels from each side.
	 */
	public static Matrix getScaleMatrix(float bitmapWidth, float bitmapHeight, float viewWidth, float viewHeight) 
	{
	    Matrix m = new Matrix();
	    float dx = 0, dy = 0;
	    float scale = 0;
	    if (bitmapWidth * viewHeight > viewWidth * bitmapHeight) 
	    {
            scale = viewHeight / bitmapHeight; 
            dx = (viewWidth - bitmapWidth * scale) * 0.5f;
	    }
	    else 
	    {
            scale = viewWidth / bitmapWidth;
            dy = (viewHeight - bitmapHeight * scale) * 0.5f;
	    }
	    m.setScale(scale, scale);
	    m.postTranslate(dx, dy);
	    return m;
	}
	/**
     * Scale an original bitmap to fill the destination rect, centre crop it and apply the mask scaled to the destination rect.
     * @param src The original bitmap to scale (null gives a null result)
     * @param destWidth
     * @param destHeight
     * @param mask AlphaMask (must not be null)
     * @return The scaled bitmap, or null if it could not be created
     */ 
    public static Bitmap scaleAndCenterCropAndMask(Bitmap src, int destWidth, int destHeight, Bitmap mask)
    {
        Bitmap result = null;
        if (src != null)
        {
            // Uses the larger scale so the source covers the whole destination. For example,
            // 200x100 into 100x100 gives scale 1, scaled 200x100, and a translate of (-50, 0).
            float scale = Math.max((float)destWidth / src.getWidth(), (float)destHeight / src.getHeight());
            int scaledWidth = Math.round(src.getWidth() * scale);
            int scaledHeight = Math.round(src.getHeight() * scale);
            int rootWidth = Math.max(destWidth, scaledWidth);
            int rootHeight = Math.max(destHeight, scaledHeight);
            
            Matrix preMaskMatrix = new Matrix();
            preMaskMatrix.postScale(scale, scale);
            preMaskMatrix.postTranslate((destWidth - rootWidth) * 0.5f, (destHeight - rootHeight) * 0.5f);
            // Create the bitmap the size of the destination rect
            result = createBitmap(destWidth, destHeight, Bitmap.Config.ARGB_8888);
            if (result != null)
            {
                // Paint the bitmap with the source bitmap
                Canvas canvas = new Canvas(result);
                Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
                canvas.drawBitmap(src, preMaskMatrix, paint);
                // DST_IN keeps the already drawn source only where the mask has alpha, so the
                // source must be drawn before the mask.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                // Apply the mask
                Matrix postMaskMatrix = makeMatrixToScale(mask.getWidth(), mask.getHeight(), destWidth, destHeight);
                canvas.drawBitmap(mask, postMaskMatrix, paint);
            }
        }
        return result;
    }
    
    /**
     * Scales each axis on its own, so the mask is stretched to the exact view size rather than
     * cropped.
     */
    private static Matrix makeMatrixToScale(float srcWidth, float srcHeight, float viewWidth, float viewHeight)
    {
        Matrix matrix = new Matrix();
        float scaleX = viewWidth / srcWidth;
        float scaleY = viewHeight / srcHeight;
        matrix.setScale(scaleX, scaleY);
        return matrix;
    }
	
	/**
	 * Rounds rather than floors. For example, width 1000 with limit 300 gives round(3.33) = 3;
	 * widths at or under the limit give 1.
	 */
	private static int calculateInSampleSizeUsingWidthLimit(BitmapFactory.Options options, int maxSize) 
	{
		int sampleSize = 1;
    int originalWidth = options.outWidth;
    if (maxSize < originalWidth) 
    {
    		sampleSize = Math.round((float)originalWidth / (float)maxSize);
    }
    return sampleSize;
	}

	/**
	 * The file stream is closed here as well, whatever the inner call does.
	 */
	public static Bitmap readBitmapWithADimensionLimit(File file, ImageSize dimension, Context context)
		throws IOException
	{
		FileInputStream inputStream = null;
		try
		{
			inputStream = new FileInputStream(file);
			return readBitmapWithADimensionLimit(inputStream, dimension, context);
		}
		finally
		{
			Util.closeInputStream(inputStream);
		}
	}

	public static Bitmap readBitmapWithADimensionLimit(InputStream inputStream, ImageSize dimensionLimit, Context context) throws IOException
	{
		return readBitmapWithADimensionLimit(inputStream, dimensionLimit, context, true);
	}

	/**
	 * The temp file lives in the app's files dir and is deleted in the outer finally, even when
	 * copying or decoding throws. The input stream is closed only when closeStream is set; the
	 * temp output stream is always closed.
	 */
	public static Bitmap readBitmapWithADimensionLimit(InputStream inputStream, ImageSize dimensionLimit, Context context, boolean closeStream)
		throws IOException
	{
		File tempFile = File.createTempFile("img", "tmp", context.getFilesDir());

		// This is a two step process.  First we copy it from inputStream and into a temporary file.
		// Next we read from that file in 2 steps.  First we read only the bitmap size
		// as an optimization to avoid decompressing to a bitmap in full to find the needed sample size.
		// Then we re-read that same temp file but decompress at the appropriate sample size.
		FileOutputStream tempStream = null;
		InputStream tempResultStream = null;
		Bitmap result = null;
		try
		{
			try
			{
				tempStream = new FileOutputStream(tempFile);

				// Copy the input stream to the temporary file.
				Util.copyStreamAndClose(inputStream, tempStream, false);
			}
			finally
			{
				if (closeStream)
					Util.closeInputStream(inputStream);
				Util.closeOutputStream(tempStream);
			}

			// Get the size of the bitmap by examining the image headers.
			ImageSize pixelDimensions = getBitmapDimensions(new FileInputStream(tempFile));

			// Determine the sample size to use to load the bitmap so that the longest side respects the limit.
			int sampleSize = calcSampleSize(pixelDimensions, dimensionLimit);
			try
			{
				// Load the image at the appropriate sample size.
				tempResultStream = new FileInputStream(tempFile);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				options.inSampleSize = sampleSize;
				result = readBitmap(tempResultStream, options, context);
			}
			finally
			{
				Util.closeInputStream(tempResultStream);
			}
		}
		finally
		{
			tempFile.delete();
		}
		return result;
	}

	/**
	 * The URI is opened twice because the header pass consumes and closes its stream. Returns null
	 * if the URI can't be opened or both attempts run out of memory.
	 */
	public static Bitmap readBitmapWithADimensionLimit(Context ctx, Uri uri, ImageSize dimensionLimit)
	{
		Bitmap result = null;

		try
		{
			InputStream pixelStream = ctx.getContentResolver().openInputStream(uri);
			// Determine the sample size to use to load the bitmap so that the longest side respects the limit.
			int sampleSize = calcSampleSize(getBitmapDimensions(pixelStream), dimensionLimit);

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;

			// Try to retrieve the bitmap twice, doubling the sample size if we run out of memory.
			for (int i = 0; i < 2; i++)
			{
				// The loop breaks after the first attempt that does not throw, even if the decode
				// returned null. Only an OutOfMemoryError leads to the doubled retry.
				try
				{
					InputStream bitmapStream = ctx.getContentResolver().openInputStream(uri);
					result = readBitmapDontCatchOOM(bitmapStream, options);
					break;
				}
				catch (OutOfMemoryError ex)
				{
					// No dice, we might have run out of memory
					options.inSampleSize *= 2;
				}
			}
		}
		catch (IOException e)
		{
			// The image could not be read, so no bitmap is returned.
		}

		return result;
	}

	public static Bitmap readBitmapWithADimensionLimit(Context ctx, int defaultMmsImageResId, ImageSize dimensionLimit)
	{
		return readBitmapWithADimensionLimit(ctx, Util.getResourceUri(defaultMmsImageResId), dimensionLimit);
	}
	
	public static synchronized Bitmap readBitmap(Context context, Uri uri)
	{
		Bitmap bitmap = null;
		try
		{
			InputStream inputStream = context.getContentResolver().openInputStream(uri);
			bitmap = readBitmap(inputStream, context);
		}
		catch (FileNotFoundException e)
		{
			Log.e("TorneNix", e.getMessage(), e);
		}
		return bitmap;
	}
	
	public static synchronized Bitmap readBitmap(Context context, BitmapFactory.Options options, Uri uri)
	{
		Bitmap bitmap = null;
		try
		{
			InputStream inputStream = context.getContentResolver().openInputStream(uri);
			bitmap = readBitmap(inputStream, options, context);
		}
		catch (FileNotFoundException e)
		{
			Log.e("TorneNix", e.getMessage(), e);
		}
		return bitmap;
	}
	
	/**
	 * Returns a {@link Bitmap} corresponding to an {@link InputStream}
	 * @param inputStream
	 * @param context
	 * @return Bitmap
	 */
	public static synchronized Bitmap readBitmap(InputStream inputStream, Context context)
	{
		return readBitmap(inputStream, new BitmapFactory.Options(), context);
	}

	/**
	 * The image is decoded from the whole buffer; a null buffer throws NullPointerException.
	 */
	public static synchronized Bitmap readBitmap(byte[] buffer, Context context)
	{
		Bitmap bitmap = null;
		try
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inTempStorage = bitmapTempStorage;
			bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
		}
		catch (OutOfMemoryError e)
		{
			Util.showToast(context, ResourceIds.StringIds.failed_to_load_image_running_low_on_memory);
		}
		return bitmap;
	}
	
	public static synchronized Bitmap readBitmap(Resources resources, int resourceId, Context context)
	{
		Bitmap bitmap = null;
		try
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inTempStorage = bitmapTempStorage;
			bitmap = BitmapFactory.decodeResource(resources, resourceId, options);
		}
		catch (OutOfMemoryError e)
		{
			Util.showToast(context, ResourceIds.StringIds.failed_to_load_image_running_low_on_memory);
		}
		return bitmap;
	}

	/**
	 * A zero width or height, or running out of memory, gives null instead of an exception.
	 */
	public static Bitmap createBitmap(int width, int height, Bitmap.Config config)
	{
		Bitmap bitmap = null;
		if (width != 0 && height != 0)
		{
			try
			{
				bitmap = Bitmap.createBitmap(width, height, config);
			}
			catch (OutOfMemoryError e)
			{
			}
		}
		return bitmap;
	}

	public static Bitmap createBitmap(Bitmap source)
	{
		Bitmap bitmap = null;
		try
		{
			bitmap = Bitmap.createBitmap(source);

		}
		catch (OutOfMemoryError ex)
		{

		}
		return bitmap;
	}

	/**
	 * Transforms the whole source with filtering on. Returns null when out of memory.
	 */
	public static Bitmap createBitmap(Bitmap source, Matrix matrix)
	{
		Bitmap bitmap = null;
		try
		{
			bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
		}
		catch (OutOfMemoryError ex)
		{

		}
		return bitmap;
	}

	/**
	 * The input bitmap is recycled here unless it is returned as is, so callers must use only the returned bitmap afterwards.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int rotation)
	{
		Matrix matrix = new Matrix();
		if (rotation != 0)
			matrix.postRotate(rotation);
		Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		if (newBitmap != bitmap)
			bitmap.recycle();
		System.gc();
		return newBitmap;
	}

	/**
	 * Get the pixel dimensions of a bitmap only from its header.
	 * @param inputStream stream to read the header from; it is closed afterwards
	 * @return the width and height of the bitmap
	 */
	public static ImageSize getBitmapDimensions(InputStream inputStream)
	{
		try
		{
			// Get the size of the bitmap by examining the image headers.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(inputStream, null, options);
			return new ImageSize(options.outWidth, options.outHeight);
		}
		finally
		{
			Util.closeInputStream(inputStream);
		}
	}

	/**
	 * Returns the appropriate sample size in order to guarantee the longest side of the bitmap does not exceed limit.  
	 */
	private static int calcSampleSize(ImageSize pixelSize, ImageSize dimensionLimit)
	{
		int widthSampleSize = pixelSize.width / dimensionLimit.width;
		int heightSampleSize  = pixelSize.height / dimensionLimit.height;

		if (Math.max(widthSampleSize, heightSampleSize) >= 2)
			return Math.max(widthSampleSize, heightSampleSize);
		else
			return 1;
	}


	/**
	 * We compress the bitmap at a 90% Quality JPEG format
	 */
	public static byte[] compressAsJpeg(Bitmap bitmap)
	{
		if (bitmap == null)
			return null;

		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
		return outputStream.toByteArray();
	}


	/**
	 * Saves the bitmap as a png.
	 */
	public static void saveAsPng(Bitmap bitmap, File file)
	{
		FileOutputStream fileOutputStream = null;
		try
		{
			fileOutputStream = new FileOutputStream(file);
			// PNG is lossless, so the quality argument has no effect. A file that can't be opened
			// is skipped silently.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
		}
		catch (FileNotFoundException e)
		{
			// The file could not be opened, so nothing is saved.
		}
		finally
		{
			Util.closeOutputStream(fileOutputStream);
		}
	}


	/**
	 * Reached through reflection. Returns 1 when the platform check fails or the lookup or call
	 * throws.
	 */
	public static int getDensity(Bitmap bitmap)
	{
		int result = 1;
		if (Util.isDonutOrLater())
		{
			try
			{
				Method getDensityMethod = bitmap.getClass().getDeclaredMethod("getDensity");
				result = (Integer)getDensityMethod.invoke(bitmap);
			}
			catch (Exception e)
			{
				Log.w("TorneNix", e.getMessage(), e);
			}
		}
		return result;
	}


	/**
	 * Failures are only logged, so the bitmap keeps its previous density.
	 */
	public static void setDensity(Bitmap bitmap, int density)
	{
		if (Util.isDonutOrLater())
		{
			try
			{
				Method setDensityMethod = bitmap.getClass().getDeclaredMethod("setDensity", Integer.TYPE);
				setDensityMethod.invoke(bitmap, density);
			}
			catch (Exception e)
			{
				Log.w("TorneNix", e.getMessage(), e);
			}
		}
	}
}
