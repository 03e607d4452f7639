/*
 * Binds a NewsContentItem: the holder's list gets the item's adapter, and a click on any news
 * element ignores which element it was and calls onShowAllClicked with true.
 */
package de.cyreno.android.common.soccer.ui.list_items;

import de.cyreno.android.common.databinding.SoccerNewsVideoItemBinding;

import java8.util.function.BiConsumer;

public final class NewsContentItem$ViewFactory$$ExternalSyntheticLambda0 implements BiConsumer {
    @Override // java8.util.function.BiConsumer
    public final void accept(Object bindingObject, Object itemObject) {
        SoccerNewsVideoItemBinding soccerNewsVideoItemBinding = (SoccerNewsVideoItemBinding) bindingObject;
        NewsContentItem newsContentItem = (NewsContentItem) itemObject;
        soccerNewsVideoItemBinding.setOnElementClickListener(newsItem -> newsContentItem.onShowAllClicked.accept(true));
        soccerNewsVideoItemBinding.list.setAdapter(newsContentItem.adapter);
    }
}
