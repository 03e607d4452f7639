package de.cyreno.android.common.ui.recycler_view;

import de.cyreno.android.common.soccer.team.SoccerTeamDetailOverviewAdapter;

import java8.util.function.IntFunction;
import java8.util.function.Predicate;

/**
 * One class implementing two unrelated interfaces; each method casts f$0 to a different type, so
 * only the method matching the captured object works.
 */
public final /* synthetic */ class SortedRecyclerViewAdapter$$ExternalSyntheticLambda0 implements IntFunction, Predicate {
    public final /* synthetic */ Object f$0;

    public /* synthetic */ SortedRecyclerViewAdapter$$ExternalSyntheticLambda0(Object obj) {
        this.f$0 = obj;
    }

    public final Object apply(int i) {
        // Throws ClassCastException if the item at that position is not a SortedPositionItem.
        return (SortedPositionItem) ((SoccerTeamDetailOverviewAdapter) this.f$0).getItem(i);
    }

    public final boolean test(Object obj) {
        // Here f$0 is a Class. An argument that is not a SortedItem fails the cast before
        // isInstance runs; null passes the cast and gives false.
        return ((Class) this.f$0).isInstance((SortedItem) obj);
    }
}
