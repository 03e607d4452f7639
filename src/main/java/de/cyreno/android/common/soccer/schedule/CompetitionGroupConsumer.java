/*
 * Turns one competition's games on a single day into list items: a competition header built from
 * the first game's gameday, then one game item per game with its next TV broadcast and channel, if
 * it has one. SoccerScheduleAdapter.addGames applies it to each competition group of a day.
 */
package de.cyreno.android.common.soccer.schedule;

import de.cyreno.android.api.models.SoccerCompetition;
import de.cyreno.android.api.models.SoccerGame;
import de.cyreno.android.common.epg.data.ChannelBroadcastContainer;

import java.util.List;
import java.util.Map;

import java8.util.Optional;
import java8.util.function.Consumer;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import org.joda.time.DateTime;

final class CompetitionGroupConsumer implements Consumer<Map.Entry<SoccerCompetition, List<SoccerGame>>> {
    private final SoccerScheduleAdapter adapter;
    /**
     * Start of the day from addGames, used as the header's date so the header sorts before that
     * competition's games.
     */
    private final DateTime time;

    CompetitionGroupConsumer(SoccerScheduleAdapter adapter, DateTime time) {
        this.adapter = adapter;
        this.time = time;
    }

    @Override
    public void accept(Map.Entry<SoccerCompetition, List<SoccerGame>> competitionGroup) {
        // add competition header
        SoccerCompetition soccerCompetition = competitionGroup.getKey();
        List<SoccerGame> games = competitionGroup.getValue();
        // The list always has an element, because groupingBy only creates non-empty groups; the
        // title is null when the competition has none for that gameday number.
        final String gameday = Optional.ofNullable(soccerCompetition.getGamedayTitles().get(games.get(0).getGameday())).orElse(null);
        // The whole group takes the first game's gameday, even if later games carry another one.
        final int gamedayNumber = games.get(0).getGameday();
        adapter.addItem(adapter.new CompetitionHeaderItem(soccerCompetition, gameday, gamedayNumber, time));

        // add all items of a competition
        // with the broadcast and channel of the game's next TV stream, where it has one
        adapter.addItems(StreamSupport.stream(games).map(g -> {
            // A null next stream leaves both broadcast and channel null in the game item.
            final Optional<ChannelBroadcastContainer> stream = Optional.ofNullable(adapter.tvData.getNextTvStream(g));
            return adapter.new GameItem(g, adapter.teamMap.get(g.getTeamA()), adapter.teamMap.get(g.getTeamB()),
                                        stream.map(s -> s.broadcast).orElse(null), stream.map(s -> s.channel).orElse(null));
        }).collect(Collectors.toList()));
    }
}
