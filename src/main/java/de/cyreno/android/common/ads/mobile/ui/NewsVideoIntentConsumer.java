/*
 * Opens a given intent from a news video item. It wraps the intent in an IntentNavigationTarget
 * and passes it to the shared navigate function with the context of the holder's adapter.
 */
package de.cyreno.android.common.ads.mobile.ui;

import android.content.Intent;

import de.cyreno.android.common.app.IntentNavigationTarget;
import de.cyreno.android.common.app.NavigationKt;
import de.cyreno.android.common.soccer.news.NewsAdapter;

import java8.util.function.Consumer;

final class NewsVideoIntentConsumer implements Consumer<Intent> {

  private final NewsAdapter.ItemNewsVideoViewHolder holder;

  NewsVideoIntentConsumer(final NewsAdapter.ItemNewsVideoViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public void accept(final Intent intent) {
    NavigationKt.navigate(this.holder.adapter.context, new IntentNavigationTarget(intent));
  }
}
