/*
 * Keeps the card's channel and a LiveData of the broadcast running now. attachBroadcastProvider
 * installs both click listeners, which read the channel and the broadcast's value only at tap
 * time, so setChannel may come before or after it. The broadcast child is looked up during the
 * attach call, so the view's children must already be inflated by then.
 */
package de.cyreno.android.common.livetv.ui.overview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.api.models.Channel;
import de.cyreno.em2016.R;

import java8.util.function.BiConsumer;
import java8.util.function.Consumer;

/**
 * The picture area of a live channel card: a tap plays the channel, a tap on its broadcast line
 * (the child {@code broadcastInfo}) opens the broadcast running now. The channel comes from the
 * card's binding.
 */
public class LiveStreamVideoView extends FrameLayout {
    @Nullable
    public Channel channel;

    @Nullable
    public LiveData<Broadcast> broadcast;

    public LiveStreamVideoView(Context context) {
        super(context);
    }

    public LiveStreamVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChannel(@Nullable final Channel channel) {
        this.channel = channel;
    }

    public void attachBroadcastProvider(final LiveData<Broadcast> broadcast,
                                        @Nullable final Consumer<Channel> onChannelClickListener,
                                        @Nullable final BiConsumer<Channel, Broadcast> onBroadcastClickListener) {
        this.broadcast = broadcast;
        // A tap with no channel yet, or with no listener, does nothing.
        setOnClickListener(v -> {
            if (channel != null && onChannelClickListener != null) onChannelClickListener.accept(channel);
        });
        final View broadcastInfo = findViewById(R.id.broadcastInfo);
        // Without a broadcastInfo child there is no broadcast tap, and only the card's own tap
        // works.
        if (broadcastInfo != null) {
            broadcastInfo.setOnClickListener(v -> {
                // The LiveData's current value is read without observing it, so a tap before its
                // first value is ignored.
                if (channel != null && broadcast.getValue() != null && onBroadcastClickListener != null)
                    onBroadcastClickListener.accept(channel, broadcast.getValue());
            });
        }
    }
}
