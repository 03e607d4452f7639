/*
 * Implements a Function whose behaviour is chosen by kind. Kind 0 treats the captured object as a
 * SoccerGameEventsView and turns a SoccerCard into a team-A Item. Any other kind treats it as a
 * CompetitionsLoader and filters a collection into a Set, using a predicate built from that
 * loader.
 */
package de.cyreno.android.common.soccer.views;

import de.cyreno.android.api.models.SoccerCard;
import de.cyreno.android.common.soccer.data.competition.CompetitionsLoader;
import de.cyreno.android.player.CFDrmPlayer$$ExternalSyntheticLambda17;
import de.tv.android.util.AppContextSingleton;

import java.util.Collection;
import java.util.Set;

import java8.util.function.Function;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public final /* synthetic */ class SoccerGameEventsView$$ExternalSyntheticLambda1 implements Function {
    /**
     * 0 selects the card mapping; every other value selects the collection filter.
     */
    public final /* synthetic */ int kind;
    /**
     * Cast in apply to the type the chosen branch expects, so pairing a kind with the wrong object
     * fails with a ClassCastException.
     */
    public final /* synthetic */ Object captured;

    public /* synthetic */ SoccerGameEventsView$$ExternalSyntheticLambda1(int i, Object obj) {
        this.kind = i;
        this.captured = obj;
    }

    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                SoccerGameEventsView view = (SoccerGameEventsView) this.captured;
                return new SoccerGameEventsView.Item(view.getContext(), (SoccerCard) obj, true);
            default:
                CompetitionsLoader competitionsLoader = (CompetitionsLoader) this.captured;
                Collection collection = (Collection) obj;
                AppContextSingleton<CompetitionsLoader> appContextSingleton = CompetitionsLoader.singleton;
                // The resulting Set drops duplicates and makes no promise about iteration order.
                return (Set) StreamSupport.stream(collection).filter(new CFDrmPlayer$$ExternalSyntheticLambda17(competitionsLoader)).collect(Collectors.toSet());
        }
    }
}
