/*
 * apply ignores classId: it always treats val as a CFApi and requests a team's news with the time
 * as the second argument. test branches on classId and casts val and the input to the types that
 * id expects.
 */
package de.cyreno.android.common.soccer.news;

import de.cyreno.android.api.models.Channel;
import de.cyreno.android.api.models.SoccerCompetitionTeam;
import de.cyreno.android.api.models.SoccerTeam;
import de.cyreno.android.common.api.connector.CFApi;
import de.cyreno.android.common.livetv.data.LiveTvChannels;
import de.cyreno.android.common.soccer.team.TeamOverviewFragmentData;

import org.joda.time.DateTime;

public final class TeamNewsSelector implements java8.util.function.Predicate, java8.util.function.BiFunction {
	private final int classId;
	private final Object val;

	public TeamNewsSelector(int classId, Object val) {
		this.classId = classId;
		this.val = val;
	}

	@Override
	public Object apply(Object o, Object o2) {
		SoccerTeam team = (SoccerTeam)o;
		CFApi api = (CFApi)val;
		DateTime dt = (DateTime)o2;
		return api.api.service.getTeamNews(team.getId(), dt, null);
	}

	@Override
	public boolean test(Object o) {
		switch(classId) {
			case 2:
				Channel channel = (Channel)val;
				LiveTvChannels.LiveTvChannel liveTvChannel = (LiveTvChannels.LiveTvChannel)o;
				// Matches by equals on the wrapped channel rather than by identity.
				if(liveTvChannel.channel.equals(channel)) return true;
				else return false;
			default:
				TeamOverviewFragmentData tofData = (TeamOverviewFragmentData)val;
				SoccerCompetitionTeam team = (SoccerCompetitionTeam)o;
				// The numeric team id is turned into a string before comparing, so 42 becomes "42"
				// and matches only an id of exactly "42".
				return String.valueOf(team.getTeamId()).equals(tofData.team.getId());
		}
	}
}
