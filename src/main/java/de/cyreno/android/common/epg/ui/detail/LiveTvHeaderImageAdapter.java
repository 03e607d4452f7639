/*
 * Adapts the image slider header for a live TV detail page. Position 0 gets its own layout with a
 * play icon and a click target, and every other position uses the base header item. When the first
 * item is bound while the given broadcast is on air, the icon gets the channel and broadcast. A
 * click on it then requests a player intent for the channel and navigates to it. The base binding
 * runs for every position afterwards.
 */
package de.cyreno.android.common.epg.ui.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.api.models.Channel;
import de.cyreno.android.common.app.IntentNavigationTarget;
import de.cyreno.android.common.app.NavigationKt;
import de.cyreno.android.common.helper.Futures;
import de.cyreno.android.common.livetv.LiveStreamUtils;
import de.cyreno.android.common.livetv.ui.views.LiveStreamPlayIcon;
import de.cyreno.android.common.ui.activities.ImageSliderHeaderActivity;
import de.cyreno.em2016.R;

import org.joda.time.DateTime;

public final class LiveTvHeaderImageAdapter extends ImageSliderHeaderActivity.HeaderAdapter {

    public final Broadcast broadcast;
    public final Channel channel;

    public LiveTvHeaderImageAdapter(final Context context, final Broadcast broadcast, final Channel channel) {
        // The base adapter receives the header height in pixels, read from the imageHeaderHeight
        // dimension.
        super(context.getResources().getDimensionPixelSize(R.dimen.imageHeaderHeight));
        this.broadcast = broadcast;
        this.channel = channel;
    }

    @Override
    public int getItemViewType(final int position) {
        // Only position 0 maps to view type 0, the type that onCreateViewHolder builds as a
        // FirstHeaderItem; all other positions are type 1.
        return position == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(final ImageSliderHeaderActivity.HeaderItem holder, final int position) {
        if (position == 0) {
            // The cast holds because position 0 always has view type 0 and so was created as a
            // FirstHeaderItem.
            final FirstHeaderItem item = (FirstHeaderItem) holder;
            // The play icon is only wired up while the broadcast is running
            if (channel != null && broadcast != null && broadcast.runsDuringTime(new DateTime())) {
                item.icon.setChannel(channel);
                item.icon.setBroadcast(broadcast);
                // A click asks for the channel's player intent and opens it on the main thread.
                item.clickTarget.setOnClickListener(v -> new LiveStreamUtils(v.getContext()).requestPlayerIntent(v.getContext(), channel, false)
                        .thenAcceptAsync(intent -> NavigationKt.navigate(v.getContext(), new IntentNavigationTarget(intent)), Futures::uiExecutor));
            }
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public ImageSliderHeaderActivity.HeaderItem onCreateViewHolder(final ViewGroup parent, final int viewType) {
        if (viewType == 0) {
            return new FirstHeaderItem(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.image_header_item_livetv, parent, false));
        }
        // Type 1 and any other type get the plain base header item.
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Looks up the click target and play icon once, when the holder is created, so binding only
     * has to set data on them.
     */
    public final class FirstHeaderItem extends ImageSliderHeaderActivity.HeaderItem {

        public final LiveStreamPlayIcon icon;
        public final View clickTarget;

        public FirstHeaderItem(final View itemView) {
            super(itemView);
            clickTarget = itemView.findViewById(R.id.clickTarget);
            icon = (LiveStreamPlayIcon) itemView.findViewById(R.id.playIcon);
        }
    }
}
