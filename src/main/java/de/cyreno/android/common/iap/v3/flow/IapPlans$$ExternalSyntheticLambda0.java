/*
 * Bundles several small callbacks, each picked by the id stored at construction. Only the int,
 * two-argument and predicate methods switch on that id. The edit-text binder and the event sender
 * ignore the id and always do the same thing.
 */
package de.cyreno.android.common.iap.v3.flow;

import android.widget.EditText;

import androidx.preference.EditTextPreference;

import com.google.android.exoplayer2.drm.DefaultDrmSessionEventListener;
import com.google.android.exoplayer2.util.EventDispatcher;

import de.cyreno.android.api.models.AppConfig;
import de.cyreno.android.common.helper.debug_override.DebugPreferencesFragment;
import de.cyreno.android.common.iap.ui.upgrades.IapProductPlanAdapter;
import de.cyreno.android.common.livetv.data.LiveTvChannels;
import de.cyreno.android.common.livetv.ui.livetv_player.LiveTvPlayerViewModel;
import de.cyreno.android.common.push.PushHandler;
import de.cyreno.android.common.soccer.competitions.CompetitionGroupAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

import java8.util.Objects;
import java8.util.function.BiFunction;
import java8.util.function.Predicate;
import java8.util.function.ToIntFunction;

public final class IapPlans$$ExternalSyntheticLambda0 implements EventDispatcher.Event, EditTextPreference.OnBindEditTextListener, ToIntFunction, BiFunction, Predicate {
    /**
     * Set once in the constructor; each switch below reads it to decide which behavior runs.
     */
    public final int $r8$classId;

    /**
     * Used as a sort key: id 3 yields an item's section, and every other id yields a group item's
     * inner position.
     */
    public final int applyAsInt(Object obj) {
        switch (this.$r8$classId) {
            case 3:
                Comparator<IapProductPlanAdapter.IapItem> comparator = IapProductPlanAdapter.BASE_COMPARATOR;
                return ((IapProductPlanAdapter.IapItem) obj).section;
            default:
                Comparator<CompetitionGroupAdapter.GroupItem> itemComparator = CompetitionGroupAdapter.itemComparator;
                return ((CompetitionGroupAdapter.GroupItem) obj).groupInnerPosition;
        }
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        Collection collection;
        switch (this.$r8$classId) {
            case 0:
                return (Boolean) obj;
            default:
                Collection collection2 = (Collection) obj;
                LiveTvChannels.LiveTvChannel liveTvChannel = (LiveTvChannels.LiveTvChannel) obj2;
                // Leaves the list alone for a missing channel, the placeholder null-channel type,
                // or a channel already present. In those cases the same collection instance is
                // returned.
                if (liveTvChannel == null || (liveTvChannel instanceof LiveTvPlayerViewModel.NullLiveTvChannel) || collection2.contains(liveTvChannel)) {
                    collection = collection2;
                } else {
                    // Example: channels [A, B] with current channel C give a new list [C, A, B];
                    // the input collection is copied, not modified.
                    ArrayList list = new ArrayList(collection2);
                    list.add(0, liveTvChannel);
                    collection = list;
                }
                return collection;
        }
    }

    public IapPlans$$ExternalSyntheticLambda0(int i) {
        this.$r8$classId = i;
    }

    @Override
    public final void onBindEditText(EditText text) {
        // Delegates all binding of the preference's text field to the debug preferences fragment.
        DebugPreferencesFragment.$r8$lambda$Vx0o6W3TgqpQPATw6mGT1DqhUTs(text);
    }

    @Override
    public final void sendTo(Object obj) {
        ((DefaultDrmSessionEventListener) obj).onDrmKeysRestored();
    }

    @Override
    public final boolean test(Object obj) {
        switch (this.$r8$classId) {
            case 5:
                return Objects.nonNull((PushHandler) obj);
            default:
                return ((AppConfig.CompetitionClickout) obj).getEnabled();
        }
    }
}
