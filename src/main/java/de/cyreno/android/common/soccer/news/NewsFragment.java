/*
 * Feeds NewsStreamFragment's paging from one feed string kept in the arguments. load strips the
 * FEED_ prefix to get the subject id and calls the matching API request, or all soccer news when
 * no prefix matches. The three getters choose its time bounds: none for the first page, before an
 * item's publish time, or after it. The adapter made in initRecyclerView receives added news and
 * is handed to the ads manager, so initRecyclerView has to run before initAdsManager.
 */
package de.cyreno.android.common.soccer.news;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import de.cyreno.android.api.CyrenoApi;
import de.cyreno.android.api.models.NewsItem;
import de.cyreno.android.common.ads.mobile.ui.AMLAdsManager;
import de.cyreno.android.common.api.connector.CFApi;
import de.cyreno.android.common.helper.Futures;
import de.cyreno.em2016.R;
import java8.util.concurrent.CompletableFuture;

import org.joda.time.DateTime;

/**
 * The news stream of one feed (see the FEED_ keys of {@link NewsStreamFragment}): all soccer news,
 * or the news of a team, a game or a competition season.
 */
public class NewsFragment extends NewsStreamFragment
{
    /**
     * Null until initRecyclerView runs. addNews, clearUi and initAdsManager all use it.
     */
    public NewsAdapter adapter;

    /**
     * The no-argument constructor is what fragment recreation uses. With no arguments, load falls
     * back to FEED_SOCCER.
     */
    public NewsFragment()
    {
    }

    /**
     * The feed is stored in the arguments, not a field, so it survives fragment recreation.
     */
    public NewsFragment(@NonNull String feed)
    {
        Bundle args = new Bundle();
        args.putString("feed", feed);
        setArguments(args);
    }

    private CompletableFuture<List<NewsItem>> load(DateTime newerThan, DateTime olderThan)
    {
        CyrenoApi service = CFApi.Companion.getInstance(requireContext()).api.service;
        // Both missing arguments and a missing "feed" key give all soccer news.
        String feed = getArguments() == null ? FEED_SOCCER : getArguments().getString("feed", FEED_SOCCER);
        // Checks go team, game, then competition. A feed such as FEED_GAME followed by a game id,
        // as SoccerGameDetailActivity builds it, calls getGameNews with just that id.
        if (feed.startsWith(FEED_TEAM)) return service.getTeamNews(feed.substring(FEED_TEAM.length()), newerThan, olderThan);
        if (feed.startsWith(FEED_GAME)) return service.getGameNews(feed.substring(FEED_GAME.length()), newerThan, olderThan);
        if (feed.startsWith(FEED_COMPETITION)) return service.getCompetitionNews(feed.substring(FEED_COMPETITION.length()), newerThan, olderThan);
        return service.getSoccerNews(newerThan, olderThan);
    }

    @Override
    public int getBindingLayoutId()
    {
        return R.layout.fragment_recycler_view;
    }

    @Override
    public void initRecyclerView(RecyclerView list)
    {
        list.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        // The field is set here, and initAdsManager passes it on to the ads manager.
        list.setAdapter(adapter = new NewsAdapter(requireContext()));
    }

    @Override
    public void initAdsManager(AMLAdsManager manager)
    {
        // an ad after every two news
        manager.adIntervalSupplier = () -> 2;
        // Passes the adapter from initRecyclerView. If that has not run yet, null is passed.
        manager.setAdsAdapter(adapter);
    }

    @Override
    public CompletableFuture<List<NewsItem>> getInitialNews()
    {
        // on the main thread, as the stream's first load adds these news to the list there
        return load(null, null).thenApplyAsync(news -> news, Futures::uiExecutor);
    }

    @Override
    public CompletableFuture<List<NewsItem>> getNewsBefore(@NonNull NewsItem before)
    {
        // Bounded only from above: news published before that item's time.
        return load(null, before.getPublishedAt());
    }

    @Override
    public CompletableFuture<List<NewsItem>> getNewsSince(@NonNull NewsItem since)
    {
        // Bounded only from below: news published after that item's time.
        return load(since.getPublishedAt(), null);
    }

    @Override
    public void getPollingInterval()
    {
    }

    @Override
    public void addNews(@NonNull List<NewsItem> news, boolean olderNews)
    {
        // The base class updates the stream first, and then the adapter is given this batch,
        // whether it holds older or newer news.
        super.addNews(news, olderNews);
        adapter.setData(news);
    }

    @Override
    public boolean isDataAvailable()
    {
        // True only once the first load has finished normally. A pending, missing or failed first
        // load counts as no data.
        return initialDataLoad != null && initialDataLoad.isDone() && !initialDataLoad.isCompletedExceptionally();
    }

    @Override
    public void clearUi()
    {
        // Empties the list; uses the adapter, so initRecyclerView must have run.
        adapter.clearItems();
    }
}
