package com.android.mms.drm;

/**
 * DRM-protected content of a message part. Media built from one count as DRM protected; the app
 * itself never unwraps such content.
 */
public class DrmWrapper {
}
