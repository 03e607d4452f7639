/*
 * Handles a click in one of three ways picked by kind, each casting target to a different type.
 * Kinds 0 and 1 request a player intent for a channel and finish on the UI executor through the
 * consumer and executor of the same kind. Any other kind passes a table link item's competition to
 * that item's own listener.
 */
package de.cyreno.android.common.epg.ui.detail;

import android.content.Context;
import android.view.View;

import de.cyreno.android.common.epg.ui.adapter.EpgChannelDetailAdapter;
import de.cyreno.android.common.livetv.LiveStreamUtils;
import de.cyreno.android.common.soccer.ui.list_items.TableLinkItem;

/**
 * Shared click listener; {@code kind} selects the behaviour for the type of {@code target}.
 */
public final  class LiveTvHeaderImageAdapterClickListener implements View.OnClickListener {
    /**
     * Must agree with the runtime type of target; a mismatch makes the cast in onClick throw
     * ClassCastException.
     */
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(final View view) {
        switch (this.kind) {
            case 0:
                LiveTvHeaderImageAdapter adapter = (LiveTvHeaderImageAdapter) this.target;
                final Context context = view.getContext();
                new LiveStreamUtils(context).requestPlayerIntent(context, adapter.channel, false)
                                            .thenAcceptAsync(new LiveTvHeaderImageAdapterConsumer(0, context), new LiveTvHeaderImageAdapterExecutor(0));
                return;
            case 1:
                final EpgChannelDetailAdapter.BroadcastItemHolder holder = (EpgChannelDetailAdapter.BroadcastItemHolder) target;
                final EpgChannelDetailAdapter detailAdapter = holder.channelDetailAdapter;

                // Reuses the detail adapter's own LiveStreamUtils, context and channel rather than
                // the clicked view's context.
                detailAdapter.liveStreamUtils.requestPlayerIntent(detailAdapter.context, detailAdapter.channel, false)
                                 .thenAcceptAsync(new LiveTvHeaderImageAdapterConsumer(1, holder), new LiveTvHeaderImageAdapterExecutor(1));
                return;
            default:
                TableLinkItem item = (TableLinkItem) target;
                item.onClickListener.accept(item.competition);
                return;
        }
    }

    public LiveTvHeaderImageAdapterClickListener(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }
}
