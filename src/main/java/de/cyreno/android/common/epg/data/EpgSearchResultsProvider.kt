/*
 * Adds TV guide results to a search provider chain. It waits for the parent provider's items, the
 * EPG channel list and two server searches (one for shows, one for broadcasts), then appends
 * sections for live broadcasts, channels, shows and other broadcasts, each with a header. Each
 * header and item gets an increasing ord, and its class picks a view type. That view type chooses
 * the layout to inflate. Binding fills the layout and sets a click listener that opens a detail
 * screen or asks for a live player intent.
 */
package de.cyreno.android.common.epg.data

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import de.cyreno.android.api.models.Broadcast
import de.cyreno.android.api.models.Channel
import de.cyreno.android.api.models.Show
import de.cyreno.android.common.api.connector.CFApi
import de.cyreno.android.common.app.BaseApplication
import de.cyreno.android.common.app.IntentNavigationTarget
import de.cyreno.android.common.app.navigate
import de.cyreno.android.common.databinding.ItemSearchResultBroadcastBinding
import de.cyreno.android.common.databinding.ItemSearchResultBroadcastLiveBinding
import de.cyreno.android.common.databinding.ItemSearchResultChannelBinding
import de.cyreno.android.common.databinding.ItemSearchResultShowBinding
import de.cyreno.android.common.epg.ui.activities.EpgChannelDetailActivity
import de.cyreno.android.common.epg.ui.detail.EpgDetailActivity
import de.cyreno.android.common.livetv.LiveStreamUtils
import de.cyreno.android.common.search.SearchResultItem
import de.cyreno.android.common.search.SearchResultItemHeader
import de.cyreno.android.common.search.SearchResultsProviderDecorator
import de.cyreno.android.common.ui.util.view_holder.BoundViewHolder
import java8.util.concurrent.CompletableFuture
import java8.util.function.BiFunction
import java8.util.function.Consumer
import java8.util.stream.Collectors
import java8.util.stream.StreamSupport
import org.joda.time.DateTime
import java.util.concurrent.Executor
import java.util.regex.Pattern

/**
 * The CFApi, ChannelsLoader and LiveStreamUtils helpers are obtained once here from the
 * application, and every query and every bind reuses them.
 */
public class EpgSearchResultsProvider(context: BaseApplication) : SearchResultsProviderDecorator() {
    public val context: Context
    public val api: CFApi
    public val channelsLoader: ChannelsLoader
    public val liveStreamUtils: LiveStreamUtils

    /**
     * Carries values from one combine stage to the next. Shows and broadcasts start as null and
     * are filled by later thenCombine steps, so both are set only by the time thenApply runs.
     */
    public class SearchResults(val parentItems: List<SearchResultItem>, val channels: List<Channel>, val shows: List<Show>?, val broadcasts: List<Broadcast>?)

    init {
        this.context = context
        this.api = CFApi.getInstance(context)
        this.channelsLoader = ChannelsLoader.getInstance(context)
        this.liveStreamUtils = LiveStreamUtils(context)
    }

    /**
     * The view type ids come from the companion constants. Any other id goes to the parent
     * decorator, so providers can be stacked. Every inflate passes attachToRoot false, because the
     * RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == VIEW_TYPE_SHOW) {
            val binding = DataBindingUtil.inflate<ItemSearchResultShowBinding>(inflater, de.cyreno.em2016.R.layout.item_search_result_show, parent, false)
            return ShowResultViewHolder(binding)
        } else if (viewType == VIEW_TYPE_BROADCAST) {
            val binding = DataBindingUtil.inflate<ItemSearchResultBroadcastBinding>(inflater, de.cyreno.em2016.R.layout.item_search_result_broadcast, parent, false)
            return BroadcastResultViewHolder(binding)
        } else if (viewType == VIEW_TYPE_BROADCAST_LIVE) {
            val binding = DataBindingUtil.inflate<ItemSearchResultBroadcastLiveBinding>(inflater, de.cyreno.em2016.R.layout.item_search_result_broadcast_live, parent, false)
            return LiveBroadcastResultViewHolder(binding)
        } else if (viewType == VIEW_TYPE_CHANNEL) {
            val binding = DataBindingUtil.inflate<ItemSearchResultChannelBinding>(inflater, de.cyreno.em2016.R.layout.item_search_result_channel, parent, false)
            return ChannelResultViewHolder(binding)
        } else {
            return super.onCreateViewHolder(parent, viewType)
        }
    }

    /**
     * LiveBroadcastResultItem must be tested before BroadcastResultItem because it is a subclass.
     * If the two tests were swapped, live items would get the plain broadcast layout.
     */
    override fun getItemViewType(item: SearchResultItem): Int {
        if (item is ShowResultItem) {
            return VIEW_TYPE_SHOW
        } else if (item is LiveBroadcastResultItem) {
            return VIEW_TYPE_BROADCAST_LIVE
        } else if (item is BroadcastResultItem) {
            return VIEW_TYPE_BROADCAST
        } else if (item is ChannelResultItem) {
            return VIEW_TYPE_CHANNEL
        } else {
            return super.getItemViewType(item)
        }
    }

