package de.cyreno.android.common.epg.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.api.models.Show;

/**
 * A show with the broadcast of it that an entry points at; null when the entry's broadcast belongs
 * to another show or there is none.
 */
public final class ShowBroadcastContainer {
    @NonNull public final Show show;
    @Nullable public final Broadcast broadcast;

    public ShowBroadcastContainer(@NonNull Show show, @Nullable Broadcast broadcast) {
        this.show = show;
        this.broadcast = broadcast;
    }
}
