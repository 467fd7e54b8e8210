/*
 * Reads the recording duration limit from the device's low-quality camcorder profile.
 */
package com.tornenix.util;

import android.media.CamcorderProfile;

public class CamcorderUtil
{
	private CamcorderUtil()
	{
	}
	
	public static int getVideoCaptureDurationLimit()
	{
	    int result;
	    CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
	    // A missing profile yields zero rather than a limit.
	    if (profile != null)
	    	result = profile.duration;
	    else
	    	result = 0;
	    return result;
	}
}
