/*
 * Text view that tells when a broadcast airs on a given channel. It redraws whenever broadcast or
 * channel is set, and on each UITimeUpdateEvent from the application event bus while it is
 * attached to a window. It is hidden when either value is missing or the broadcast has already
 * ended. Otherwise it shows a running-now text with the channel name, or a future text with the
 * start time as HH:mm and the channel name.
 */
package de.cyreno.android.common.epg.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.api.models.Channel;
import de.cyreno.android.common.app.BaseApplication;
import de.cyreno.android.common.helper.DateUtil;
import de.cyreno.android.common.ui.UITimeUpdateEvent;
import de.cyreno.em2016.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

public class BroadcastStarttimeView extends TextView {
    public Broadcast broadcast;
    public Channel channel;

    public BroadcastStarttimeView(Context context) {
        super(context);
        init();
    }

    public BroadcastStarttimeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public BroadcastStarttimeView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init();
    }

    /**
     * In the layout editor, empty Broadcast and Channel objects are set so that the preview goes
     * through the same rendering path.
     */
    public final void init() {
        if (isInEditMode()) {
            Broadcast broadcast = new Broadcast();
            Channel channel = new Channel();
            setBroadcast(broadcast);
            setChannel(channel);
        }
    }

    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus eventBus = BaseApplication.EVENT_BUS;
        // The guard keeps a reattached view from registering twice, which EventBus rejects with an
        // exception.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    public final void onDetachedFromWindow() {
        EventBus eventBus = BaseApplication.EVENT_BUS;
        // Unregistering on detach keeps the bus from holding a reference to the view and from
        // sending it time events once it is off screen.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        super.onDetachedFromWindow();
    }

    /**
     * MAIN thread mode is required because onUpdateView changes the text and visibility of the
     * view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UITimeUpdateEvent event) {
        onUpdateView();
    }

    public final void onUpdateView() {
        DateTime dateTime = new DateTime();
        Broadcast broadcast = this.broadcast;
        // 8 is View.GONE and 0 is View.VISIBLE. For example, an end time of 20:00 checked at 20:05
        // hides the view.
        if (broadcast == null || this.channel == null || broadcast.getEndtime().isBefore(dateTime)) {
            setVisibility(8);
            return;
        }
        // A broadcast that is airing now shows only the channel name; a later one also shows its
        // start time.
        if (this.broadcast.runsDuringTime(dateTime)) {
            setText(getContext().getString(R.string.broadcast_running_on_other_channel, new Object[]{this.channel.getName()}));
        } else {
            // For example, a broadcast that starts at 20:15 fills the format with "20:15" and then
            // the channel name.
            setText(getContext().getString(R.string.broadcast_running_on_channel_future, new Object[]{DateUtil.toLocalString("HH:mm", this.broadcast.getStarttime()), this.channel.getName()}));
        }
        setVisibility(0);
    }

    public void setBroadcast(Broadcast broadcast) {
        this.broadcast = broadcast;
        onUpdateView();
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
        onUpdateView();
    }
}
