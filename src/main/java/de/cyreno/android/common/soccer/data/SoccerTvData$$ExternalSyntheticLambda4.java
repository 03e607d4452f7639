/*
 * Maps a channel to its id. The switch on the constructor's integer has only a default branch, so
 * every value gives the same result.
 */
package de.cyreno.android.common.soccer.data;

import de.cyreno.android.api.models.Channel;

import java8.util.function.Function;

public final class SoccerTvData$$ExternalSyntheticLambda4 implements Function {
    public final int classId;

    public SoccerTvData$$ExternalSyntheticLambda4(int classId) {
        this.classId = classId;
    }

    @Override // java8.util.function.Function
    public final Object apply(Object obj) {
        switch (this.classId) {
            default:
                return ((Channel) obj).getId();
        }
    }
}
