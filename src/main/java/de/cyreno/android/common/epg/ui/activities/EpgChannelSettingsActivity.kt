/*
 * Shows the full channel list with a check per channel and stores the checked ids through
 * EpgSettings when the screen finishes. The list loads asynchronously; until it arrives, or after
 * a failed load, there are no channels and nothing is stored. The ids checked at load time are
 * kept in initialIds. finish compares the new choice with them to decide whether to write it and
 * report RESULT_OK.
 */
package de.cyreno.android.common.epg.ui.activities

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.cyreno.android.api.models.Channel
import de.cyreno.android.common.app.BaseActivity
import de.cyreno.android.common.databinding.ActivityEpgSettingsBinding
import de.cyreno.android.common.databinding.EpgSettingsChannelItemBinding
import de.cyreno.android.common.epg.data.ChannelsLoader
import de.cyreno.android.common.epg.settings.EpgSettings
import de.cyreno.android.common.helper.Futures
import de.cyreno.em2016.R
import java8.util.function.BiConsumer

/**
 * Lets the user choose the channels of the guide and of the live-TV overview. Leaving it with a
 * changed choice stores the choice and answers RESULT_OK.
 */
class EpgChannelSettingsActivity : BaseActivity() {
    lateinit var binding: ActivityEpgSettingsBinding
    lateinit var settings: EpgSettings
    val adapter = ChannelsAdapter()
    /**
     * The ids checked when the list loaded; empty until then.
     */
    var initialIds: List<String> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        settings = EpgSettings(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_epg_settings)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.loading = true
        binding.list.layoutManager = LinearLayoutManager(this)
        binding.list.adapter = adapter

        ChannelsLoader.getInstance(this).epgChannels.whenComplete(BiConsumer { channels, throwable ->
            Futures.uiExecutor {
                binding.loading = false
                // A failed load and a null list both show the error view and leave the adapter
                // empty.
                if (throwable != null || channels == null) {
                    binding.error.visibility = View.VISIBLE
                    return@uiExecutor
                }
                val ids = settings.getChannelIds()
                // Without a choice every channel is shown in the guide, so all start checked.
                initialIds = if (ids.isEmpty()) channels.map { it.id } else ids
                adapter.channels = channels
                adapter.checked.clear()
                adapter.checked.addAll(initialIds)
                adapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * The choice in the order of the channel list; an unchanged choice is not stored.
     */
    fun storeChoice() {
        // Without loaded channels there is nothing to compare, and storing here would save an
        // empty choice.
        if (adapter.channels.isEmpty()) return
        // Ids follow the channel list's order, not the order of an earlier choice. Unchecking
        // every channel gives an empty list, which EpgSettings reads back as no choice, so the
        // guide then shows all channels.
        val ids = adapter.channels.map { it.id }.filter { adapter.checked.contains(it) }
        // The choices are compared as sets, so a change of order alone is not stored. For example,
        // initial {A, B} and checked {A} differ, so [A] is stored and RESULT_OK is set.
        if (ids.toSet() != initialIds.toSet()) {
            settings.setChannelIds(ids)
            setResult(Activity.RESULT_OK)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun finish() {
        // Storing before super.finish sets the result while it can still reach the caller.
        storeChoice()
        super.finish()
    }

    class ChannelHolder(val binding: EpgSettingsChannelItemBinding) : RecyclerView.ViewHolder(binding.root)

    inner class ChannelsAdapter : RecyclerView.Adapter<ChannelHolder>() {
        var channels: List<Channel> = emptyList()
        val checked = LinkedHashSet<String>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ChannelHolder(
            DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.epg_settings_channel_item, parent, false))

        override fun onBindViewHolder(holder: ChannelHolder, position: Int) {
            val channel = channels[position]
            holder.binding.channel = channel
            holder.binding.checked = checked.contains(channel.id)
            holder.binding.root.setOnClickListener {
                // remove returns false when the id was not checked, so one click toggles it. Only
                // this row's binding is updated, not the whole adapter.
                if (!checked.remove(channel.id)) checked.add(channel.id)
                holder.binding.checked = checked.contains(channel.id)
            }
        }

        override fun getItemCount() = channels.size
    }
}
