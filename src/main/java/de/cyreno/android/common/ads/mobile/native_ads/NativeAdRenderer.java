package de.cyreno.android.common.ads.mobile.native_ads;

/**
 * Marks how a list shows native ads; each list passes its own kind to its ad items.
 */
public interface NativeAdRenderer {
}
