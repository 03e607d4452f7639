/*
 * Implements both Predicate and BiFunction over one untyped val, so only the interface that
 * matches val's type works. apply expects a CFApi and requests a team's news with the time as the
 * third argument. test expects a map keyed by channel id and accepts a Broadcast whose channel id
 * is a key.
 */
package de.cyreno.android.common.soccer.news;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.api.models.SoccerTeam;
import de.cyreno.android.common.api.connector.CFApi;

import java.util.Map;

import org.joda.time.DateTime;

public final class TeamNewsFetcher implements java8.util.function.Predicate, java8.util.function.BiFunction {
    private final Object val;

    public TeamNewsFetcher(Object val) {
        this.val = val;
    }

    @Override
    public Object apply(Object o, Object o2) {
        SoccerTeam team = (SoccerTeam)o;
        CFApi api = (CFApi)val;
        DateTime dt = (DateTime)o2;
        return api.api.service.getTeamNews(team.getId(), null, dt);
    }

    @Override
    public boolean test(Object o) {
        Map<String, ?> channels = (Map<String, ?>)val;
        Broadcast broadcast = (Broadcast)o;
        return channels.containsKey(broadcast.getChannelId());
    }
}
