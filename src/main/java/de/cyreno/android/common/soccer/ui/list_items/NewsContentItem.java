/*
 * A list entry at fixed sort position 70 that shows up to two news items in a nested vertical
 * list. The constructor builds the NewsAdapter once per item. The view factory sets up each
 * holder's list a single time, and binding after that only swaps in the bound item's adapter.
 */
package de.cyreno.android.common.soccer.ui.list_items;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.cyreno.android.api.models.NewsItem;
import de.cyreno.android.common.databinding.SoccerNewsVideoItemBinding;
import de.cyreno.android.common.soccer.news.NewsAdapter;
import de.cyreno.android.common.ui.recycler_view.BindingViewHolderFactory;
import de.cyreno.android.common.ui.recycler_view.BindingBaseViewHolder;
import de.cyreno.android.common.ui.recycler_view.SortedItem;
import de.cyreno.android.common.ui.recycler_view.SortedPositionItem;
import de.cyreno.android.common.ui.recycler_view.ViewHolderFactory;
import de.cyreno.android.common.ui.util.item_decorators.SpacingDecoration;
import de.cyreno.em2016.R;

import java.util.ArrayList;
import java.util.List;

import java8.util.function.Consumer;

public final class NewsContentItem extends SortedPositionItem {
	@NonNull
	public final NewsAdapter adapter;
	public final Consumer<Boolean> onShowAllClicked;

	public NewsContentItem(@NonNull final Context context, @NonNull final List<NewsItem> newsItems, final Consumer<Boolean> onShowAllClicked) {
		super(70);
		this.onShowAllClicked = onShowAllClicked;

		final ArrayList<NewsItem> elements = new ArrayList<>();
		// Keeps at most the first two entries: five news items give two, one gives one, and an
		// empty list gives an empty adapter.
		if(newsItems.size() > 0) {
			elements.add(newsItems.get(0));
		}
		if(newsItems.size() > 1) {
			elements.add(newsItems.get(1));
		}

		// Built once per item, so rebinding a holder to the same item reuses the same adapter
		// instance.
		adapter = new NewsAdapter(context);
		adapter.setData(elements);
	}

	@Override
	public ViewHolderFactory getViewHolderFactory() {
		return new ViewFactory();
	}

	@Override
	public int getViewType() {
		return R.id.view_type_soccer_news_video_item;
	}

	@Override
	public boolean compareContents(@NonNull final SortedItem other) {
		return false;
	}

	public static final class ViewFactory extends BindingViewHolderFactory<SoccerNewsVideoItemBinding, NewsContentItem> {
		public ViewFactory() {
			// Each bound holder shows the bound item's adapter.
			super(R.layout.soccer_news_video_item, NewsContentItem.class, new NewsContentItem$ViewFactory$$ExternalSyntheticLambda0());
		}

		@Override
		public BindingBaseViewHolder createViewHolder(final ViewGroup parent) {
			// The layout manager and decoration are set here, once per holder, so rebinding never
			// adds another SpacingDecoration to the same list.
			final BindingBaseViewHolder holder = super.createViewHolder(parent);

			final SoccerNewsVideoItemBinding binding = (SoccerNewsVideoItemBinding) holder.binding;

			final RecyclerView recyclerView = binding.list;
			final Context context = recyclerView.getContext();

			final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
			recyclerView.setLayoutManager(linearLayoutManager);

			final SpacingDecoration decoration = new SpacingDecoration();
			binding.list.addItemDecoration(decoration);

			return holder;
		}
	}

}
