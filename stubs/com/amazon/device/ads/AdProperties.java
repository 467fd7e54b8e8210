/*
 * Stand-in for the Amazon Mobile Ads SDK (com.amazon.device.ads): the properties of a loaded ad.
 * The stand-in has no fill, so none is ever made.
 */
package com.amazon.device.ads;

public final class AdProperties {
    AdProperties() {
    }
}
