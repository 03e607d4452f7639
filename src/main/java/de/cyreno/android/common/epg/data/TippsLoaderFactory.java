/*
 * Creates a TippsLoader from a context; TippsLoader's singleton holder is given this factory to
 * build its instance.
 */
package de.cyreno.android.common.epg.data;

import android.content.Context;

import kotlin.jvm.functions.Function1;

public final class TippsLoaderFactory implements Function1<Context, TippsLoader> {

    @Override
    public final TippsLoader invoke(final Context context) {
        return new TippsLoader(context);
    }
}
