/*
 * Turns a cast state into its list of SUBTITLE tracks, for use as a LiveData mapping function.
 */
package de.cyreno.android.common.cast.controller;

import de.tv.android.cast.CastState;
import de.tv.android.cast.CastTrack;

import java.util.List;

import java8.util.Optional;
import java8.util.stream.Collectors;

import kotlin.jvm.functions.Function1;

public final class CastStateToTracksFunction implements Function1< CastState, List<CastTrack>>
{
    
    @Override
    public List< CastTrack> invoke( CastState castState )
    {
       // A null state gives an empty stream and so an empty list, never null.
       return Optional.ofNullable(castState).stream()
            .flatMap(CastState::getTracks)
            .filter(track -> CastTrack.Type.SUBTITLE.equals(track.getType()))
            .collect(Collectors.toList());
    }
}
