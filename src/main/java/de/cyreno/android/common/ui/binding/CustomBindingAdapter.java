/*
 * Data binding adapters that let layout XML drive view visibility, opening external links, image
 * loading and date or time text. The image adapters pass every URL through loadImageInternal,
 * which chooses Universal Image Loader options by the view's scale type. The text adapters share
 * setText, which also hides empty labels that are not input fields. Time text is built with
 * DateUtil and the shared HH:mm formatter.
 */
package de.cyreno.android.common.ui.binding;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BindingAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.cyreno.android.common.helper.DateUtil;
import de.cyreno.android.common.helper.images.ImageUtil;
import de.cyreno.android.common.ui.util.TintedImageLoadingListener;
import de.cyreno.em2016.R;
import de.tv.android.util.DimensionsKt;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;

public final class CustomBindingAdapter {

	/**
	 * Shared by timeIntervalText for both ends of an interval, so the two times render as
	 * two-digit hours and minutes, such as 18:00 and 20:00.
	 */
	public static final DateTimeFormatter timeFormatter = DateUtil.getLocalFormatter("HH:mm");

	@BindingAdapter("goneIfNull")
	public static void goneIfNUll(@NonNull final View v, final Object value) {
		// Only null hides the view; an empty string or a zero still counts as a value and leaves
		// the view visible.
		v.setVisibility(value == null ? View.GONE : View.VISIBLE);
	}

	@BindingAdapter("externalUrl")
	public static void externalUrl(@NonNull final View view, @Nullable final String url) {
		// With a null or empty URL no listener is attached, so the view gets no click behaviour
		// from this adapter.
		if(!TextUtils.isEmpty(url)) {
			view.setOnClickListener(v -> {
				// Opens the parsed URI in whichever app handles ACTION_VIEW for it, started from
				// the clicked view's context.
				final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				v.getContext().startActivity(intent);
			});
		}
	}

	@BindingAdapter("loadImage")
	public static void loadImage(@NonNull final ImageView imageView, final Object data) {
		// An Integer is taken as a drawable resource id. Strings and URIs go through the loader,
		// drawables and bitmaps are set directly, and anything else, including null, clears the
		// image.
		if(data instanceof Integer) {
			imageView.setImageResource((Integer)data);
		}
		else if(data instanceof String) {
			loadImage((String)data, imageView);
		}
		else if(data instanceof Uri) {
			loadImage(data.toString(), imageView);
		}
		else if(data instanceof Drawable) {
			imageView.setImageDrawable((Drawable)data);
		}
		else if(data instanceof Bitmap) {
			imageView.setImageBitmap((Bitmap)data);
		}
		else {
			imageView.setImageDrawable(null);
		}
	}

	/**
	 * Loads at full display density with no listener.
	 */
	public static void loadImage(final String imageUrl, @NonNull final ImageView imageView) {
		loadImageInternal(imageView, imageUrl, 1, null);
	}

	@BindingAdapter({"loadImage", "fallbackImage", "fallbackImageTint"})
	public static void loadImage(@NonNull final ImageView imageView, final String imageUrl, final String fallbackImageUrl, @ColorInt final int tint) {
		// reset
		imageView.setColorFilter(null);

		// A null or empty URL switches to the fallback image, loaded at half density with a
		// listener built from the tint colour.
		if(imageUrl == null || imageUrl.isEmpty()) {
			loadImageInternal(imageView, fallbackImageUrl, 2, new TintedImageLoadingListener(tint));
		}
		else {
			loadImageInternal(imageView, imageUrl, 1, null);
		}
	}

