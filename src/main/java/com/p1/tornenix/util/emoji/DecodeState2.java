/*
 * Pairs a bitmap holder with BitmapFactory options so repeated decodes can reuse both.
 */
package com.p1.tornenix.util.emoji;

import android.graphics.BitmapFactory;

import com.tornenix.util.BitmapDrawer;

public final class DecodeState2 {
    /* package */ final BitmapDrawer bitmap = new BitmapDrawer();
    /* package */ final BitmapFactory.Options options = new BitmapFactory.Options();
}
