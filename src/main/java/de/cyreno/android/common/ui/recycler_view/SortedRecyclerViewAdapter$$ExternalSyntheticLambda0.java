package de.cyreno.android.common.ui.recycler_view;

import androidx.preference.Preference;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import de.cyreno.android.common.helper.debug_override.DebugPreferencesFragment;
import de.cyreno.android.common.soccer.team.SoccerTeamDetailOverviewAdapter;

import java.io.Serializable;

import java8.util.function.IntFunction;
import java8.util.function.Predicate;

/**
 * One class implementing four unrelated interfaces; each method casts f$0 to a different type, so
 * only the method matching the captured object works.
 */
public final /* synthetic */ class SortedRecyclerViewAdapter$$ExternalSyntheticLambda0 implements SynchronizationGuard.CriticalSection, Preference.OnPreferenceChangeListener, IntFunction, Predicate {
    public final /* synthetic */ Object f$0;

    public /* synthetic */ SortedRecyclerViewAdapter$$ExternalSyntheticLambda0(Object obj) {
        this.f$0 = obj;
    }

    public final boolean onPreferenceChange(Preference preference, Serializable serializable) {
        return DebugPreferencesFragment.$r8$lambda$hAyCrOVi1PznvMjkpZjPE_Hwjuo((DebugPreferencesFragment) this.f$0, preference, serializable);
    }

    public final Object execute() {
        WorkInitializer workInitializer = (WorkInitializer) this.f$0;
        for (TransportContext next : workInitializer.store.loadActiveContexts()) {
            workInitializer.scheduler.schedule(next, 1);
        }
        // The critical section yields no value, so null is returned.
        return null;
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
