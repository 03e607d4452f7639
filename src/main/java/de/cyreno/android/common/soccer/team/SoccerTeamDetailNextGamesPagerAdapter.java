/*
 * Adapts the list of upcoming games to a recycling view pager, one page per entry, each bound to
 * its game teams and broadcast. Until the list is set, the pager has no pages. Tapping a page
 * builds a game detail intent from that page's game and both teams and passes it to the listener
 * given at construction.
 */
package de.cyreno.android.common.soccer.team;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import de.cyreno.android.common.databinding.FragmentMyteamNextGamePagerBinding;
import de.cyreno.android.common.soccer.util.SoccerDeeplinkHelper;
import de.cyreno.android.common.ui.views.RecyclingViewPagerAdapter;
import de.cyreno.em2016.R;

import java.util.List;

import java8.util.function.Consumer;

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
		// bind relies on this count, so positions always fall within the list once it is set.
		return gamesTeamsBroadcasts == null ? 0 : gamesTeamsBroadcasts.size();
	}

	@Override
	public int getLayoutId () {
		return R.layout.fragment_myteam_next_game_pager;
	}

	@Override
	public void bind (@NonNull final FragmentMyteamNextGamePagerBinding binding, final int position) {
		final GameTeamsBroadcastContainer next = gamesTeamsBroadcasts.get(position);
		binding.setContainer(next.gameTeams);
		binding.setBroadcast(next.broadcast);
		// a page opens its game
		binding.getRoot().setOnClickListener(v -> onGameClickListener.accept(new SoccerDeeplinkHelper(textFormatter.context)
				.getGameDetailIntent(next.gameTeams.game, next.gameTeams.teamA, next.gameTeams.teamB)));
	}

	/**
	 * Holds only the activity as a context; the adapter uses it to build game detail intents.
	 */
	public static final class NextGameTextFormatter {
		public final Context context;
		public NextGameTextFormatter (final FragmentActivity context) {
			this.context = context;
		}
	}
}
