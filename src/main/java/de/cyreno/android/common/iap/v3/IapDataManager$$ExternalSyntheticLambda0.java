/*
 * Maps a Context to a new IapDataManager when built with id 0, or a Pair to its first element as a
 * Channel otherwise. One instance can serve either role, depending on its id.
 */
package de.cyreno.android.common.iap.v3;

import android.content.Context;

import androidx.core.util.Pair;

import de.cyreno.android.api.models.Channel;
import de.cyreno.android.common.livetv.ui.livetv_player.LiveTvChannelSelectionFragment;

import kotlin.jvm.functions.Function1;

public final class IapDataManager$$ExternalSyntheticLambda0 implements Function1 {
    public final int $r8$classId;

    public IapDataManager$$ExternalSyntheticLambda0(int i) {
        this.$r8$classId = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // Only 0 is a distinct case, so every other id falls through to the Pair branch.
        switch (this.$r8$classId) {
            case 0:
                return new IapDataManager((Context) obj);
            default:
                Pair pair = (Pair) obj;
                // A null Pair gives null instead of throwing; a non-null Pair whose first element
                // is null also yields null.
                return pair == null ? null : (Channel) pair.first;
        }
    }
}
