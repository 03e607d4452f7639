/*
 * Function that maps a Channel to its id; a null argument throws a NullPointerException at the
 * getId call.
 */
package de.cyreno.android.common.epg.ui.highlights;

import de.cyreno.android.api.models.Channel;

import java8.util.function.Function;

public final /* synthetic */ class EpgHighlightsDataLoader$$ExternalSyntheticLambda3 implements Function {
    public final Object apply(Object obj) {
        return ((Channel) obj).getId();
    }
}
