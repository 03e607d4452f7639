/*
 * Shows the TV guide as a vertical list of channel rows, with one in-house ad item at a time
 * placed among them through the ad callbacks. Each row holder owns a horizontal list of its
 * channel's broadcasts, taken from the shared epgData, and scrolls it to the shared epgTime
 * whenever it is bound. Time moves through EpgEvents.EVENT_BUS: a user drag on a row posts
 * EpgTimeDrag while it moves and EpgTimeRequest when it stops, and distributeTime posts one
 * EpgPagerTimeRequest per channel. Holders receive these events only while attached to the window,
 * and act only on those for their own channel.
 */
package de.cyreno.android.common.epg.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.cyreno.android.api.models.Broadcast
import de.cyreno.android.api.models.Channel
import de.cyreno.android.common.databinding.EpgBroadcastItemBinding
import de.cyreno.android.common.databinding.EpgChannelListItemBinding
import de.cyreno.android.common.epg.ui.EpgEvents
import de.cyreno.android.common.epg.ui.EpgUtils
import de.cyreno.android.common.in_house_ads.InHouseAd
import de.cyreno.android.common.in_house_ads.InHouseAdDelegate
import de.cyreno.android.common.ui.recycler_view.BaseViewHolder
import de.cyreno.android.common.ui.recycler_view.BindingBaseViewHolder
import de.cyreno.android.common.ui.recycler_view.BindingViewHolderFactory
import de.cyreno.android.common.ui.recycler_view.HeterogeneousArrayRecyclerViewAdapter
import de.cyreno.android.common.ui.recycler_view.RecyclerViewItem
import de.cyreno.android.common.ui.recycler_view.ViewHolderFactory
import de.cyreno.em2016.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime

/**
 * The rows of the TV guide: one per channel, each a horizontal list of the channel's broadcasts
 * that follows the guide time.
 */
class EpgChannelAdapter : HeterogeneousArrayRecyclerViewAdapter<RecyclerViewItem>(), InHouseAdDelegate.Callback {
    /**
     * Read when a broadcast is tapped rather than when it is bound, so a listener set after rows
     * are bound still applies; while null, taps do nothing.
     */
    var onBroadcastClickListener: ((Broadcast) -> Unit)? = null
    /**
     * Invoked from the channel logo of each row, and also read at click time.
     */
    var onChannelClickListener: ((Channel) -> Unit)? = null
    var viewLifecycleOwner: LifecycleOwner? = null

    /**
     * Row order for the wave in distributeTime: a row's distance from the sender in this list sets
     * its delay.
     */
    @JvmField var channels: List<Channel> = emptyList()
    /**
     * A channel with no entry here shows an empty row.
     */
    @JvmField var epgData: Map<Channel, List<Broadcast>> = emptyMap()
    /**
     * The time every newly bound row scrolls to; distributeTime replaces it.
     */
    @JvmField var epgTime: DateTime = DateTime()
    /**
     * Counts distributeTime calls; each call tags its requests with the value before incrementing.
     */
    @JvmField var currentAnimationGroup = 0

    /**
     * Moves every row to epgTime: the row of sender at once, the others one after another, 50 ms
     * per row of distance from it, as a wave.
     */
    fun distributeTime(epgTime: DateTime, sender: Channel?) {
        // Stays 0 when sender is null or not in channels, so the wave then starts at the first
        // row; if a channel appears twice, the last match wins.
        var selectedIndex = 0
        for (index in channels.indices) {
            if (channels[index] == sender) selectedIndex = index
        }
        // This call's group is the old counter value, and the new value is passed along too; a
        // holder drops requests from a group older than the last one it took.
        val animationGroup = currentAnimationGroup++
        for (index in channels.indices) {
            // Example: five channels with the sender at index 2 give delays 100, 50, -1, 50, 100
            // ms, where -1 scrolls that row at once. With a null sender no row gets -1, so the
            // first row scrolls after a 0 ms post.
            val delay = if (index == selectedIndex && sender != null) -1 else Math.abs(selectedIndex - index) * 50
            EpgEvents.EVENT_BUS.post(EpgEvents.EpgPagerTimeRequest(channels[index], epgTime, delay,
                animationGroup, currentAnimationGroup))
        }
        // Stored after posting, so rows bound later start at the new time through showData.
        this.epgTime = epgTime
    }

    override fun createInHouseAd(ad: InHouseAd) {
        // Removing first keeps a single ad item even when ads arrive repeatedly.
        removeInHouseAd()
        // Default position 1 places the ad after the first row; min with itemCount keeps the index
        // valid, e.g. position 5 on a list of 3 items inserts at 3, the end.
        val position = ad.positionOverride ?: 1
        addItem(Math.min(position, itemCount), InHouseAdItem(ad))
    }

    override fun removeInHouseAd() {
        removeItems(InHouseAdItem::class.java)
    }

    inner class InHouseAdItem(val inHouseAd: InHouseAd) : RecyclerViewItem {
        override fun getViewHolderFactory(): ViewHolderFactory =
            BindingViewHolderFactory(R.layout.epg_in_house_ad_view, InHouseAdItem::class.java) { binding: de.cyreno.android.common.databinding.EpgInHouseAdViewBinding, item ->
                binding.inHouseAd = item.inHouseAd
            }

        /**
         * The ad's id is the view type, so ads with different ids get separate view types.
         */
        override fun getViewType(): Int = inHouseAd.id
    }

    inner class ChannelItem(val channel: Channel) : RecyclerViewItem {
        override fun getViewHolderFactory(): ViewHolderFactory = ViewHolderFactory { parent -> ChannelItemHolder(parent) }

        override fun getViewType(): Int = R.id.view_type_epg_channel_item
    }

