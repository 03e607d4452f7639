/*
 * A Function whose apply chooses its work by classId: 0 looks up a single broadcast by a string id
 * through the target BroadcastsLoader, 1 wraps a Channel in a CurrentChannelBroadcast bound to the
 * target view model, and any other id loads a competition's teams and the games of one gameday for
 * a CompetitionGamedayFragment and combines the two results.
 */
package de.cyreno.android.common.soccer.team;

import com.zalnenor.android.min.x0$$ExternalSyntheticLambda5;
import com.google.firebase.crashlytics.internal.common.Utils$$ExternalSyntheticLambda1;

import de.cyreno.android.api.models.Channel;
import de.cyreno.android.api.models.SoccerCompetition;
import de.cyreno.android.common.epg.data.BroadcastsLoader;
import de.cyreno.android.common.epg.data.CurrentChannelBroadcast;
import de.cyreno.android.common.helper.ResultFlowToFutureKt;
import de.cyreno.android.common.livetv.ui.overview.LiveTvOverviewViewModel;
import de.cyreno.android.common.soccer.competitions.CompetitionGamedayFragment;
import de.cyreno.android.common.soccer.data.SoccerTvData$$ExternalSyntheticLambda2;
import de.tv.android.data.soccer.repository.SoccerGameRepository;

import java8.util.concurrent.CompletableFuture;
import java8.util.function.Function;

public final class TeamOverviewFragmentData$$ExternalSyntheticLambda8 implements Function {
    public final int classId;
    public final Object target;

    public TeamOverviewFragmentData$$ExternalSyntheticLambda8(int i, Object target) {
        this.classId = i;
        this.target = target;
    }

    @Override
    public final Object apply(Object input) {
        int i = this.classId;
        Object target = this.target;
        switch (i) {
            case 0:
                return ((BroadcastsLoader) target).getSingleBroadcast((String) input);
            case 1:
                LiveTvOverviewViewModel liveTvOverviewViewModel = (LiveTvOverviewViewModel) target;
                Channel channel = (Channel) input;
                return new CurrentChannelBroadcast(channel, new Utils$$ExternalSyntheticLambda1(liveTvOverviewViewModel));
            default:
                CompetitionGamedayFragment competitionGamedayFragment = (CompetitionGamedayFragment) target;
                SoccerCompetition competition = (SoccerCompetition) input;
                CompletableFuture future = competitionGamedayFragment.teamsLoader.getCompetitionTeams(competition).thenApply(new SoccerTvData$$ExternalSyntheticLambda2(3));
                // Gamedays below 1 are raised to 1, so an initialGameday of 0 or -5 asks for
                // gameday 1 while 7 asks for gameday 7; thenCombine waits for both the teams
                // future and the games future and hands both results to the combining function
                // built with the fragment, and if either fails the returned future fails too.
                return future.thenCombine(ResultFlowToFutureKt.resultFlowToFuture(((SoccerGameRepository) competitionGamedayFragment.gamedayLoader.repository).getGames(competition, competitionGamedayFragment.initialGameday <= 0 ? 1 : competitionGamedayFragment.initialGameday)), new x0$$ExternalSyntheticLambda5(2, competitionGamedayFragment));
        }
    }
}
