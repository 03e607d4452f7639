package de.cyreno.android.common.helper.images;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/**
 * Bitmap scaling for loaded images.
 */
public final class ImageUtil
{
	@NonNull
	public final Context context;

	public ImageUtil(@NonNull final Context context)
	{
		this.context = context;
	}

	/**
	 * Scales a bitmap by the given density, e.g. a 10x10 image at density 1.5 becomes 15x15.
	 */
	public Bitmap resizeAndTintBitmap(@NonNull final Bitmap bitmap, final float density)
	{
		final int width = Math.max(1, Math.round(bitmap.getWidth() * density));
		final int height = Math.max(1, Math.round(bitmap.getHeight() * density));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Scales a bitmap to fit a square of the given size, keeping its aspect ratio.
	 */
	public static Bitmap scaleInBounds(final int bounds, @NonNull final Bitmap bitmap)
	{
		final float scale = Math.min(bounds / (float) bitmap.getWidth(), bounds / (float) bitmap.getHeight());
		final int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
		final int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
