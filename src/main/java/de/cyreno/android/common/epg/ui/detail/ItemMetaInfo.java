/*
 * Builds the meta-info row of an EPG detail page from a broadcast, optionally with its show, or
 * from a show alone. It copies genre, location, duration and rating into the row's data binding.
 * Location comes from buildLocation, which joins country and year as far as they are present.
 */
package de.cyreno.android.common.epg.ui.detail;

import android.text.TextUtils;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.api.models.Show;
import de.cyreno.android.common.databinding.EpgDetailItemMetaInfoBinding;
import de.cyreno.em2016.R;

public final class ItemMetaInfo extends EpgDetailBindingItem {
	public final String genre;
	public final String location;
	public final int duration;
	public final float rating;
	public final boolean show_rating;

	public ItemMetaInfo(@NonNull final Broadcast broadcast, final Show show) {
		this.genre = broadcast.getCharakter();
		this.location = ItemMetaInfo.buildLocation(broadcast.getCountry(), broadcast.getYear());
		this.duration = broadcast.getDuration();

		// Without a show there is nothing to rate, so rating is zero and the rating view stays
		// hidden.
		if (show == null) {
			this.rating = 0;
			this.show_rating = false;
		} else {
			this.rating = show.getAvgRating();
			// Rating is shown only when at least one rating exists, so an average of zero with no
			// votes stays hidden.
			this.show_rating = show.getTotalRatings() > 0;
		}
	}

	public ItemMetaInfo(@NonNull final Show show) {
		this.genre = show.getCharakter();
		this.location = ItemMetaInfo.buildLocation(show.getCountry(), show.getYear());
		// A show on its own supplies no duration here, so zero is bound.
		this.duration = 0;
		this.rating = show.getAvgRating();
		this.show_rating = show.getTotalRatings() > 0;
	}

	@LayoutRes
	@Override
	public final int getLayoutResourceId() {
		return R.layout.epg_detail_item_meta_info;
	}

	@Override
	public final void onBindVariables(@NonNull final ViewDataBinding binding) {
		final EpgDetailItemMetaInfoBinding b = (EpgDetailItemMetaInfoBinding) binding;

		b.setGenre(this.genre);
		b.setLocation(this.location);
		b.setDurationMinutes(this.duration);
		b.setRating(this.rating);
		b.setShowRating(this.show_rating);
	}

	/**
	 * Example: ("DE", "2014") gives "DE, 2014", ("DE", "0") gives "DE", (null, "2014") gives
	 * "2014", and empty country and year give null. A year that is not numeric makes
	 * Integer.valueOf throw NumberFormatException whenever the year is non-empty.
	 */
	public static String buildLocation(final String country, final String year) {
		if (!TextUtils.isEmpty(country) && !TextUtils.isEmpty(year) && Integer.valueOf(year) > 0) {
			return String.format("%s, %s", country, year);
		} else if (!TextUtils.isEmpty(country)) {
			return country;
		} else if (!TextUtils.isEmpty(year) && Integer.valueOf(year) > 0) {
			return year;
		} else {
			return null;
		}
	}
}
