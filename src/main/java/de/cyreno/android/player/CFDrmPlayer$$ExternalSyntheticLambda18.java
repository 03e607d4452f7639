/*
 * Predicates over formats, competitions and map entries, chosen by the classId given at
 * construction, plus an ID3 frame predicate that ignores classId.
 */
package de.cyreno.android.player;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;

import de.cyreno.android.api.models.SoccerCompetition;

import java.util.List;
import java.util.Map;

import java8.util.function.Predicate;

/* synthetic */ public final class CFDrmPlayer$$ExternalSyntheticLambda18 implements Id3Decoder.FramePredicate, Predicate {
    public final /* synthetic */ int classId;

    public /* synthetic */ CFDrmPlayer$$ExternalSyntheticLambda18(int i) {
        this.classId = i;
    }

    public final boolean test(Object obj) {
        switch (this.classId) {
            case 0:
                Format format = (Format) obj;
                String str = format.sampleMimeType;
                // Case 0 keeps a format only if it has both a sample MIME type and a language, and
                // the MIME type fully matches the subtitle pattern.
                if (str == null || format.language == null || !CFDrmPlayer.MIME_SUBTITLES.matcher(str).matches()) {
                    return false;
                }
                return true;
            case 1:
            default:
                return ((SoccerCompetition) obj).isVisible();
            case 2:
                // Case 2 keeps a map entry whose list value has at least one element.
                return !((List) ((Map.Entry) obj).getValue()).isEmpty();
        }
    }

    public final boolean evaluate(int i, int i2, int i3, int i4, int i5) {
        // Returns true when the four id values equal either of two fixed sequences; when the major
        // version i is 2, the fourth value is not compared.
        if ((i2 != 67 || i3 != 79 || i4 != 77 || (i5 != 77 && i != 2)) && (i2 != 77 || i3 != 76 || i4 != 76 || (i5 != 84 && i != 2))) {
            return false;
        }
        return true;
    }
}
