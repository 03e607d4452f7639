/*
 * Predicate whose rule is picked by classId: 0 filters formats by container MIME type, and any
 * other value filters recycler items.
 */
package de.cyreno.android.player;

import com.google.android.exoplayer2.Format;

import de.cyreno.android.common.livetv.ui.overview.LiveStreamChannelsOverviewAdapter;
import de.cyreno.android.common.ui.recycler_view.RecyclerViewItem;

import java8.util.function.Predicate;

/* synthetic */ public final class CFDrmPlayer$$ExternalSyntheticLambda20 implements Predicate {
    public final /* synthetic */ int classId;

    public /* synthetic */ CFDrmPlayer$$ExternalSyntheticLambda20(int i) {
        this.classId = i;
    }

    public final boolean test(Object obj) {
        switch (this.classId) {
            case 0:
                String str = ((Format) obj).containerMimeType;
                // Keeps a format only if its container MIME type is present and fully matches the
                // audio track pattern.
                if (str == null || !CFDrmPlayer.MIME_AUDIO_TRACKS.matcher(str).matches()) {
                    return false;
                }
                return true;
            default:
                // Accepts only the ad entries of the live stream channels overview list.
                if (((RecyclerViewItem) obj) instanceof LiveStreamChannelsOverviewAdapter.AdItem) {
                    return true;
                }
                return false;
        }
    }
}
