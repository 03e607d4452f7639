/*
 * Adapter showing one row per live TV channel in data, bound to cast_controller_item. The public
 * fields must be assigned before rows are bound, because binding passes them into every row.
 */
package de.cyreno.android.common.cast.controller;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.api.models.Channel;
import de.cyreno.android.common.databinding.CastControllerItemBinding;
import de.cyreno.android.common.livetv.data.LiveTvChannels;
import de.cyreno.android.common.ui.util.view_holder.BoundItemAdapter;
import de.cyreno.em2016.R;

import java.util.ArrayList;

import java8.util.function.Consumer;
import java8.util.function.Function;

public final class CastControllerAdapter extends BoundItemAdapter
{
    
    /**
     * Filled by the caller; its size is the item count, so change notifications are the caller's
     * duty.
     */
    @NonNull public final ArrayList<LiveTvChannels.LiveTvChannel> data = new ArrayList<>();
    
    public LifecycleOwner lifecycleOwner;
    /**
     * Applied on every bind, so rebinding a row asks for a fresh broadcast LiveData for that
     * channel.
     */
    public Function<Channel, LiveData<Broadcast>> currentBroadcastGetter;
    /**
     * The same LiveData goes to every row, so each row can compare it with its own channel.
     */
    public LiveData<Channel> castingChannel;
    public LiveData<String> castDeviceName;
    public Consumer<LiveTvChannels.LiveTvChannel> onChannelSelectedListener;
    
    @Override
    public int getLayoutResourceId () {
        return R.layout.cast_controller_item;
    }
    @Override
    public void onBindVariables (@NonNull final ViewDataBinding binding, final int position)
    {
        final CastControllerItemBinding itemBinding = (CastControllerItemBinding) binding;
        final LiveTvChannels.LiveTvChannel channel = data.get(position);
        itemBinding.setLifecycleOwner(lifecycleOwner);
        itemBinding.setChannel(channel);
        itemBinding.setBroadcast(currentBroadcastGetter.apply(channel.channel));
        itemBinding.setCastingChannel(castingChannel);
        itemBinding.setCastDeviceName(castDeviceName);
        // The lambda reads the field when a row is selected, not when it is bound, so swapping the
        // listener later also affects rows already on screen.
        itemBinding.setOnChannelSelectedListener(selectedChannel -> onChannelSelectedListener.accept(selectedChannel));
    }
    @Override
    public int getItemCount () {
        return data.size();
    }
}
