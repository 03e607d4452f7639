package de.cyreno.liveevents.epg

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.cyreno.android.common.epg.ui.detail.ContentListAdapter
import de.cyreno.android.common.epg.ui.detail.EpgDetailActivity
import de.cyreno.android.common.epg.ui.detail.EpgDetailItemAdapter
import de.cyreno.liveevents.AppRun

/** What the TV guide's whole-app tests read off its screens. */
fun ViewGroup.children(): Sequence<View> = (0 until childCount).asSequence().map { getChildAt(it) }

fun ViewGroup.descendants(): Sequence<View> = children().flatMap { sequenceOf(it) + ((it as? ViewGroup)?.descendants() ?: emptySequence()) }

fun Activity.lists(): Sequence<RecyclerView> = (window.decorView as ViewGroup).descendants().filterIsInstance<RecyclerView>()

/** The detail page's list and its rows, once loaded. */
fun EpgDetailActivity.list(): RecyclerView = lists().first { it.adapter is ContentListAdapter }

fun EpgDetailActivity.rows(): List<EpgDetailItemAdapter> =
    AppRun.waitFor("rows of the detail") { (list().adapter as ContentListAdapter).itemAdapters?.takeIf { it.isNotEmpty() } }

/** The view of [row], scrolled into the list. */
fun EpgDetailActivity.viewOf(row: EpgDetailItemAdapter): View {
    val position = rows().indexOf(row)
    return AppRun.rowOnScreen("row $position on screen", list(), position)
}

/** The next screen that this one starts (the app's navigation may play an interstitial first). */
fun Activity.started(): android.content.Intent = AppRun.waitFor("a screen started by $this") { org.robolectric.Shadows.shadowOf(this).nextStartedActivity }
