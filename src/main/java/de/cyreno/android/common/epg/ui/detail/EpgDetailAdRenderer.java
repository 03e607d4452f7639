/*
 * Decorates banner ads by placing them inside the EPG detail layout, and holds no state of its
 * own.
 */
package de.cyreno.android.common.epg.ui.detail;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import de.cyreno.android.common.ads.mobile.decoration.BannerAdDecoration;
import de.cyreno.android.common.ads.mobile.native_ads.NativeAdRenderer;
import de.cyreno.em2016.R;

public final class EpgDetailAdRenderer implements NativeAdRenderer, BannerAdDecoration {
	// region Overrides


	@NonNull
	@Override // BannerAdDecoration
	public final ViewGroup decorateAdView (@NonNull final ViewGroup adContainer) {
		// With attachToRoot true, the layout is added to adContainer and the root is returned, so
		// findViewById then finds the inner container view that will hold the ad.
		return (ViewGroup) LayoutInflater.from(adContainer.getContext())
				.inflate(R.layout.video_banner_epg_detail, adContainer, true)
				.findViewById(R.id.container);
	}

	// endregion
}