    /**
     * A channel row. While it is on screen it follows the guide time and its channel's data
     * changes; a drag of its broadcasts moves the guide time for all rows.
     */
    inner class ChannelItemHolder(parent: ViewGroup) : BindingBaseViewHolder(parent, R.layout.epg_channel_list_item),
        View.OnAttachStateChangeListener {
        var channel: Channel? = null
        var lastAnimationGroup = -1
        /**
         * Each holder keeps its own adapter and layout manager across rebinds; only the broadcast
         * list inside changes.
         */
        val broadcastsAdapter = BroadcastsAdapter()
        val layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
        /**
         * True from the start of a user drag until the list comes to rest.
         */
        var userDragging = false

        init {
            // Attach and detach of the row drive its event bus registration below.
            itemView.addOnAttachStateChangeListener(this)
        }

        override fun applyBinding(binding: ViewDataBinding, item: RecyclerViewItem) {
            val rowBinding = binding as EpgChannelListItemBinding
            val channel = (item as ChannelItem).channel
            this.channel = channel
            rowBinding.channel = channel
            rowBinding.channelLogo.setOnClickListener { onChannelClickListener?.invoke(channel) }
            // The adapter is null only on the first bind of this holder's view, so the layout
            // manager, adapter and scroll listener are set once; adding the listener on each bind
            // would post every event several times.
            if (rowBinding.broadcasts.adapter == null) {
                rowBinding.broadcasts.layoutManager = layoutManager
                rowBinding.broadcasts.adapter = broadcastsAdapter
                rowBinding.broadcasts.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        // A fling after the drag passes through settling, which leaves
                        // userDragging set, so onScrolled keeps reporting until idle.
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            userDragging = true
                        } else if (newState == RecyclerView.SCROLL_STATE_IDLE && userDragging) {
                            userDragging = false
                            // Only a scroll that began with a drag reports its time, so the
                            // holder's own scrollTo calls post nothing back; the request names
                            // this row's channel.
                            visibleTime()?.let { EpgEvents.EVENT_BUS.post(EpgEvents.EpgTimeRequest(this@ChannelItemHolder.channel, it)) }
                        }
                    }

                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        // Reports the start of the first visible broadcast on every scroll step of
                        // a drag or its fling.
                        if (userDragging) visibleTime()?.let { EpgEvents.EVENT_BUS.post(EpgEvents.EpgTimeDrag(it)) }
                    }
                })
            }
            showData()
        }

        /** The start of the first broadcast on screen. */
        fun visibleTime(): DateTime? {
            // On an empty list the position is RecyclerView.NO_POSITION (-1), and getOrNull turns
            // it into null, so no event is posted.
            val position = layoutManager.findFirstVisibleItemPosition()
            return broadcastsAdapter.broadcasts.getOrNull(position)?.starttime
        }

        fun showData() {
            // No channel, or no entry in epgData, gives an empty row; the full reload is followed
            // by an immediate scroll to the adapter's epgTime.
            broadcastsAdapter.broadcasts = channel?.let { epgData[it] } ?: emptyList()
            broadcastsAdapter.notifyDataSetChanged()
            scrollTo(epgTime, -1)
        }

        fun scrollTo(time: DateTime, delay: Int) {
            // A delay of 0 or more reruns the scroll later on the view's handler with -1; even 0
            // waits for the next message, while -1 scrolls now.
            if (delay >= 0) return run { itemView.postDelayed({ scrollTo(time, -1) }, delay.toLong()) }
            // Negative indexes from getIndexForTime are raised to 0, so the row falls back to its
            // first broadcast.
            val index = Math.max(EpgUtils.getIndexForTime(broadcastsAdapter.broadcasts, time), 0)
            // An empty row gives index 0 with itemCount 0, so no scroll is tried.
            if (index < broadcastsAdapter.itemCount) layoutManager.scrollToPositionWithOffset(index, 0)
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEvent(request: EpgEvents.EpgPagerTimeRequest) {
            // Requests for other channels, and those from a group older than the last one taken,
            // are ignored; equal groups pass.
            if (request.channel != channel || request.animationGroup < lastAnimationGroup) return
            lastAnimationGroup = request.animationGroup
            scrollTo(request.epgTime, request.delay)
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEvent(change: EpgEvents.EpgDataChange) {
            if (change.channel == channel) showData()
        }

        override fun onViewAttachedToWindow(v: View) {
            // Guarded because EventBus rejects registering the same subscriber twice.
            if (!EpgEvents.EVENT_BUS.isRegistered(this)) EpgEvents.EVENT_BUS.register(this)
        }

        override fun onViewDetachedFromWindow(v: View) {
            // Detached rows stop receiving events, so off-screen holders neither scroll nor
            // reload.
            EpgEvents.EVENT_BUS.unregister(this)
        }
    }

    inner class BroadcastsAdapter : RecyclerView.Adapter<BroadcastHolder>() {
        var broadcasts: List<Broadcast> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BroadcastHolder =
            BroadcastHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.epg_broadcast_item, parent, false))

        override fun onBindViewHolder(holder: BroadcastHolder, position: Int) {
            val broadcast = broadcasts[position]
            holder.binding.broadcast = broadcast
            // The current time is taken at bind, so a row's idea of now changes only when it is
            // bound again.
            holder.binding.now = DateTime()
            holder.binding.root.setOnClickListener { onBroadcastClickListener?.invoke(broadcast) }
        }

        override fun getItemCount(): Int = broadcasts.size
    }

    class BroadcastHolder(val binding: EpgBroadcastItemBinding) : RecyclerView.ViewHolder(binding.root)
}
