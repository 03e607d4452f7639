package com.zalnenor.android.min;

import java.net.URI;

/**
 * Assets that stand for no media: PLACEHOLDER goes with the events of an ad whose asset is not
 * known.
 */
public final class AdAssets {

    public static final AdAsset PLACEHOLDER = new ImmutableAsset(URI.create(""), "", "", 0, 0, 0, false, false, false, null);
}
