package de.cyreno.android.common.soccer.detail

import de.cyreno.android.common.ui.recycler_view.SortedPositionItem
import de.cyreno.android.common.ui.recycler_view.SortedRecyclerViewAdapter

/** The cards of a game's overview, ordered by their sort positions. */
class SoccerGameDetailOverviewAdapter : SortedRecyclerViewAdapter<SortedPositionItem>() {
    override fun getItemBaseClass(): Class<SortedPositionItem> = SortedPositionItem::class.java
}
