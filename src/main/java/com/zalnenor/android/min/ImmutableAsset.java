/*
 * Holds one ad media asset as a value object: the resolved URI, the raw URL, the MIME type, the
 * dimensions, the bitrate, the scaling flags and the API framework. Every field is final and set
 * once in the constructor, and the getters return the fields unchanged. equals and hashCode
 * compare every field, so two assets built from the same inputs are interchangeable as map keys or
 * in sets.
 */
package com.zalnenor.android.min;

import java.net.URI;

public final class ImmutableAsset implements AdAsset {

    /**
     * The URI produced after URL building, while originalUrl keeps the unprocessed text it came
     * from.
     */
    public final URI uri;
    public final String originalUrl;
    public final String mimeType;
    public final int width;
    public final int height;
    /**
     * A plain int with no unit conversion, compared as-is by the bitrate filter and by key-based
     * sorting.
     */
    public final int bitrate;
    public final boolean scalable;
    // ScalingOptions
    public final boolean maintainAspectRatio;
    /**
     * MediaFileAssetMapper always passes false here, so assets built by that mapper are never
     * responsive.
     */
    public final boolean responsive;
    /**
     * The only field that equals and hashCode treat as nullable.
     */
    public final String apiFramework;

    public ImmutableAsset(final URI uri,
                          final String originalUrl,
                          final String mimeType,
                          final int width,
                          final int height,
                          final int bitrate,
                          final boolean scalable,
                          final boolean maintainAspectRatio,
                          final boolean responsive,
                          final String apiFramework) {
        this.uri = uri;
        this.originalUrl = originalUrl;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.scalable = scalable;
        this.maintainAspectRatio = maintainAspectRatio;
        this.responsive = responsive;
        this.apiFramework = apiFramework;
    }

    @Override
    public final URI getUri() {
        return this.uri;
    }

    @Override
    public final String getOriginalUrl() {
        return this.originalUrl;
    }

    @Override
    public final String getMimeType() {
        return this.mimeType;
    }

    @Override
    public final int getWidth() {
        return this.width;
    }

    @Override
    public final int getHeight() {
        return this.height;
    }

    @Override
    public final int getBitrate() {
        return this.bitrate;
    }

    @Override
    public final boolean isScalable() {
        return this.scalable;
    }

    @Override
    public final boolean maintainsAspectRatio() {
        return this.maintainAspectRatio;
    }

    @Override
    public final boolean isResponsive() {
        return this.responsive;
    }

    @Override
    public final String getApiFramework() {
        return this.apiFramework;
    }

    /**
     * getClass() is compared instead of instanceof, so an instance of any other AdAsset
     * implementation never equals an ImmutableAsset, even with identical getter values.
     */
    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ImmutableAsset that = (ImmutableAsset) o;

        if (width != that.width) return false;
        if (height != that.height) return false;
        if (bitrate != that.bitrate) return false;
        if (scalable != that.scalable) return false;
        if (maintainAspectRatio != that.maintainAspectRatio) return false;
        if (responsive != that.responsive) return false;

        // uri, originalUrl and mimeType are dereferenced directly here and in hashCode, so they
        // must be non-null for either method to work.
        if (!uri.equals(that.uri)) return false;
        if (!originalUrl.equals(that.originalUrl)) return false;
        if (!mimeType.equals(that.mimeType)) return false;

        return apiFramework != null ? apiFramework.equals(that.apiFramework) : that.apiFramework == null;
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier fold in field order. Booleans count as 1 or 0, and a null
        // apiFramework counts as 0, which keeps the result consistent with equals.
        int result = uri.hashCode();
        result = 31 * result + originalUrl.hashCode();
        result = 31 * result + mimeType.hashCode();
        result = 31 * result + width;
        result = 31 * result + height;
        result = 31 * result + bitrate;
        result = 31 * result + (scalable ? 1 : 0);
        result = 31 * result + (maintainAspectRatio ? 1 : 0);
        result = 31 * result + (responsive ? 1 : 0);
        result = 31 * result + (apiFramework != null ? apiFramework.hashCode() : 0);
        return result;
    }

    @Override
    public final String toString() {
        return "ImmutableAsset{" +
                "uri=" + uri +
                ", originalUrl='" + originalUrl + '\'' +
                ", mimeType='" + mimeType + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", bitrate=" + bitrate +
                ", scalable=" + scalable +
                ", maintainAspectRatio=" + maintainAspectRatio +
                ", responsive=" + responsive +
                ", apiFramework='" + apiFramework + '\'' +
                '}';
    }
}
