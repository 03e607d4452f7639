package de.cyreno.android.common.soccer.news;

import java.util.List;

import de.cyreno.android.api.models.NewsItem;
import java8.util.concurrent.CompletableFuture;
import java8.util.function.BiFunction;
import java8.util.function.Function;

import org.joda.time.DateTime;

/**
 * The three news requests of a news stream about one subject (a team, game, competition, or none):
 * the latest news, the news published before a time, and the news published after a time.
 */
public final class NewsLoader<T> {
    public final Function<T, CompletableFuture<List<NewsItem>>> latestNewsFetcher;
    public final BiFunction<T, DateTime, CompletableFuture<List<NewsItem>>> olderNewsFetcher;
    public final BiFunction<T, DateTime, CompletableFuture<List<NewsItem>>> newerNewsFetcher;

    public NewsLoader(Function<T, CompletableFuture<List<NewsItem>>> latestNewsFetcher,
                      BiFunction<T, DateTime, CompletableFuture<List<NewsItem>>> olderNewsFetcher,
                      BiFunction<T, DateTime, CompletableFuture<List<NewsItem>>> newerNewsFetcher) {
        this.latestNewsFetcher = latestNewsFetcher;
        this.olderNewsFetcher = olderNewsFetcher;
        this.newerNewsFetcher = newerNewsFetcher;
    }
}
