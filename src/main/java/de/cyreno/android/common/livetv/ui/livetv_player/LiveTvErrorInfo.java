package de.cyreno.android.common.livetv.ui.livetv_player;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.ExoPlaybackException;

/**
 * A playback error of the player, told by a short hash of the error's class and the player's error
 * type, so that a message the user reports can be matched to the tracked one.
 */
public final class LiveTvErrorInfo {
    @NonNull
    public final Context context;
    @NonNull
    public final Exception error;
    @NonNull
    public final String classHash;
    public final int errorCode;

    public LiveTvErrorInfo(@NonNull final Context context, @NonNull final Exception error) {
        this.context = context;
        this.error = error;
        this.classHash = Integer.toHexString(error.getClass().getName().hashCode());
        this.errorCode = error instanceof ExoPlaybackException ? ((ExoPlaybackException) error).type : -1;
    }

    @NonNull
    public String toLogString() {
        return classHash + "/" + errorCode + " " + error.getClass().getSimpleName() + ": " + error.getMessage();
    }
}
