/*
 * Consumer that ignores its argument and makes the news stream fragment poll for new news on every
 * call.
 */
package de.cyreno.android.common.ads.mobile.ui;

import de.cyreno.android.common.soccer.news.NewsStreamFragment;

import java8.util.function.Consumer;

final class NewsStreamPollConsumer implements Consumer<Object> {

  private final NewsStreamFragment fragment;

  NewsStreamPollConsumer(final NewsStreamFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(final Object ignored) {
    this.fragment.pollForNewNews();
  }
}
