/*
 * Builds a NewsLoader for competitions from three request functions. Each one turns the
 * competition into a season key and calls getCompetitionNews with it. They differ only in which of
 * the two time arguments is set: neither, the third, or the second.
 */
package de.cyreno.android.common.soccer.news;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import de.cyreno.android.api.models.SoccerCompetition;
import de.cyreno.android.common.api.connector.CFApi;

import java.util.Locale;

/**
 * Provides a {@link NewsLoader} for the news of a soccer competition season.
 */
public final class CompetitionNewsLoader {
    public final NewsLoader<SoccerCompetition> competitionNewsLoader;
    public CompetitionNewsLoader(FragmentActivity activity){
        // Fetched once here and captured by all three lambdas.
        CFApi cfApi = CFApi.Companion.getInstance(activity);
        competitionNewsLoader = new NewsLoader<>(
                comp -> {
                    String s = getSeasonId(comp);
                    return cfApi.api.service.getCompetitionNews(s, null, null);
                },
                (comp, dateTime) -> {
                    String s = getSeasonId(comp);
                    return cfApi.api.service.getCompetitionNews(s, null, dateTime);
                },
                (comp, dateTime) -> {
                    String s = getSeasonId(comp);
                    return cfApi.api.service.getCompetitionNews(s, dateTime, null);
                }
        );
    }

    // Key of the form "<competitionId>-<seasonId>".
    @NonNull
    public static String getSeasonId(SoccerCompetition comp) {
        // Locale.ROOT keeps the digits ASCII under any device locale; for example, id 5 and season
        // 12 give "5-12".
        return String.format(Locale.ROOT, "%d-%d", comp.getId(), comp.getSeasonId());
    }

}
