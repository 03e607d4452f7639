/*
 * Shows one channel's broadcasts of one day in a list under a fixed header, with buttons for the
 * previous and next day. The channel and a start time come in the intent built by createIntent,
 * and the day is that time's start of day. Loading goes through the base activity's data hooks:
 * doLoadData fills broadcasts, isDataAvailable reports whether it is filled, and displayData hands
 * it to the adapter and scrolls. showDay resets that state and loads again.
 */
package de.cyreno.android.common.epg.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.IntentCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.cyreno.android.api.models.Broadcast
import de.cyreno.android.api.models.Channel
import de.cyreno.android.common.databinding.EpgChannelDetailHeaderBinding
import de.cyreno.android.common.epg.data.BroadcastsLoader
import de.cyreno.android.common.epg.ui.EpgUtils
import de.cyreno.android.common.epg.ui.adapter.EpgChannelDetailAdapter
import de.cyreno.android.common.ui.activities.ContentContainer
import de.cyreno.android.common.ui.activities.FixedHeaderActivity
import de.cyreno.em2016.R
import java8.util.concurrent.CompletableFuture
import org.joda.time.DateTime
import org.joda.time.Interval

/**
 * The page of one channel: its broadcasts of one day, opened at the broadcast running at the given
 * time; the header moves to the day before or after.
 */
class EpgChannelDetailActivity : FixedHeaderActivity() {
    lateinit var channel: Channel
    lateinit var day: DateTime
    var time: DateTime = DateTime()
    var broadcasts: List<Broadcast>? = null
    lateinit var header: EpgChannelDetailHeaderBinding
    lateinit var list: RecyclerView
    lateinit var adapter: EpgChannelDetailAdapter
    lateinit var epgUtils: EpgUtils

    override fun onCreate(savedInstanceState: Bundle?) {
        // Without the channel extra, onCreate throws, because there is no default channel.
        channel = IntentCompat.getParcelableExtra(intent, EXTRA_CHANNEL, Channel::class.java)
            ?: throw IllegalArgumentException("channel missing")
        // Without a time extra, the page opens at the current time.
        time = DateTime(intent.getLongExtra(EXTRA_TIME, System.currentTimeMillis()))
        day = time.withTimeAtStartOfDay()
        epgUtils = EpgUtils(this)
        adapter = EpgChannelDetailAdapter(this, channel)
        // channel, day, epgUtils and adapter are set before super.onCreate because
        // createHeaderView and createMainContentView read them.
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = channel.name
    }

    override fun createHeaderView(parent: ContentContainer): View {
        header = EpgChannelDetailHeaderBinding.inflate(layoutInflater, parent, false)
        header.channel = channel
        header.day = epgUtils.getEpgDateText(day)
        header.btnPrevious.setOnClickListener { showDay(day.minusDays(1)) }
        header.btnNext.setOnClickListener { showDay(day.plusDays(1)) }
        return header.root
    }

    override fun createMainContentView(parent: CoordinatorLayout): View {
        list = layoutInflater.inflate(R.layout.epg_channel_detail, parent, false) as RecyclerView
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        return list
    }

    override fun getHeaderHeight(): Int = resources.getDimensionPixelSize(R.dimen.epgChannelHeaderHeight)

    fun showDay(newDay: DateTime) {
        // Taking the start of day keeps day at midnight however the new value was built.
        day = newDay.withTimeAtStartOfDay()
        header.day = epgUtils.getEpgDateText(day)
        clearUi()
        // Nulling broadcasts makes isDataAvailable false until the new day's load completes, so
        // displayData has nothing stale to show.
        broadcasts = null
        dataController.loadData()
    }

    override fun doLoadData(): CompletableFuture<*> {
        // Joda intervals include the start and exclude the end. A broadcast starting exactly at
        // the next midnight belongs to the next day, and one that began before this day's midnight
        // is filtered out even while it is still running.
        val interval = Interval(day, day.plusDays(1))
        return BroadcastsLoader.getInstance(this).getBroadcasts(channel, interval).thenAccept { result ->
            // Only the broadcasts that start on the day, by start time.
            broadcasts = result.filter { interval.contains(it.starttime) }.sortedBy { it.starttime }
        }
    }

    override fun isDataAvailable(): Boolean = broadcasts != null

    override fun isDataOutdated() {}

    override fun setUpdating(updating: Boolean) {}

    override fun clearUi() {
        adapter.broadcasts = emptyList()
        adapter.notifyDataSetChanged()
    }

    override fun displayData() {
        // Nothing is shown until a load has stored broadcasts.
        val broadcasts = broadcasts ?: return
        adapter.broadcasts = broadcasts
        adapter.notifyDataSetChanged()
        // Open at the broadcast running at the chosen time, on that time's day.
        val index = EpgUtils.getIndexForTime(broadcasts, if (day == time.withTimeAtStartOfDay()) time else day)
        // Only an index above 0 scrolls. 0 is already at the top, and -1 means every broadcast
        // starts after the time, so the list also stays at the top.
        if (index > 0) list.scrollToPosition(index)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private const val EXTRA_CHANNEL = "channel"
        private const val EXTRA_TIME = "time"

        @JvmStatic
        fun createIntent(context: Context, channel: Channel, millis: Long): Intent =
            Intent(context, EpgChannelDetailActivity::class.java)
                .putExtra(EXTRA_CHANNEL, channel)
                .putExtra(EXTRA_TIME, millis)
    }
}
