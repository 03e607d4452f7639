/*
 * Implements a Consumer whose behaviour depends on kind, and casts target and value to the types
 * each case needs. Kind 0 appends one table row to a SoccerTableExcerptView, using the same steps
 * and padding rules as the row lambda in updateLayout. Kind 1 hands a non-null collection to the
 * fragment's IAP delegate for a purchase sync. Any other kind asks LiveStreamUtils for a player
 * intent for the given channel and handles the result asynchronously. If kind does not match the
 * actual types of target and value, the cast throws a ClassCastException.
 */
package de.cyreno.android.common.soccer.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.ferfalk.simplesearchview.SimpleSearchView$$ExternalSyntheticLambda2;
import com.google.firebase.messaging.EnhancedIntentService$$ExternalSyntheticLambda0;

import de.cyreno.android.api.models.Channel;
import de.cyreno.android.api.models.SoccerCompetitionTeam;
import de.cyreno.android.common.app.CommonMenuTargetFactory$1$1$$ExternalSyntheticLambda0;
import de.cyreno.android.common.databinding.SoccerCompetitionTableItemBinding;
import de.cyreno.android.common.iap.ui.upgrades.IapProductPlansFragment;
import de.cyreno.android.common.livetv.LiveStreamUtils;
import de.cyreno.android.common.livetv.ui.overview.LiveTvOverviewFragment;
import de.cyreno.android.common.soccer.util.RelegationStrategy;
import de.cyreno.em2016.R;

import java.util.Collection;

import java8.util.function.Consumer;

public final class SoccerTableExcerptViewConsumer implements Consumer {
    public final int kind;
    public final Object target;

    public SoccerTableExcerptViewConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java8.util.function.Consumer
    public final void accept(Object value) {
        int kind = this.kind;
        Object target = this.target;
        // showIndicators starts as true and is cleared only when no strategy is set. This gives
        // the same result as setShowIndicators(relegationStrategy != null).
        boolean showIndicators = true;
        switch (kind) {
            case 0:
                SoccerTableExcerptView soccerTableExcerptView = (SoccerTableExcerptView) target;
                SoccerCompetitionTeam item = (SoccerCompetitionTeam) value;
                SoccerCompetitionTableItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(soccerTableExcerptView.getContext()), R.layout.soccer_competition_table_item, soccerTableExcerptView, true, null);
                binding.setTeam(item);
                // The strategy field is read again before each flag. Each check is null-guarded,
                // so a view without a strategy gets all flags set to false.
                RelegationStrategy relegationStrategy = soccerTableExcerptView.relegationStrategy;
                binding.setIsBottomRelegationTeam(relegationStrategy != null && relegationStrategy.isBottomRelegationTeam(item));
                RelegationStrategy relegationStrategy2 = soccerTableExcerptView.relegationStrategy;
                binding.setIsBottomTeam(relegationStrategy2 != null && relegationStrategy2.isBottomTeam(item));
                RelegationStrategy relegationStrategy3 = soccerTableExcerptView.relegationStrategy;
                binding.setIsTopRelegationTeam(relegationStrategy3 != null && relegationStrategy3.isTopRelegationTeam(item));
                RelegationStrategy relegationStrategy4 = soccerTableExcerptView.relegationStrategy;
                binding.setIsTopTeam(relegationStrategy4 != null && relegationStrategy4.isTopTeam(item));
                if (soccerTableExcerptView.relegationStrategy == null) {
                    showIndicators = false;
                }
                binding.setShowIndicators(showIndicators);
                // -1 and -2 are the values of MATCH_PARENT and WRAP_CONTENT, so each row fills the
                // width and takes the height of its content.
                ViewGroup.MarginLayoutParams marginLayoutParams = new LinearLayout.LayoutParams(-1, -2);
                marginLayoutParams.setMargins(0, soccerTableExcerptView.spacingPadding, 0, 0);
                View view = binding.mRoot;
                view.setLayoutParams(marginLayoutParams);
                view.setPadding(soccerTableExcerptView.hPadding, view.getPaddingTop(), soccerTableExcerptView.hPadding, view.getPaddingBottom());
                view.setOnClickListener(new SimpleSearchView$$ExternalSyntheticLambda2(4, item));
                return;
            case 1:
                IapProductPlansFragment iapProductPlansFragment = (IapProductPlansFragment) target;
                Collection collection = (Collection) value;
                // A null collection is ignored, and no sync is started.
                if (collection == null) {
                    return;
                }
                iapProductPlansFragment.iapUIDelegate.javaSyncPurchases(iapProductPlansFragment, collection);
                return;
            // Every kind other than 0 and 1 ends up here, so target must be a
            // LiveTvOverviewFragment.
            default:
                LiveTvOverviewFragment liveTvOverviewFragment = (LiveTvOverviewFragment) target;
                Channel selectedChannel = (Channel) value;
                // requireActivity throws if the fragment is not attached to an activity. The
                // player intent request is chained with thenAcceptAsync, using a separately
                // supplied executor.
                new LiveStreamUtils(liveTvOverviewFragment.requireActivity()).requestPlayerIntent(liveTvOverviewFragment.getActivity(), selectedChannel, false).thenAcceptAsync(new CommonMenuTargetFactory$1$1$$ExternalSyntheticLambda0(2, liveTvOverviewFragment), new EnhancedIntentService$$ExternalSyntheticLambda0(1));
                return;
        }
    }
}
