/*
 * Shows a stream of news items in a RecyclerView and extends it in both directions: an initial
 * load, paging towards newer and older items, and a background poll for newer items. Each batch is
 * sorted ascending by publish time, and the oldest and newest items seen so far are kept as
 * cursors that getNewsBefore and getNewsSince take as anchors. Every paging and polling chain
 * first waits on initialDataLoad, so doLoadData must run before they can yield items. Each chain
 * then posts its result to the main looper before it touches the cursors, the pagination flags or
 * addNews. Polling runs between onResume and onPause, and the ad manager follows the start, stop
 * and resume callbacks.
 */
package de.cyreno.android.common.soccer.news;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.cyreno.android.api.models.NewsItem;
import de.cyreno.android.common.ads.mobile.ui.AMLAdsManager;
import de.cyreno.android.common.helper.Futures;
import de.cyreno.android.common.ui.fragments.RecyclerViewFragment;
import de.cyreno.android.common.ui.pagination.Paginate;
import de.cyreno.android.common.ui.pagination.PaginationConfig;
import de.cyreno.em2016.R;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import java8.util.Optional;
import java8.util.concurrent.CompletableFuture;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public abstract class NewsStreamFragment extends RecyclerViewFragment
{
    /** Feed keys of the news streams: all soccer news, or a prefix followed by the id. */
    public static final String FEED_SOCCER = "soccer";
    public static final String FEED_TEAM = "team:";
    public static final String FEED_GAME = "game:";
    /** Followed by the season key "<competitionId>-<seasonId>". */
    public static final String FEED_COMPETITION = "competition:";

    /**
     * Holds the pending poll; onPause cancels it and each polling round replaces it.
     */
    public CompletableFuture<?> pollingFuture;

    public RecyclerView list;
    public CompletableFuture<?> initialDataLoad;
    /**
     * Anchor for the older-news loader; when null, that loader completes with an empty list
     * instead of calling getNewsBefore.
     */
    public NewsItem oldestNews;
    /**
     * Anchor for the newer-news loader and for polling; when null, both complete with an empty
     * list.
     */
    public NewsItem newestNews;
    public AMLAdsManager adsManager;

    public Paginate paginate;

    public abstract void initRecyclerView(RecyclerView list);

    public abstract void initAdsManager(AMLAdsManager manager);

    public abstract CompletableFuture<List<NewsItem>> getInitialNews();

    public abstract CompletableFuture<List<NewsItem>> getNewsBefore(@NonNull NewsItem before);

    public abstract CompletableFuture<List<NewsItem>> getNewsSince(@NonNull NewsItem since);

    public abstract void getPollingInterval();

    /**
     * Batches always arrive sorted ascending by publish time; olderNews is true only for batches
     * from the older-news loader, and only those request more ads here.
     */
    public void addNews(@NonNull List<NewsItem> news, boolean olderNews)
    {
        if(olderNews)
        {
            adsManager.needsAds();
        }
    }

    @Override
    public final void isDataOutdated()
    {
    }

    @NonNull
    @Override
    public final CompletableFuture<?> doLoadData()
    {
        return initialDataLoad = getInitialNews()
                .thenAccept(news -> {
                    // Items published at t=3, t=1 and t=2 come out as t=1, t=2, t=3, so index 0 is
                    // the oldest and the last index the newest.
                    news = StreamSupport.stream(news).sorted((item1, item2) -> item1.getPublishedAt().compareTo(item2.getPublishedAt())).collect(Collectors.toList());
                    // An empty first load clears both cursors, which leaves the paging loaders and
                    // polling with nothing to ask for.
                    if(news.isEmpty())
                    {
                        oldestNews = null;
                        newestNews = null;
                    }
                    else
                    {
                        oldestNews = news.get(0);
                        newestNews = news.get(news.size() - 1);
                    }
                    addNews(news, false);
                });
    }

    @Override
    public void displayData()
    {
        adsManager.needsAds();
    }

    @Override
    public void doInitViews(View v)
    {
        list = v.findViewById(R.id.list);

        // The list is set up by the subclass before Paginate attaches to it below.
        initRecyclerView(list);
        initAdsManager(adsManager);

        // first loader fetches newer news, second one older news
        paginate = new Paginate(list, new PaginationConfig(true, true, 5, 5,
                () -> initialDataLoad
                        .thenCompose(v1 -> Optional.ofNullable(newestNews)
                                .map(this::getNewsSince)
                                .orElseGet(() -> CompletableFuture.completedFuture(Collections.emptyList()))
                                .thenApply(newsList -> StreamSupport.stream(newsList).sorted((item1, item2) -> item1.getPublishedAt().compareTo(item2.getPublishedAt())).collect(Collectors.toList()))
                                .thenAcceptAsync(newsList ->
                                {
                                    // Runs on the main thread via the posted Handler; an empty
                                    // batch marks the start side complete, while a non-empty one
                                    // reopens it.
                                    paginate.startDataComplete = newsList.isEmpty();

                                    if(!newsList.isEmpty()) {
                                        // After the ascending sort the last item is the newest, so
                                        // it becomes the next getNewsSince anchor.
                                        newestNews = newsList.get(newsList.size() - 1);
                                        addNews(newsList, false);
                                    }
                                }, command -> new Handler(Looper.getMainLooper()).post(command))),
                () -> initialDataLoad
                        .thenCompose(v1 -> Optional.ofNullable(oldestNews)
                                .map(this::getNewsBefore)
                                .orElseGet(() -> CompletableFuture.completedFuture(Collections.emptyList()))
                                .thenApply(newsList -> StreamSupport.stream(newsList).sorted((item1, item2) -> item1.getPublishedAt().compareTo(item2.getPublishedAt())).collect(Collectors.toList()))
                                .thenAcceptAsync(newsList -> {
                                    if (newsList.isEmpty()) {
                                        // Once set here, the end side stays complete, because
                                        // nothing in this class clears it after setup.
                                        paginate.endDataComplete = true;
                                    } else {
                                        // The first item after sorting is the oldest, so it
                                        // becomes the next getNewsBefore anchor.
                                        oldestNews = newsList.get(0);
                                        addNews(newsList, true);
                                    }
                                }, command -> new Handler(Looper.getMainLooper()).post(command)))));
        // Both sides start open, so each loader can run at least once.
        paginate.endDataComplete = false;
        paginate.startDataComplete = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The manager must exist before doInitViews hands it to initAdsManager and before
        // displayData or addNews use it.
        adsManager = new AMLAdsManager(requireActivity());
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        pollForNewNews();

        adsManager.onResume();
    }

    @Override
    public final void onPause()
    {
        super.onPause();

        // Stops the polling loop while the fragment is paused; onResume starts a new one.
        Futures.cancel(pollingFuture);
    }

    @Override
    public final void onStart()
    {
        super.onStart();

        adsManager.onStart();
    }

    @Override
    public final void onStop()
    {
        super.onStop();

        adsManager.onStop();
    }

    // loads newer news after a delay and schedules the next poll once done
    public final void pollForNewNews()
    {
        getPollingInterval();
        // Each round waits 30000 ms, then fetches items newer than newestNews in the same way as
        // the newer-news loader.
        pollingFuture = Futures.delay(30000, TimeUnit.MILLISECONDS, () -> initialDataLoad
                .thenCompose(v -> Optional.ofNullable(newestNews)
                        .map(this::getNewsSince)
                        .orElseGet(() -> CompletableFuture.completedFuture(Collections.emptyList()))
                        .thenApply(newsList -> StreamSupport.stream(newsList).sorted((item1, item2) -> item1.getPublishedAt().compareTo(item2.getPublishedAt())).collect(Collectors.toList()))
                        .thenAcceptAsync(newsList ->
                        {
                            // A poll also updates the start flag, so an empty poll marks the start
                            // side complete.
                            paginate.startDataComplete = newsList.isEmpty();

                            if(!newsList.isEmpty()) {
                                newestNews = newsList.get(newsList.size() - 1);
                                addNews(newsList, false);
                            }
                        }, command -> new Handler(Looper.getMainLooper()).post(command))));
        // thenAccept only runs when pollingFuture completes normally, so a cancelled or failed
        // poll does not schedule the next one.
        pollingFuture.thenAccept(result -> pollForNewNews());
    }
}
