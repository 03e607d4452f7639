/*
 * After Universal Image Loader finishes loading into a view, an ImageView gets a colour filter in
 * the tint.
 */
package de.cyreno.android.common.ui.util;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorInt;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Tints an image view with the given colour once its image has loaded.
 */
public class TintedImageLoadingListener extends SimpleImageLoadingListener
{
	@ColorInt
	public final int tint;

	public TintedImageLoadingListener(@ColorInt final int tint)
	{
		this.tint = tint;
	}

	@Override
	public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage)
	{
		// Other kinds of view are left unchanged. SRC_IN keeps each pixel's alpha and replaces its
		// colour with the tint, so a shape icon becomes a solid shape in the tint.
		if (view instanceof ImageView) {
			((ImageView) view).setColorFilter(tint, PorterDuff.Mode.SRC_IN);
		}
	}
}
