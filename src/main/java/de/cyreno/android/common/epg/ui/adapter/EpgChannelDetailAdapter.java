/*
 * Binds one channel's broadcasts to detail rows: the whole row opens the broadcast's detail page,
 * and a watch button starts the channel's live stream. A broadcast counts as live when it runs at
 * the moment of binding and live TV is enabled; both checks are made again on each bind. The
 * broadcasts list is public and is replaced or filled by its owner, who must notify the adapter of
 * changes.
 */
package de.cyreno.android.common.epg.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.api.models.Channel;
import de.cyreno.android.common.app.IntentNavigationTarget;
import de.cyreno.android.common.app.NavigationKt;
import de.cyreno.android.common.databinding.EpgChannelDetailItemBinding;
import de.cyreno.android.common.epg.ui.EpgUtils;
import de.cyreno.android.common.helper.Futures;
import de.cyreno.android.common.livetv.LiveStreamUtils;
import de.cyreno.em2016.R;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * The broadcasts of a channel page. A broadcast opens its detail; the running one, where live TV
 * is on, starts the channel's stream.
 */
public final class EpgChannelDetailAdapter extends RecyclerView.Adapter<EpgChannelDetailAdapter.BroadcastItemHolder> {
    @NonNull public final Context context;
    @NonNull public final Channel channel;
    @NonNull public final LiveStreamUtils liveStreamUtils;
    @NonNull public List<Broadcast> broadcasts = new ArrayList<>();

    public EpgChannelDetailAdapter(@NonNull Context context, @NonNull Channel channel) {
        this.context = context;
        this.channel = channel;
        // One helper per adapter, created from the given context and reused for every row.
        this.liveStreamUtils = new LiveStreamUtils(context);
    }

    @NonNull
    @Override
    public BroadcastItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BroadcastItemHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.epg_channel_detail_item, parent, false, null));
    }

    @Override
    public void onBindViewHolder(@NonNull BroadcastItemHolder holder, int position) {
        final Broadcast broadcast = broadcasts.get(position);
        // Computed per bind: a row stays live, or not, until it is bound again.
        final boolean live = broadcast.runsDuringTime(new DateTime()) && liveStreamUtils.isLiveTvEnabled();
        holder.binding.setBroadcast(broadcast);
        holder.binding.setLive(live);
        holder.binding.getRoot().setOnClickListener(v -> EpgUtils.openDetailView(v.getContext(), broadcast, channel));
        // A live row gets a listener that requests the player intent and, once that completes,
        // navigates to it through Futures.uiExecutor; other rows get null, which clears a listener
        // left from an earlier live bind of this recycled holder.
        holder.binding.btnWatchLive.setOnClickListener(live ? v -> liveStreamUtils.requestPlayerIntent(context, channel, false)
                .thenAcceptAsync(intent -> NavigationKt.navigate(context, new IntentNavigationTarget(intent)), Futures::uiExecutor) : null);
    }

    @Override
    public int getItemCount() {
        return broadcasts.size();
    }

    public final class BroadcastItemHolder extends RecyclerView.ViewHolder {
        public final EpgChannelDetailItemBinding binding;
        public final EpgChannelDetailAdapter channelDetailAdapter = EpgChannelDetailAdapter.this;

        public BroadcastItemHolder(EpgChannelDetailItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
