/*
 * A Function0 whose invoke, for any lambdaId, re-syncs every channel pager of an EpgFragment (the
 * target) to the fragment's EPG time. Requests are staggered by each row's distance from the given
 * channel (the argument, possibly null). Each invocation takes a new animation group from the
 * adapter's counter and posts one EpgPagerTimeRequest per channel on the EPG event bus. Afterwards
 * it records the time on the adapter.
 */
package de.cyreno.android.common.reminder;


import de.cyreno.android.api.models.Channel;
import de.cyreno.android.common.epg.ui.EpgEvents;
import de.cyreno.android.common.epg.ui.adapter.EpgChannelAdapter;
import de.cyreno.android.common.epg.ui.fragments.EpgFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.joda.time.DateTime;

/**
 * Moves the EPG pages (its other branch, cancelling a reminder, is ReminderManager.cancelReminder).
 */
public final class ReminderManager$$ExternalSyntheticLambda0 implements Function0 {
    public final int lambdaId;
    public final Object target;
    public final Object argument;

    public ReminderManager$$ExternalSyntheticLambda0(int lambdaId, Object target, Object argument) {
        this.lambdaId = lambdaId;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        switch (lambdaId) {
            default: {
                // request all epg pages to move to the current epg time, delayed by their distance to the given channel
                EpgFragment fragment = (EpgFragment) this.target;
                Channel channel = (Channel) this.argument;
                EpgChannelAdapter listAdapter = fragment.listAdapter;
                DateTime epgTime = fragment.epgTime;
                // If the channel is null or not in the list, this stays 0, so delays fan out from
                // the first row.
                int selectedIndex = 0;
                // The loop does not break, so with duplicate entries the last match becomes the
                // selected row.
                for (int index = 0; index < listAdapter.channels.size(); index++) {
                    if (listAdapter.channels.get(index).equals(channel)) {
                        selectedIndex = index;
                    }
                }
                // The post-increment keeps the old value for this group and leaves the adapter's
                // counter one higher, and that higher value is sent as the current group.
                int animationGroup = listAdapter.currentAnimationGroup++;
                for (int index = 0; index < listAdapter.channels.size(); index++) {
                    // For example, with selected row 3, row 1 gets delay 100 and row 3 gets -1.
                    // With a null channel, row 0 gets 0 instead of -1.
                    int delay = index == selectedIndex && channel != null ? -1 : Math.abs(selectedIndex - index) * 50;
                    EpgEvents.EVENT_BUS.post(new EpgEvents.EpgPagerTimeRequest(listAdapter.channels.get(index),
                            epgTime, delay, animationGroup, listAdapter.currentAnimationGroup));
                }
                // The adapter's time is only updated after all requests are posted.
                listAdapter.epgTime = epgTime;
                // Function0 must return a value, so Unit stands for no result.
                return Unit.INSTANCE;
            }
        }
    }
}
