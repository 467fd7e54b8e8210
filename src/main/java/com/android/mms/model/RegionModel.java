package com.android.mms.model;

/**
 * The screen region a visual media is laid out in. The app lays slides out itself, so media carry
 * no region (null) and nothing reads one.
 */
public class RegionModel {
}
