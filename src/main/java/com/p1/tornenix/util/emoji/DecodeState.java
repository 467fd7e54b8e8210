/*
 * Per-thread scratch for PackageEmojiSource decodes: a reusable bitmap holder and its decode
 * options.
 */
package com.p1.tornenix.util.emoji;

import android.graphics.BitmapFactory;

import com.tornenix.util.BitmapDrawer;

public final class DecodeState {
    final BitmapDrawer bitmapHolder = new BitmapDrawer();
    final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
}
