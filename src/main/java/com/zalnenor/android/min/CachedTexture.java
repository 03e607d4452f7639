package com.zalnenor.android.min;

import android.graphics.SurfaceTexture;

/**
 * The surface texture a player view rendered into, kept while the view is detached.
 */
public final class CachedTexture {

    public final SurfaceTexture surfaceTexture;

    public CachedTexture(final SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
    }
}
