package com.zalnenor.android.min;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

/**
 * Hands the view's surface texture to its consumer (the player's surface target) when it becomes
 * available, and null when it is destroyed.
 */
public final class ReportingSurfaceTextureListener implements TextureView.SurfaceTextureListener {

    public final Callback<CachedTexture> reportConsumer;

    public ReportingSurfaceTextureListener(final Callback<CachedTexture> reportConsumer) {
        this.reportConsumer = reportConsumer;
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
        reportConsumer.accept(new CachedTexture(surface));
    }

    @Override
    public void onSurfaceTextureSizeChanged(final SurfaceTexture surface, final int width, final int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(final SurfaceTexture surface) {
        reportConsumer.accept(null);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(final SurfaceTexture surface) {
    }
}
