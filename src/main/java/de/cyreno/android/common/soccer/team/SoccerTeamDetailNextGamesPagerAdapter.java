package de.cyreno.android.common.soccer.team;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import de.cyreno.android.common.databinding.FragmentMyteamNextGamePagerBinding;
import de.cyreno.android.common.ui.views.RecyclingViewPagerAdapter;

import java.util.List;

import java8.util.function.Consumer;

/**
 * Pager over upcoming games, one page per entry in gamesTeamsBroadcasts.
 */
public final class SoccerTeamDetailNextGamesPagerAdapter extends RecyclingViewPagerAdapter<FragmentMyteamNextGamePagerBinding> {

	public final NextGameTextFormatter textFormatter;
	public final @NonNull Consumer<Intent> onGameClickListener;
	public List<GameTeamsBroadcastContainer> gamesTeamsBroadcasts;

	public SoccerTeamDetailNextGamesPagerAdapter (@NonNull Consumer<Intent> onGameClickListener, FragmentActivity activity) {
		this.onGameClickListener = onGameClickListener;
		this.textFormatter = new NextGameTextFormatter( activity );
	}

	@Override
	public int getCount () {
		// The count stays zero until gamesTeamsBroadcasts is assigned, so the pager can be
		// attached before any data arrives.
		return gamesTeamsBroadcasts == null ? 0 : gamesTeamsBroadcasts.size();
	}

	/**
	 * Keeps the activity as its Context for formatting the next-game text.
	 */
	public static final class NextGameTextFormatter {
		public final Context context;
		public NextGameTextFormatter (final FragmentActivity context) {
			this.context = context;
		}
	}
}
