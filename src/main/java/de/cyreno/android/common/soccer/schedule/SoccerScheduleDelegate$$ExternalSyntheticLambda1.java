package de.cyreno.android.common.soccer.schedule;

import de.cyreno.android.common.livetv.ui.livetv_player.LiveTvPlayerFragment;

import java.util.Collection;

import java8.util.function.Consumer;

/**
 * Shared consumer: kind 0 adds games to a schedule adapter, any other kind
 * sets the active audio track of a live TV stream.
 */
public final class SoccerScheduleDelegate$$ExternalSyntheticLambda1 implements Consumer {
    public final int kind;
    public final Object target;

    public SoccerScheduleDelegate$$ExternalSyntheticLambda1(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        // kind decides how both target and obj are cast. Kind 0 needs an adapter and a collection;
        // any other kind needs a String and a StreamContext. A wrong pairing throws
        // ClassCastException.
        switch (kind) {
            case 0:
                ((SoccerScheduleAdapter) target).addGames((Collection) obj);
                return;
            default:
                LiveTvPlayerFragment.StreamContext streamContext = (LiveTvPlayerFragment.StreamContext) obj;
                streamContext.getPlayerAdapter().setActiveAudioTrack((String) target);
                return;
        }
    }
}
