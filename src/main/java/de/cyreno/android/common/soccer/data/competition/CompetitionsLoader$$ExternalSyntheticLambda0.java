package de.cyreno.android.common.soccer.data.competition;

import de.cyreno.android.common.livetv.ui.LiveStreamState;
import de.cyreno.android.common.livetv.ui.livetv_player.LiveTvStatusFragment;

/**
 * classId is fixed at construction and picks the behaviour. Id 0 expects a Context; any other id
 * expects a LiveStreamState.
 */
public final /* synthetic */ class CompetitionsLoader$$ExternalSyntheticLambda0 implements kotlin.jvm.functions.Function1 {
    public final int classId;

    public CompetitionsLoader$$ExternalSyntheticLambda0(int classId) {
        this.classId = classId;
    }

    @Override // kotlin.jvm.functions.Function1
    public final java.lang.Object invoke(java.lang.Object obj) {
        // 0 creates a CompetitionsLoader, any other id checks for a loading live stream state
        switch (classId) {
            case 0:
                return new de.cyreno.android.common.soccer.data.competition.CompetitionsLoader((android.content.Context) obj);
            default: {
                LiveStreamState state = (LiveStreamState) obj;
                // triggers the static initialization of LiveTvStatusFragment
                // True only for the two ad states, buffering and requested playback. Every other
                // state, including null, gives false.
                return state == LiveStreamState.AD_REQUESTED || state == LiveStreamState.AD_SHOWING
                        || state == LiveStreamState.BUFFERING || state == LiveStreamState.PLAYBACK_REQUESTED;
            }
        }
    }
}
