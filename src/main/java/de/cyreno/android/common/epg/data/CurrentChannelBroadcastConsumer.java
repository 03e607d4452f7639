/*
 * Dispatches one accept(Object) callback to a target chosen by an int code and an untyped captured
 * object. Both are cast only when a value arrives, so a mismatched code and object fails at that
 * point with a ClassCastException.
 */
package de.cyreno.android.common.epg.data;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.api.models.IapPlan;
import de.cyreno.android.common.app.IntentNavigationTarget;
import de.cyreno.android.common.app.NavigationKt;
import de.cyreno.android.common.iap.ui.detail.IapConsumableActivity;
import de.cyreno.android.common.iap.ui.upgrades.IapProductPlansFragment;
import de.cyreno.android.common.livetv.data.LiveTvQualitySettings;

import java.util.List;

import java8.util.function.Consumer;

// Several unrelated consumers share this class; type selects which one runs on the captured object.
public final class CurrentChannelBroadcastConsumer implements Consumer {
    /**
     * Codes 0 and 1 have their own branches; any other value, negative included, takes the default
     * branch.
     */
    public final int type;
    public final Object captured;

    public CurrentChannelBroadcastConsumer(final int type, final Object captured) {
        this.type = type;
        this.captured = captured;
    }

    @Override
    public final void accept(final Object o) {
        switch (this.type) {
            // The broadcast may be null; postValue also arms the next reload timer while the data
            // is observed.
            case 0:
                ((CurrentChannelBroadcast) this.captured).postValue((Broadcast) o);
                return;
            case 1: {
                final Fragment fragment = (IapProductPlansFragment) this.captured;
                final IapPlan plan = (IapPlan) o;
                // A null plan opens nothing.
                if (plan != null) {
                    final Context context = fragment.requireContext();
                    final Intent intent = new Intent(context, IapConsumableActivity.class);
                    // Only the plan id goes to the opened screen, under the key planId.
                    intent.putExtra("planId", plan.getId());
                    NavigationKt.navigate(fragment.requireActivity(), new IntentNavigationTarget(intent));
                }
                return;
            }
            default: {
                final LiveTvQualitySettings settings = (LiveTvQualitySettings) this.captured;
                // The list's element type is not checked here.
                settings.postValue((List) o);
                return;
            }
        }
    }
}
