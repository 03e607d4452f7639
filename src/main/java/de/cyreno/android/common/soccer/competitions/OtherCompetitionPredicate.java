package de.cyreno.android.common.soccer.competitions;

import de.cyreno.android.api.models.SoccerCompetition;

import java8.util.function.Predicate;

/**
 * Predicate to check if the tested competition is not the given competition.
 */
class OtherCompetitionPredicate implements Predicate<SoccerCompetition> {
    private final SoccerCompetition competition;

    OtherCompetitionPredicate(final SoccerCompetition competition) {
        this.competition = competition;
    }

    @Override
    public final boolean test(final SoccerCompetition c) {
        // Sameness is decided by SoccerCompetition.equals, so an equal but distinct instance
        // counts as the given competition. A null element throws.
        return !c.equals(competition);
    }
}
