/*
 * Fills the collapsing header with a horizontal strip of images. The header view holds a
 * RecyclerView and a background ImageView, and the adapter loads each URI with Universal Image
 * Loader. Each item is sized to the header height and the bitmap's aspect ratio. Subclasses supply
 * the data by setting imageUris and imageWidths on headerAdapter, and computed widths are cached
 * per position so a rebound item keeps its width.
 */
package de.cyreno.android.common.ui.activities;

import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.cyreno.em2016.R;

import java.util.List;

public abstract class ImageSliderHeaderActivity extends FixedHeaderActivity {
	public ImageView headerBackground;
	public HeaderAdapter headerAdapter;

	@Override
	public final View createHeaderView(ContentContainer parent) {
		final ViewGroup view = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_image_slider_header, parent, false);

		final RecyclerView list = view.findViewById(R.id.headerList);
		headerBackground = view.findViewById(R.id.headerBackground);

		list.setHasFixedSize(false);
		list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		// The adapter is kept in headerAdapter so subclasses can fill it with data later.
		list.setAdapter(headerAdapter = createHeaderAdapter());

		return view;
	}

	@Override
	public final int getHeaderHeight() {
		return getResources().getDimensionPixelSize(R.dimen.imageHeaderHeight);
	}

	@NonNull
	public HeaderAdapter createHeaderAdapter() {
		// Uses the same dimension as the header height, so image items fill the header vertically.
		return new HeaderAdapter(getResources().getDimensionPixelSize(R.dimen.imageHeaderHeight));
	}

	public static class HeaderAdapter extends RecyclerView.Adapter<HeaderItem> {
		public final int headerHeightPx;
		public List<String> imageUris;
		/**
		 * Cached item widths in pixels, keyed by position; 0 means not computed yet.
		 */
		public SparseIntArray imageWidths;

		public HeaderAdapter(int headerHeightPx) {
			this.headerHeightPx = headerHeightPx;
		}

		@Override
		public int getItemCount() {
			return imageUris == null ? 0 : imageUris.size();
		}

		@Override
		public void onBindViewHolder(final HeaderItem holder, int position) {
			// Every item but the last shows a separator.
			holder.separator.setVisibility(position == imageUris.size() - 1 ? View.GONE : View.VISIBLE);
			// Clears the previous image so a recycled holder shows no old picture while the new
			// load runs.
			holder.image.setImageDrawable(null);
			final int boundPosition = position;
			ImageLoader.getInstance().loadImage(imageUris.get(position), new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(final String imageUri, final View view, @Nullable final Bitmap loadedImage) {
					// The holder may have been rebound to another position before this load finished.
					if (holder.getAdapterPosition() != boundPosition) {
						return;
					}
					if (loadedImage == null) {
						// A failed load stores width 0, so a later successful load computes the
						// width again.
						imageWidths.put(boundPosition, 0);
						holder.image.setImageDrawable(null);
						return;
					}

					final ImageView image = holder.image;

					int width = imageWidths.get(boundPosition);
					if (width == 0) {
						// For example, a 300 px header and an 800x600 bitmap give ratio 1.333 and
						// width 400.
						final float ratio = (float) loadedImage.getWidth() / loadedImage.getHeight();
						width = (int) (headerHeightPx * ratio);

						imageWidths.put(boundPosition, width);
					}

					final ViewGroup.LayoutParams lp = image.getLayoutParams();
					lp.width = width;
					image.setLayoutParams(lp);

					image.setImageBitmap(loadedImage);
				}
			});
		}

		@Override
		@NonNull
		public HeaderItem onCreateViewHolder(ViewGroup parent, int viewType) {
			final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			final View v = inflater.inflate(R.layout.image_header_item, parent, false);
			return new HeaderItem(v);
		}

	}

	/**
	 * image_header_item must contain views with the ids image and separator.
	 */
	public static class HeaderItem extends RecyclerView.ViewHolder {
		public final ImageView image;
		public final View separator;

		public HeaderItem(View v) {
			super(v);
			image = v.findViewById(R.id.image);
			separator = v.findViewById(R.id.separator);
		}
	}

}
