/*
 * Orders ad assets by an integer key that the supplied mapper extracts from each asset, so one
 * comparator can sort by any numeric attribute such as bitrate or width.
 */
package com.zalnenor.android.min;

import java.util.Comparator;

public final class AssetKeyComparator implements Comparator<AdAsset> {

    public final Mapper<AdAsset, Integer> mapper;

    public AssetKeyComparator(Mapper<AdAsset, Integer> keyExtractor) {
        this.mapper = keyExtractor;
    }

    @Override
    public final int compare(final AdAsset x, final AdAsset y) {
        Mapper<AdAsset, Integer> keyExtractor = this.mapper;
        // The two keys are compared with Integer.compareTo, so a null key from the mapper throws
        // NullPointerException, and equal keys give 0.
        return keyExtractor.apply(x)
                .compareTo(
                        keyExtractor.apply(y));
    }

}
