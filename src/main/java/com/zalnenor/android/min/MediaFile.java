/*
 * Immutable value holding one media file's URL, MIME type, size, bitrate, scaling flags and API
 * framework, with equals, hashCode and toString built over all eight fields.
 */
package com.zalnenor.android.min;


/**
 * Helper class that represents a media file encoding.
 */
public final class MediaFile {

    public final String url;

    public final String mimeType;

    public final int width;

    public final int height;

    public final int bitrate;

    public final boolean scalable;

    public final boolean maintainAspectRatio;

    public final String apiFramework;

    /**
     * Stores each argument as given with no checks, so null strings and zero or negative numbers
     * are accepted; equals and hashCode treat the strings null-safely.
     */
    public MediaFile(final String url, final String mimeType, final int width, final int height,
                     final int bitrate, final boolean scalable, final boolean maintainAspectRatio,
                     final String apiFramework) {
        this.url = url;
        this.mimeType = mimeType;

        this.width = width;
        this.height = height;

        this.bitrate = bitrate;

        this.scalable = scalable;
        this.maintainAspectRatio = maintainAspectRatio;

        this.apiFramework = apiFramework;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final MediaFile mediaFile = (MediaFile) o;

        // The cheap primitive fields are compared first; the three strings follow, and two nulls
        // count as equal.
        if (width != mediaFile.width) {
            return false;
        }
        if (height != mediaFile.height) {
            return false;
        }
        if (bitrate != mediaFile.bitrate) {
            return false;
        }
        if (scalable != mediaFile.scalable) {
            return false;
        }
        if (maintainAspectRatio != mediaFile.maintainAspectRatio) {
            return false;
        }
        if (url != null ? !url.equals(mediaFile.url) : mediaFile.url != null) {
            return false;
        }
        if (mimeType != null ? !mimeType.equals(mediaFile.mimeType) : mediaFile.mimeType != null) {
            return false;
        }
        return apiFramework != null ? apiFramework.equals(mediaFile.apiFramework) : mediaFile.apiFramework == null;

    }

    @Override
    public final int hashCode() {
        // Uses the same fields as equals, so equal objects hash equally; int overflow in the
        // 31-multiplier scheme just wraps.
        int hash = url != null ? url.hashCode() : 0;
        hash = 31 * hash + (mimeType != null ? mimeType.hashCode() : 0);
        hash = 31 * hash + width;
        hash = 31 * hash + height;
        hash = 31 * hash + bitrate;
        hash = 31 * hash + (scalable ? 1 : 0);
        hash = 31 * hash + (maintainAspectRatio ? 1 : 0);
        // This constant 0 adds nothing, but the line still multiplies the running hash by 31, so
        // removing it would change every hash value.
        hash = 31 * hash + 0;
        hash = 31 * hash + (apiFramework != null ? apiFramework.hashCode() : 0);
        return hash;
    }

    @Override
    public final String toString() {
        // responsive is always printed as false; no field backs it.
        return new StringBuilder("MediaFile{url='").append(url).append('\'')
                .append(", mimeType='").append(mimeType).append('\'')
                .append(", width=").append(width)
                .append(", height=").append(height)
                .append(", bitrate=").append(bitrate)
                .append(", scalable=").append(scalable)
                .append(", maintainAspectRatio=").append(maintainAspectRatio)
                .append(", responsive=").append(false)
                .append(", apiFramework='").append(apiFramework).append('\'')
                .append('}').toString();
    }
}
