/*
 * Runs one of two fragment actions, chosen by kind, when a value arrives. Kind 0 adds a news item
 * to a team overview list. Any other kind stores an audio track setting for a live TV channel. The
 * fragment and payload are fixed at construction, and the accepted value supplies the activity or
 * channel; each branch casts all three, so a mismatched pairing throws ClassCastException.
 */
package de.cyreno.android.common.soccer.team;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import de.cyreno.android.api.models.Channel;
import de.cyreno.android.common.livetv.settings.AudioTrackSetting;
import de.cyreno.android.common.livetv.ui.livetv_player.LiveTvControlsFragment;
import de.cyreno.android.common.soccer.detail.OnSoccerDetailItemClickedListener;
import de.cyreno.android.common.soccer.ui.list_items.NewsContentItem;

import java.util.List;

import java8.util.Optional;
import java8.util.function.Consumer;

public final class FragmentActionConsumer implements Consumer
{
	public final Object   payload;
	public final Fragment fragment;
	public final int      kind;

	public FragmentActionConsumer(Fragment fragment, Object payload, int kind)
	{
		this.kind = kind;
		this.fragment = fragment;
		this.payload = payload;
	}

	@Override
	public final void accept(Object value)
	{
		switch (kind)
		{
			case 0:
			{
				SoccerTeamDetailOverviewFragment fragment = (SoccerTeamDetailOverviewFragment) this.fragment;
				List news = (List) payload;
				FragmentActivity activity = (FragmentActivity) value;

				// The listener is looked up only when "all news" is clicked, so the click does
				// nothing if the host activity no longer implements it.
				fragment.adapter.addItem(new NewsContentItem(activity, news,
						// "all news" opens the host's news tab
						showAll -> Optional.ofNullable(new DetailListenerSupplier(fragment).get()).ifPresent(OnSoccerDetailItemClickedListener::showNews)));
			}return;

			default:
			{
				LiveTvControlsFragment fragment = (LiveTvControlsFragment) this.fragment;
				String qualityId = (String) this.payload;
				Channel channel = (Channel) value;

				// The setting pairs the channel's id with the payload string given at
				// construction.
				fragment.streamSettingsPreferences.setSetting(new AudioTrackSetting(channel.getId(), qualityId));
			}return;
		}
	}
}
