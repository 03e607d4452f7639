/*
 * Handles a loaded result, chosen by kind. Kind 0 ends the team overview's loading state and adds
 * a news item when the article list is non-empty. Any other kind posts the value as a Channel into
 * a MutableLiveData. The type of the target depends on kind, and the casts throw when the pairing
 * is wrong.
 */
package de.cyreno.android.common.soccer.team;

import androidx.lifecycle.MutableLiveData;

import androidx.fragment.app.FragmentActivity;

import de.cyreno.android.api.models.Channel;
import de.cyreno.android.common.soccer.detail.OnSoccerDetailItemClickedListener;
import de.cyreno.android.common.soccer.ui.list_items.NewsContentItem;

import java.util.List;

import java8.util.Optional;
import java8.util.function.Consumer;

public final class ResultConsumer implements Consumer
{
	public final Object target;
	public final int    kind;

	public ResultConsumer(int kind, Object that)
	{
		this.kind = kind;
		target = that;
	}

	@Override
	public final void accept(Object value)
	{
		switch (kind)
		{
			case 0:
			{
				SoccerTeamDetailOverviewFragment fragment            = (SoccerTeamDetailOverviewFragment) target;
				List newsArticles = (List) value;
				// Loading ends before the null and empty checks, so a null or empty list still
				// clears the loading state but adds no item.
				fragment.loadingUi.setLoading(false);

				Optional.ofNullable(newsArticles).ifPresent(list ->
				{

					if (list.size() > 0)
					{
						// Without an attached activity no item is built, because NewsContentItem
						// needs the activity.
						Optional.ofNullable(fragment.getActivity()).ifPresent(activity -> fragment.adapter.addItem(new NewsContentItem(activity, newsArticles,
								// "all news" opens the host's news tab
								showAll -> Optional.ofNullable(new DetailListenerSupplier(fragment).get()).ifPresent(OnSoccerDetailItemClickedListener::showNews))));
					}
				});
			} return;

			default:
			{
				@SuppressWarnings("unchecked") MutableLiveData< Channel > fragment = (MutableLiveData<Channel>) target;
				// postValue may be called from any thread, and observers receive the value on the
				// main thread.
				fragment.postValue((Channel) value);
			}return;
		}
	}
}
