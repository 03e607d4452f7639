/*
 * Maps a fragment to its parent fragment, giving null for a fragment attached directly to an
 * activity.
 */
package de.cyreno.android.common.soccer.team;

import androidx.fragment.app.Fragment;

import java8.util.function.UnaryOperator;

public final class ParentFragmentOperator implements UnaryOperator
{
	@Override
	public final Object apply(Object value)
	{
		return ((Fragment) value).getParentFragment();
	}
}