	public static void loadImageInternal(@NonNull final ImageView imageView, final String imageUrl, final int divisor, @Nullable final TintedImageLoadingListener listener) {
		// Only CENTER and CENTER_INSIDE views get a bitmap preprocessing step, since neither scale
		// type enlarges a small bitmap. Every other scale type hands the URL straight to the
		// loader's default options.
		switch(imageView.getScaleType()) {
			case CENTER:
			case CENTER_INSIDE:
				// Screen density is divided by divisor. On a screen with density 3.0, the fallback
				// path (divisor 2) passes 1.5 to the preprocessor and the normal path passes 3.0.
				final float density = Resources.getSystem().getDisplayMetrics().density / divisor;
				final ImageUtil imageUtil = new ImageUtil(imageView.getContext().getApplicationContext());
				// Caches on disk and in memory, and clears the view before loading so an old image
				// does not show while the new one arrives. Each decoded bitmap is passed to
				// resizeAndTintBitmap with that density.
				final DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).resetViewBeforeLoading(true)
				                                                                                 .preProcessor(bmp -> imageUtil.resizeAndTintBitmap(bmp, density)).build();
				ImageLoader.getInstance().displayImage(imageUrl, imageView, displayImageOptions, listener);
				break;
			default:
				ImageLoader.getInstance().displayImage(imageUrl, imageView, listener);
				break;
		}
	}

	@BindingAdapter({"setText"})
	public static void setText(@NonNull final TextView textView, final String text) {
		textView.setText(text);

		// An EditText keeps its visibility so an emptied input field stays on screen; other text
		// views are hidden when the text is null or empty.
		if(!(textView instanceof EditText)) {
			textView.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
		}
	}

	@BindingAdapter({"setText", "setVisibility"})
	public static void setTextAndVisibility(@NonNull final TextView textView, final String text, final int visibility) {
		textView.setText(text);
		textView.setVisibility(visibility);
	}

	@BindingAdapter({"setVisibility"})
	public static void setVisibility(@NonNull final View view, final boolean isVisible) {
		// False means GONE rather than INVISIBLE, so the view also gives up its layout space.
		view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	@BindingAdapter({"setTextTime", "setTextTimeFormat", "setTextTimeCustomFormat"})
	public static void setTimeFormat(@NonNull final TextView textView, @Nullable final DateTime dateTime, @NonNull final String pattern, @NonNull final String dayFallbackPattern) {
		// A null time clears the text, which through setText also hides the view.
		if(dateTime == null) {
			setText(textView, null);
			return;
		}

		//relative date first part
		final Context context = textView.getContext();
		// A relative day name is used when DateUtil returns one for this date; otherwise the date
		// is formatted with the fallback pattern.
		String text = DateUtil.getRelativeDayName(context, dateTime);
		if(text == null) {
			text = DateUtil.toLocalString(dayFallbackPattern, dateTime);
		}

		//date/time pattern part (if not empty)
		if(!TextUtils.isEmpty(pattern)) {
			// The pattern output is appended with no separator, so any space between the day part
			// and the time must be written into one of the patterns.
			text = new StringBuilder(text).append(DateUtil.toLocalString(pattern, dateTime)).toString();
		}

		setText(textView, text);
	}

	@BindingAdapter({"setTextTime", "setTextTimeFormat"})
	public static void setTimeFormat(@NonNull final TextView textView, @Nullable final DateTime dateTime, @NonNull final String pattern) {
		textView.setText(DateUtil.toLocalString(pattern, dateTime));
	}

	@BindingAdapter(value = {"startTime", "endTime" })
	public static void timeIntervalText(@NonNull final TextView textView, final DateTime startTime, final DateTime endTime) {
		String intervalText = "";

		// Both ends are needed; if either is null the text is emptied rather than half filled.
		if(startTime != null && endTime != null){
			final Context context = textView.getContext();
			intervalText = context.getString(R.string.time_interval, startTime.toString(timeFormatter), endTime.toString(timeFormatter));
		}

		textView.setText(intervalText);
	}

	@BindingAdapter({"textShadowColor", "textShadowDy", "textShadowDx"})
	public static void setShadow(@NonNull final TextView view, final int color, final int dy, final int radius) {
		// a radius of 0 would remove the shadow, so fall back to 1px
		final float radiusPx = radius == 0 ? 1 : DimensionsKt.getPx(radius);
		final float dyPx = DimensionsKt.getPx(dy);

		// The horizontal offset passed is always getPx(0), and dy is converted from the bound
		// value to pixels.
		view.setShadowLayer(radiusPx, DimensionsKt.getPx(0), dyPx, color);
	}
}
