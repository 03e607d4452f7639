package de.cyreno.android.common.soccer.team;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.cyreno.android.common.epg.data.ChannelBroadcastContainer;
import de.cyreno.android.common.soccer.data.team.GameTeamsContainer;

/**
 * A team's next game with its teams and the next TV broadcast that shows it (null when none).
 */
public final class GameTeamsBroadcastContainer {
	@NonNull public final GameTeamsContainer gameTeams;
	@Nullable public final ChannelBroadcastContainer broadcast;

	public GameTeamsBroadcastContainer(@NonNull final GameTeamsContainer gameTeams, @Nullable final ChannelBroadcastContainer broadcast) {
		this.gameTeams = gameTeams;
		this.broadcast = broadcast;
	}
}