    /**
     * This provider holds no resources tied to the lifecycle, so there is nothing to release.
     */
    override fun onDestroy(owner: LifecycleOwner) {

    }

    /**
     * The returned future completes only after the parent results, the channel list and both
     * searches have completed. If any of them fails, the combined future completes exceptionally
     * and thenApply does not run.
     */
    override fun getQueryResults(query: String): CompletableFuture<List<SearchResultItem>> {
        return super.getQueryResults(query)
                .thenCombine(channelsLoader.epgChannels, BiFunction { parentItems: List<SearchResultItem>, channels: List<Channel> -> SearchResults(parentItems, channels, null, null) })
                .thenCombine(api.api.service.searchShows(query), BiFunction { searchResults: SearchResults, shows: List<Show> -> SearchResults(searchResults.parentItems, searchResults.channels, shows, null) })
                .thenCombine(api.api.service.searchBroadcasts(query), BiFunction { searchResults: SearchResults, broadcasts: List<Broadcast> -> SearchResults(searchResults.parentItems, searchResults.channels, searchResults.shows, broadcasts) })
                .thenApply { results ->
                    val items = results.parentItems as MutableList<SearchResultItem>
                    // Pattern.quote makes regex characters in the query match literally, and
                    // find() matches anywhere in the name, ignoring case. For example, the query
                    // "a.b" matches "XA.B" but not "axb".
                    val queryPattern = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE)
                    // All loaded channels are indexed here, not only the ones whose names match,
                    // so a broadcast on any known channel can show its channel. If two channels
                    // share an id, the later one replaces the earlier.
                    val channelsById = HashMap<Any?, Channel>()
                    var matchingChannels = ArrayList<Channel>()
                    for (channelRef in results.channels) {
                        channelsById.put(channelRef.id, channelRef)
                        if (queryPattern.matcher(channelRef.name).find()) {
                            matchingChannels.add(channelRef)
                        }
                    }
                    // The copy lets running broadcasts be removed below without changing the list
                    // the search returned.
                    var matchingBroadcasts: MutableList<Broadcast> = results.broadcasts!!.toMutableList()
                    val runningBroadcasts = ArrayList<Broadcast>()
                    // running order of all sections, continued from one section to the next
                    var ord = 1000
                    if (!matchingBroadcasts.isEmpty()) {
                        // Broadcasts whose channelId is not among the loaded channels are dropped.
                        // sorted() uses Broadcast's natural ordering.
                        matchingBroadcasts = StreamSupport.stream(matchingBroadcasts)
                                .filter { broadcast -> channelsById.containsKey(broadcast.channelId) } // filter broadcasts without matching channel
                                .sorted()
                                .collect(Collectors.toList())
                        // add currently running broadcasts as separate section (1st element of result list) and filter them from matchingBroadcasts
                        if (liveStreamUtils.isLiveTvEnabled()) {
                            // The time is read once, so every broadcast is checked against the
                            // same instant.
                            val now = DateTime()
                            // Removing through the iterator avoids a
                            // ConcurrentModificationException. It also makes sure a running
                            // broadcast appears only in the live section and not again in the
                            // broadcasts section.
                            val it = matchingBroadcasts.iterator()
                            while (it.hasNext()) {
                                val broadcast = it.next()
                                // get all running matchingBroadcasts with channel information
                                if (broadcast.runsDuringTime(now)) {
                                    runningBroadcasts.add(broadcast)
                                    it.remove() // move to runningBroadcasts list
                                }
                            }
                            if (!runningBroadcasts.isEmpty()) {
                                // The ord keeps counting across sections. For example, with two
                                // running broadcasts the header gets 1000, the items get 1001 and
                                // 1002, and the channel header gets 1003.
                                items.add(SearchResultItemHeader(context.getString(de.cyreno.em2016.R.string.search_title_live), ord++))
                                for (broadcast in runningBroadcasts) {
                                    // The channel lookup finds an entry here because the earlier
                                    // filter kept only broadcasts whose channelId is in
                                    // channelsById.
                                    items.add(LiveBroadcastResultItem(broadcast, channelsById[broadcast.channelId], ord++))
                                }
                            }
                        }
                    }
                    // add matching channels section (2nd element of result list)
                    if (!matchingChannels.isEmpty()) {
                        // Channel matches are added even when the broadcast search returned
                        // nothing, since this block sits outside the broadcast branch.
                        items.add(SearchResultItemHeader(context.getString(de.cyreno.em2016.R.string.search_title_channel), ord++))
                        for (channel in matchingChannels) {
                            items.add(ChannelResultItem(channel, ord++))
                        }
                    }
                    // add matching shows section (3rd element of result list)
                    val matchingShows = results.shows
                    // An empty show list adds neither a header nor any items.
                    if (!matchingShows!!.isEmpty()) {
                        items.add(SearchResultItemHeader(context.getString(de.cyreno.em2016.R.string.search_title_show), ord++))
                        var i = 0
                        val l2 = matchingShows.size
                        while (i < l2) {

                            items.add(ShowResultItem(matchingShows[i], ord++))
                            ++i
                        }
                    }
                    // add matching broadcasts section (4th element of result list)
                    if (!matchingBroadcasts.isEmpty()) {
                        // What is left here are broadcasts on known channels that were not moved
                        // to the live section. When live TV is disabled, running broadcasts stay
                        // in this section too.
                        items.add(SearchResultItemHeader(context.getString(de.cyreno.em2016.R.string.search_title_broadcasts), ord++))
                        for (broadcast in matchingBroadcasts) {
                            items.add(BroadcastResultItem(broadcast, channelsById[broadcast.channelId], ord++))
                        }
                    }
                    // The list returned is the parent's own list object, with the parent's items
                    // first and the EPG sections appended to it in place.
                    items
                }
    }

    /**
     * Returns true when this provider bound the holder, otherwise it defers to the parent. Each
     * cast relies on getItemViewType having matched the item class to this holder type.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, item: SearchResultItem): Boolean {
        if (viewHolder is ShowResultViewHolder) {
            val showItem = item as ShowResultItem
            val show = showItem.show
            viewHolder.binding.setShow(show)
            // A new listener is set on every bind and replaces the one from the item the holder
            // showed before it was recycled.
            viewHolder.binding.root.setOnClickListener { view ->
                navigate(view.context, IntentNavigationTarget(
                        Intent(view.context, EpgDetailActivity::class.java)
                                .apply { if (show != null) putExtra("show", show) }))
            }
            return true
        } else if (viewHolder is BroadcastResultViewHolder) {
            val broadcastItem = item as BroadcastResultItem
            // The click listener captures broadcastItem, so the intent it builds uses the
            // broadcast and channel of the item last bound to this holder.
            viewHolder.binding.run {
                setBroadcast(broadcastItem.broadcast)
                setChannel(broadcastItem.channel)
                root.setOnClickListener { view ->
                    navigate(view.context,
                            IntentNavigationTarget(
                                    EpgDetailActivity.createIntent(view.context, broadcastItem.broadcast,
                                            broadcastItem.channel)))
                }
            }
            return true
        } else if (viewHolder is LiveBroadcastResultViewHolder) {
            val broadcastLiveItem = item as LiveBroadcastResultItem
            val binding = viewHolder.binding
            binding.setBroadcast(broadcastLiveItem.broadcast)
            binding.setChannel(broadcastLiveItem.channel)
            // The binding gets the time of binding, and that value stays the same until the holder
            // is bound again.
            binding.setNow(DateTime())
            // The player intent may arrive on another thread. The executor posts the navigation to
            // the main looper, so it runs on the UI thread.
            viewHolder.binding.root.setOnClickListener { view ->
                liveStreamUtils.requestPlayerIntent(view.context, broadcastLiveItem.channel, false)
                        .thenAcceptAsync(Consumer { playerIntent -> navigate(view.context, IntentNavigationTarget(playerIntent)) },
                                Executor { command -> Handler(Looper.getMainLooper()).post(command) })
            }
            return true
        } else if (viewHolder is ChannelResultViewHolder) {
            val channelItem = item as ChannelResultItem
            val binding = viewHolder.binding
            binding.setChannel(channelItem.channel)
            binding.root.setOnClickListener { view ->
                val channel = channelItem.channel
                // The intent is built with the provider's context and the current time in
                // milliseconds, while navigation uses the clicked view's context.
                val intent = EpgChannelDetailActivity.createIntent(context, channel, DateTime().millis)
                navigate(view.context, IntentNavigationTarget(intent))
            }
            return true
        } else {
            return super.onBindViewHolder(viewHolder, item)
        }
    }

    public class ShowResultItem(public val show: Show, @JvmField public val ord: Int) : SearchResultItem() {

        override fun getId(): Int {
            // The class name is part of the hashed string, so a show and a channel with the same
            // id still get different ids. Like any hash, different strings can still collide.
            return (ShowResultItem::class.java.simpleName + show.id).hashCode()
        }

        override fun getOrd(): Int {
            return ord
        }
    }

    /**
     * Both members are final, so the live subclass shares the same id and ord behaviour.
     */
    public open class BroadcastResultItem(public val broadcast: Broadcast?, public val channel: Channel?, @JvmField public val ord: Int) : SearchResultItem() {

        final override fun getId(): Int {
            // javaClass gives the runtime class, so a live item and a plain item for the same
            // broadcast get different ids. The broadcast must not be null when the id is read.
            return (javaClass.simpleName + broadcast!!.id).hashCode()
        }

        final override fun getOrd(): Int {
            return ord
        }
    }

    public class LiveBroadcastResultItem : BroadcastResultItem {
        /**
         * Creates an item with a null broadcast, a null channel and ord 0.
         */
        constructor() : super(null, null, 0) {}

        /**
         * The live subclass differs only in its type, which getItemViewType and onCreateViewHolder
         * use to pick the live layout.
         */
        constructor(broadcast: Broadcast?, channel: Channel?, ord: Int) : super(broadcast, channel, ord)
    }

    public class ChannelResultItem(public val channel: Channel, @JvmField public val ord: Int) : SearchResultItem() {

        override fun getId(): Int {
            return (ChannelResultItem::class.java.simpleName + channel.id).hashCode()
        }

        override fun getOrd(): Int {
            return ord
        }
    }

    /**
     * These holders exist only so onBindViewHolder can tell the four layouts apart by type. Each
     * one just keeps its typed binding.
     */
    public class ShowResultViewHolder(binding: ItemSearchResultShowBinding) : BoundViewHolder<ItemSearchResultShowBinding>(binding)
    public class BroadcastResultViewHolder(binding: ItemSearchResultBroadcastBinding) : BoundViewHolder<ItemSearchResultBroadcastBinding>(binding)
    public class LiveBroadcastResultViewHolder(binding: ItemSearchResultBroadcastLiveBinding) : BoundViewHolder<ItemSearchResultBroadcastLiveBinding>(binding)
    public class ChannelResultViewHolder(binding: ItemSearchResultChannelBinding) : BoundViewHolder<ItemSearchResultChannelBinding>(binding)

    companion object {

        /**
         * Each constant reads and increments the shared counter when the companion object is first
         * initialized. This gives four ids in a row that are distinct from the ids other providers
         * take from the same counter, but the actual numbers depend on which class is initialized
         * first.
         */
        @JvmField
        val VIEW_TYPE_SHOW = SearchResultsProviderDecorator.viewTypeCounter++
        @JvmField
        val VIEW_TYPE_BROADCAST = SearchResultsProviderDecorator.viewTypeCounter++
        @JvmField
        val VIEW_TYPE_BROADCAST_LIVE = SearchResultsProviderDecorator.viewTypeCounter++
        @JvmField
        val VIEW_TYPE_CHANNEL = SearchResultsProviderDecorator.viewTypeCounter++
    }
}
