package com.zalnenor.android.min;

import android.view.View;
import android.view.ViewGroup;

/**
 * Fits the renderer of an asset (its size in pixels) into the space the player view gets: a
 * scalable asset fills the width, another one keeps its width unless that is too wide; the height
 * follows the aspect ratio when the asset keeps it. Without a size, the renderer fills the view.
 */
public final class ResizeFit {

    public final int width;
    public final int height;
    public final int screenWidth;
    public final int screenHeight;
    public final boolean scalable;
    public final boolean maintainAspectRatio;

    public ResizeFit(final int width, final int height, final int screenWidth, final int screenHeight,
                     final boolean scalable, final boolean maintainAspectRatio) {
        this.width = width;
        this.height = height;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.scalable = scalable;
        this.maintainAspectRatio = maintainAspectRatio;
    }

    /**
     * Writes the renderer's width and height for the given measure specs into size.
     */
    public void fit(final int widthMeasureSpec, final int heightMeasureSpec, final int[] size) {
        if (width <= 0 || height <= 0) {
            size[0] = ViewGroup.LayoutParams.MATCH_PARENT;
            size[1] = ViewGroup.LayoutParams.MATCH_PARENT;
            return;
        }
        final int available = View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED
                ? screenWidth : View.MeasureSpec.getSize(widthMeasureSpec);
        final int fittedWidth = scalable ? available : Math.min(width, available);
        final int fittedHeight = maintainAspectRatio ? (int) ((long) fittedWidth * height / width) : height;
        size[0] = fittedWidth;
        size[1] = Math.min(fittedHeight, screenHeight);
    }
}
