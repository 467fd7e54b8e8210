/*
 * Wraps native routines from a bundled library that transcode a GIF file to given dimensions and
 * target size, and count its frames.
 */
package com.tornenix.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Manages transcoding of GIFs.
 */
public class GifTranscoder
{
	static
	{
		// Loading in the static block runs once, before any native method can be called.
		System.loadLibrary("torneNix");
	}


	public static boolean transcode(Context context, String inFilename, String outFilename, int transcodedWidth, int transcodedHeight, int targetGifSize)
	{
		boolean result = transcodeInternal(inFilename, outFilename, transcodedWidth, transcodedHeight, targetGifSize);

		return result;
	}
	
	private static native boolean transcodeInternal(String inFilename, String outFilename, int transcodedWidth, int transcodedHeight, int targetGifSize);
	
	private static native int getFrameCountInternal(String inFilename);
	
	public static int getFrameCount(File inFile)
	{
		// Stays -1 if the canonical path cannot be resolved.
		int result = -1;
		try
		{
			String inFilename = inFile.getCanonicalPath();
			result = getFrameCountInternal(inFilename);
		}
		catch (IOException e)
		{
		}
		return result;
	}
}
