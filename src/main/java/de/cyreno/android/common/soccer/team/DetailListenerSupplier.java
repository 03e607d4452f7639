/*
 * Returns the fragment's host activity as the detail click listener, or null when the host does
 * not implement it.
 */
package de.cyreno.android.common.soccer.team;

import androidx.fragment.app.FragmentActivity;

import de.cyreno.android.common.soccer.detail.OnSoccerDetailItemClickedListener;

import java8.util.function.Supplier;

public final class DetailListenerSupplier implements Supplier<OnSoccerDetailItemClickedListener>
{
	public final SoccerTeamDetailOverviewFragment fragment;

	public DetailListenerSupplier(SoccerTeamDetailOverviewFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final OnSoccerDetailItemClickedListener get()
	{
		FragmentActivity activity = fragment.getActivity();
		// instanceof is false for null, so a detached fragment with no activity also yields null.
		return (activity instanceof OnSoccerDetailItemClickedListener) ?
				(OnSoccerDetailItemClickedListener) activity :
				null;

	}
}
