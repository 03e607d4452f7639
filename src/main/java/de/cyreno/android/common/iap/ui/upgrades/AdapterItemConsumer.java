/*
 * Consumer that sends each item to one of three sorted adapters, chosen by kind. Kind 0 removes an
 * IAP item, kind 1 removes a schedule item, and any other kind adds a table link item.
 */
package de.cyreno.android.common.iap.ui.upgrades;

import de.cyreno.android.common.soccer.schedule.SoccerScheduleAdapter;
import de.cyreno.android.common.soccer.team.SoccerTeamDetailOverviewAdapter;
import de.cyreno.android.common.soccer.ui.list_items.TableLinkItem;
import de.cyreno.android.common.ui.recycler_view.SortedRecyclerViewAdapter;

import java8.util.function.Consumer;

final class AdapterItemConsumer implements Consumer {
	private final SortedRecyclerViewAdapter adapter;
	private final int kind;
	/**
	 * The adapter's concrete class has to fit kind, or the casts in accept throw
	 * ClassCastException.
	 */
	AdapterItemConsumer(SortedRecyclerViewAdapter adapter, int kind){ this.kind=kind; this.adapter=adapter; }
	@Override
	public void accept(Object o) {
		switch(kind){
			case 0 :
				((IapProductPlanAdapter)adapter).removeItem(((IapProductPlanAdapter.IapItem)o));
				break;
			case 1 :
				((SoccerScheduleAdapter)adapter).removeItem(((SoccerScheduleAdapter.SoccerScheduleItem)o));
				break;
			default :
				((SoccerTeamDetailOverviewAdapter)adapter).addItem(((TableLinkItem)o));
				break;
		}
	}
}
