/*
 * A RecyclerView item that displays a mobile ad. Its view type is the id AdSpanSizeLookup checks
 * to give ads a full grid row. Its factory builds a centred horizontal LinearLayout holding an
 * AdMediationLayout, set up with the mediation id and banner decoration. Holders are fully
 * configured when created, and binding adds nothing.
 */
package de.cyreno.android.common.ads.mobile.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import de.cyreno.android.common.ads.mobile.decoration.BannerAdDecoration;
import de.cyreno.android.common.ads.mobile.native_ads.NativeAdRenderer;
import de.cyreno.android.common.ui.recycler_view.BaseViewHolder;
import de.cyreno.android.common.ui.recycler_view.RecyclerViewItem;
import de.cyreno.android.common.ui.recycler_view.ViewHolderFactory;
import de.cyreno.em2016.R;

/**
 * Adapter Item class for a Banner Ad
 */
public final class MobileAdItem implements RecyclerViewItem {

    @NonNull
    public final BannerAdDecoration videoBannerDecoration;
    @NonNull
    public final String mediationId;
    @NonNull
    public final NativeAdRenderer nativeAdRenderer;

    public MobileAdItem(@NonNull BannerAdDecoration videoBannerDecoration, @NonNull NativeAdRenderer nativeAdRenderer, @NonNull final String mediationId) {
        this.mediationId = mediationId;
        this.nativeAdRenderer = nativeAdRenderer;
        this.videoBannerDecoration = videoBannerDecoration;
    }

    @Override
    public ViewHolderFactory getViewHolderFactory() {
        // A new factory is built on each call, carrying this item's mediation id and decoration.
        return new MobileAdViewHolderFactory(mediationId, nativeAdRenderer, videoBannerDecoration);
    }

    @Override
    public int getViewType() {
        return R.id.view_type_default_mobile_ad;
    }

    public static final class MobileAdViewHolderFactory implements ViewHolderFactory {
        public final String mediationId;
        public final BannerAdDecoration videoBannerDecoration;

        public MobileAdViewHolderFactory(@NonNull final String mediationId, @NonNull final NativeAdRenderer nativeAdRenderer, @NonNull BannerAdDecoration videoBannerDecoration) {
            // Only the mediation id and decoration are kept; the holder receives only these two.
            this.mediationId = mediationId;
            this.videoBannerDecoration = videoBannerDecoration;
        }

        @Override
        public BaseViewHolder createViewHolder(ViewGroup parent) {
            final Context context = parent.getContext();
            final LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER);
            // Full width, with the height following the ad's content.
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // allow the children to draw outside of the layout's padding and bounds
            layout.setClipToPadding(false);
            layout.setClipChildren(false);

            // default true; set to false to allow a ViewGroup to extend its draw bounds.
            parent.setClipToPadding(false);
            return new MobileAdViewHolder(layout, mediationId, videoBannerDecoration);
        }


    }

    public static final class MobileAdViewHolder extends BaseViewHolder {
        public MobileAdViewHolder(LinearLayout layout, String mediationId, BannerAdDecoration videoBannerDecoration) {
            super(layout);
            // add AdMediationLayout which is responsible for displaying mobile ads
            AdMediationLayout adMediationLayout = new AdMediationLayout(layout.getContext());
            adMediationLayout.setMediationId(mediationId);
            adMediationLayout.setVideoBannerDecoration(videoBannerDecoration);
            layout.addView(adMediationLayout);
        }

        /**
         * Empty because all setup happens at creation, so a recycled holder keeps the mediation id
         * it was built with.
         */
        @Override
        public final void onBind(@NonNull RecyclerViewItem item) {

        }
    }
}
