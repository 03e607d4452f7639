/*
 * Predicate picked by classId: 0 keeps audio formats, and any other value keeps fragments that can
 * receive soccer detail item clicks.
 */
package de.cyreno.android.player;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.Format;

import de.cyreno.android.common.soccer.detail.OnSoccerDetailItemClickedListener;

import java8.util.function.Predicate;

public final /* synthetic */ class CFDrmPlayer$$ExternalSyntheticLambda21 implements Predicate {
    public final /* synthetic */ int classId;

    public /* synthetic */ CFDrmPlayer$$ExternalSyntheticLambda21(int i) {
        this.classId = i;
    }

    public final boolean test(Object obj) {
        switch (this.classId) {
            case 0:
                String str = ((Format) obj).containerMimeType;
                // matches() needs the whole container MIME type to fit the audio pattern, so a
                // null or different type is rejected.
                if (str == null || !CFDrmPlayer.MIME_AUDIO_TRACKS.matcher(str).matches()) {
                    return false;
                }
                return true;
            default:
                // A null fragment is no instance of anything, so it yields false.
                boolean z = ((Fragment) obj) instanceof OnSoccerDetailItemClickedListener;
                return z;
        }
    }
}
