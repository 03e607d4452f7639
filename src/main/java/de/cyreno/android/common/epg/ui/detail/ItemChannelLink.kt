/*
 * Shows a channel and an optional broadcast as one row of the EPG detail list, with a button that
 * opens the channel's live stream. Binding copies both values into the generated layout binding
 * and aligns the channel icon according to whether a broadcast is present. A click asks
 * LiveStreamUtils for a player intent and navigates once that future completes.
 */
package de.cyreno.android.common.epg.ui.detail

import android.view.Gravity
import android.widget.LinearLayout
import androidx.databinding.ViewDataBinding
import de.cyreno.android.api.models.Broadcast
import de.cyreno.android.api.models.Channel
import de.cyreno.android.common.app.IntentNavigationTarget
import de.cyreno.android.common.app.navigate
import de.cyreno.android.common.databinding.EpgDetailItemChannelLinkBinding
import de.cyreno.android.common.livetv.LiveStreamUtils
import de.cyreno.em2016.R

class ItemChannelLink(
        val broadcast: Broadcast?,
        val channel: Channel
) : EpgDetailBindingItem() {

    override fun getLayoutResourceId(): Int = R.layout.epg_detail_item_channel_link


    /**
     * The cast requires the binding to have been inflated from the layout returned above; any
     * other binding type throws ClassCastException.
     */
    override fun onBindVariables(binding: ViewDataBinding) = with(binding as EpgDetailItemChannelLinkBinding) {
        this.channel = this@ItemChannelLink.channel
        this.broadcast = this@ItemChannelLink.broadcast

        channelIcon.apply {
            layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                // With no broadcast the icon is centred vertically in the row; with one it is
                // pinned to the top.
                gravity = if (this@ItemChannelLink.broadcast == null) Gravity.CENTER_VERTICAL else Gravity.TOP
            }
        }

        btnLiveStreamLink.setOnClickListener { view ->
            val context = view.context

            // Navigation runs asynchronously after the intent future completes; if that future
            // fails, thenAcceptAsync skips the action and nothing opens.
            LiveStreamUtils(context).requestPlayerIntent(context, this@ItemChannelLink.channel, false)
                    .thenAcceptAsync { navigate(context, IntentNavigationTarget(it)) }
        }
    }

}
