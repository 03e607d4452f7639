package de.cyreno.android.common.soccer.ui.list_items;

import de.cyreno.android.common.databinding.SoccerNewsVideoItemBinding;
import de.cyreno.android.common.soccer.news.NewsAdapter;

import java8.util.function.BiConsumer;

public final class NewsContentItem$ViewFactory$$ExternalSyntheticLambda0 implements BiConsumer {
    public final NewsAdapter adapter;

    public NewsContentItem$ViewFactory$$ExternalSyntheticLambda0(NewsAdapter newsAdapter) {
        this.adapter = newsAdapter;
    }

    @Override // java8.util.function.BiConsumer
    public final void accept(Object bindingObject, Object itemObject) {
        SoccerNewsVideoItemBinding soccerNewsVideoItemBinding = (SoccerNewsVideoItemBinding) bindingObject;
        NewsContentItem newsContentItem = (NewsContentItem) itemObject;
        soccerNewsVideoItemBinding.setOnElementClickListener(newsItem -> newsContentItem.onShowAllClicked.accept(true));
        soccerNewsVideoItemBinding.list.setAdapter(newsContentItem.adapter);
    }
}
