package com.zalnenor.android.min;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

/**
 * Stores the view's surface texture when it becomes available and keeps it when the view is
 * detached (returning false from onSurfaceTextureDestroyed), so it can be put back on attach.
 */
public final class RecyclingSurfaceTextureListener implements TextureView.SurfaceTextureListener {

    public final BaseAdView view;
    public final TextureStore store;

    public RecyclingSurfaceTextureListener(final BaseAdView view, final TextureStore store) {
        this.view = view;
        this.store = store;
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
        store.put(view, new CachedTexture(surface));
    }

    @Override
    public void onSurfaceTextureSizeChanged(final SurfaceTexture surface, final int width, final int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(final SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(final SurfaceTexture surface) {
    }
}
