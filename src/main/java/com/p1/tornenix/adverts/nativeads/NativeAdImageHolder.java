/*
 * Mutable holder with one package-visible BaseImageView field and no behaviour.
 */
package com.p1.tornenix.adverts.nativeads;

import com.p1.tornenix.base.BaseImageView;

public final class NativeAdImageHolder {

    BaseImageView imageView;
}
