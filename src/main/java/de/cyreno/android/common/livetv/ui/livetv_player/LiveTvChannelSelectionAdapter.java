/*
 * Builds one page fragment for each entry of the public liveTvChannels list. getCount reports the
 * list's size and getItem reads the entry at the pager's position, so the list has to be filled
 * before the pager asks for pages. Each page gets its channel and permission both as parcelable
 * arguments and, for the channel, in a field set directly.
 */
package de.cyreno.android.common.livetv.ui.livetv_player;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import de.cyreno.android.common.livetv.data.LiveTvChannels.LiveTvChannel;

import java.util.ArrayList;
import java.util.List;

/** One {@link LiveTvChannelSelectionPageFragment} for each live channel, in the list's order. */
public final class LiveTvChannelSelectionAdapter extends FragmentStatePagerAdapter {
	public List<LiveTvChannel> liveTvChannels = new ArrayList<>();

	public LiveTvChannelSelectionAdapter(FragmentManager fm) {
		// With this behaviour only the page in view is resumed; its neighbours kept by the pager
		// stay started but not resumed.
		super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
	}

	@NonNull
	@Override
	public Fragment getItem(int position) {
		// A position at or past the list's size throws here, so getCount and the list must agree.
		final LiveTvChannel channel = liveTvChannels.get(position);
		final LiveTvChannelSelectionPageFragment page = new LiveTvChannelSelectionPageFragment();
		final Bundle arguments = new Bundle();
		arguments.putParcelable("channel", channel.channel);
		arguments.putParcelable("permission", channel.permission);
		page.setArguments(arguments);
		// the pager's neighbours are read before the page is created
		page.channel = channel.channel;
		return page;
	}

	@Override
	public int getCount() {
		return liveTvChannels.size();
	}
}
