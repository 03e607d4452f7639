/*
 * Accepts only cast tracks whose type is AUDIO, for filtering a cast state's track stream.
 */
package de.cyreno.android.common.cast.controller;

import de.tv.android.cast.CastTrack;

import java8.util.function.Predicate;

public final class AudioTrackPredicate implements Predicate<CastTrack>
{
    
    @Override
    public boolean test( CastTrack t )
    {
        return CastTrack.Type.AUDIO.equals( t.getType());
    }
}
