package de.cyreno.android.common.epg.ui;

import androidx.annotation.Nullable;

import de.cyreno.android.api.models.Channel;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

/**
 * Events of the TV guide: the time picker and the channel rows ask for a new guide time, the guide
 * tells each row to move to it and reports newly loaded data.
 */
public final class EpgEvents {

    public static final EventBus EVENT_BUS = new EventBus();

    /**
     * Asks every guide screen to show the given time. sender is the channel whose row was moved
     * by the user, or null when the time picker sent it.
     */
    public static final class EpgTimeRequest {
        @Nullable public final Channel sender;
        public final DateTime epgTime;

        public EpgTimeRequest(@Nullable Channel sender, DateTime epgTime) {
            this.sender = sender;
            this.epgTime = epgTime;
        }
    }

    /**
     * A channel row is being dragged; currentTime is the time it shows at the moment.
     */
    public static final class EpgTimeDrag {
        public final DateTime currentTime;

        public EpgTimeDrag(DateTime currentTime) {
            this.currentTime = currentTime;
        }
    }

    /**
     * Tells the row of channel to move to epgTime after delay ms (-1: at once, without animation).
     * Rows drop a request whose animationGroup is older than the latest one they have seen.
     */
    public static final class EpgPagerTimeRequest {
        public final Channel channel;
        public final DateTime epgTime;
        public final int delay;
        public final int animationGroup;
        public final int currentAnimationGroup;

        public EpgPagerTimeRequest(Channel channel, DateTime epgTime, int delay, int animationGroup,
                                   int currentAnimationGroup) {
            this.channel = channel;
            this.epgTime = epgTime;
            this.delay = delay;
            this.animationGroup = animationGroup;
            this.currentAnimationGroup = currentAnimationGroup;
        }
    }

    /**
     * The broadcasts of channel were (re)loaded.
     */
    public static final class EpgDataChange {
        public final Channel channel;

        public EpgDataChange(Channel channel) {
            this.channel = channel;
        }
    }

    private EpgEvents() {}
}
