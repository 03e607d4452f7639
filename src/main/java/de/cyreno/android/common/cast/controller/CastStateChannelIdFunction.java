/*
 * Extracts the channel id from a cast state; a null state yields null instead of throwing.
 */
package de.cyreno.android.common.cast.controller;

import androidx.arch.core.util.Function;

import de.tv.android.cast.CastState;

public final class CastStateChannelIdFunction implements Function<CastState,String>
{
	@Override
	public String apply( CastState input )
	{
		return input == null ? null : input.getChannelId();
	}
}
