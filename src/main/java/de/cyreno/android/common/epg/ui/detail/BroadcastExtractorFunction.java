/*
 * Turns one input into one output, and a selector fixed at construction picks how: an error
 * becomes an empty set, a tips wrapper gives its broadcast, and a channel container gives its
 * broadcast.
 */
package de.cyreno.android.common.epg.ui.detail;

import de.cyreno.android.api.models.BroadcastTipps;
import de.cyreno.android.common.epg.data.ChannelBroadcastContainer;

import java.util.Collections;

import java8.util.function.Function;

public final class BroadcastExtractorFunction implements Function {

	public final int classId;

	public BroadcastExtractorFunction (final int classId) {
		this.classId = classId;
	}

	@Override
	public final Object apply (final Object o) {
		// Any selector other than 0 or 1 falls to the container case, so a value such as 2 or -1
		// casts the input to ChannelBroadcastContainer.
		switch (classId) {
			case 0 : {
				final Throwable throwable = (Throwable) o;
				return Collections.emptySet();
			}
			case 1 : return ((BroadcastTipps.Wrapper) o).getBroadcast();
			default : return ((ChannelBroadcastContainer) o).broadcast;
		}
	}
}
