package de.cyreno.android.common.soccer.news;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import de.cyreno.android.api.models.NewsItem;
import de.cyreno.android.common.ads.mobile.ui.AdsAdapter;
import de.cyreno.android.common.ads.mobile.ui.AdsAdapterItemViewHolder;
import de.cyreno.android.common.ads.mobile.ui.AdsManager;
import de.cyreno.android.common.app.IntentNavigationTarget;
import de.cyreno.android.common.app.NavigationKt;
import de.cyreno.android.common.databinding.SoccerNewsCardArticleBinding;
import de.cyreno.android.common.databinding.SoccerNewsCardVideoBinding;
import de.cyreno.android.common.helper.DateUtil;
import de.cyreno.android.common.ui.recycler_view.BaseViewHolder;
import de.cyreno.android.common.ui.recycler_view.BindingBaseViewHolder;
import de.cyreno.android.common.ui.recycler_view.RecyclerViewItem;
import de.cyreno.android.common.ui.recycler_view.SortedItem;
import de.cyreno.android.common.ui.recycler_view.SortedRecyclerViewAdapter;
import de.cyreno.android.common.ui.recycler_view.ViewHolderFactory;
import de.cyreno.em2016.R;

import java.util.Collection;

import java8.util.IntSummaryStatistics;
import java8.util.Objects;
import java8.util.Optional;
import java8.util.stream.Collectors;
import java8.util.stream.IntStreams;
import java8.util.stream.StreamSupport;

import org.joda.time.DateTime;
import org.joda.time.Hours;
import org.joda.time.Minutes;

/**
 * Adapter class to display News items - Videos and Articles.
 */
public final class NewsAdapter extends SortedRecyclerViewAdapter<NewsAdapter.BaseNewsAdapterItem> implements AdsAdapter {

    @Override
    public Class<BaseNewsAdapterItem> getItemBaseClass() {
        return BaseNewsAdapterItem.class;
    }

    // Context used to build detail intents and to navigate.
    public final Context context;

    // Number of times the ad slots were removed.
    public int adsRemovalCounter = 0;

    // Callback handed to the ad view holders.
    public AdsAdapter.Callback adsCallback;

    public final NewsAgeTextFormatter newsAgeTextFormatter;

    public NewsAdapter(Context context) {
        this.context = context;
        this.newsAgeTextFormatter = new NewsAgeTextFormatter(context);
    }

    @Override
    public void removeAdSlots() {
        // The counter goes up on every call, even when the list held no ads.
        removeItems(AdItem.class);
        adsRemovalCounter ++;
    }

    @Override
    public void requestAdSlots(int interval) {
        if(this.getItemCount() == 0) // only insert ad-slots if there are items
            return;

        // check if there are any ads in the list, and set the index to start behind them
        int adIndex;
        // Number of ads inserted above the first existing ad; each one shifts the existing ads down.
        int insertedAds = 0;
        // Indices of all ad rows. Min and max are only valid when the count is above zero.
        IntSummaryStatistics adIndexStats = IntStreams.range(0, this.getItemCount())
            .filter(index -> getItem(index) instanceof AdItem)
            .summaryStatistics();

        // if there are ads, fill the slots above the first one as well
        if(adIndexStats.getCount() > 0) {
            // Walks backwards one pool at a time down to index 0. Example: pool 5 and first ad at
            // 12 give anchors at 7 and 2.
            adIndex = adIndexStats.getMin() - interval; // one 'pool' position before the first ad
            while (adIndex >= 0) {
                // Indices below the first ad hold no ads, so the anchor is always a news item.
                @SuppressWarnings("unchecked") final BaseNewsAdapterItem anchor = (BaseNewsAdapterItem) getItem(adIndex);
                updateItem(new AdItem(anchor.newsItem));

                insertedAds++;
                adIndex -= interval;
            }
        }

        // With no ads, index 0 never gets an ad. The first one goes at the pool position.
        if(adIndexStats.getCount() == 0)
            adIndex = interval; // no ads yet: start at the first pool position
        else
            adIndex = adIndexStats.getMax() + insertedAds + interval; // one 'pool' position after the highest ad-index

        // The item count is read again each round, so ads inserted here extend the bound. interval
        // must be positive, or adIndex never moves and this loop never ends.
        while(adIndex < this.getItemCount()) {
            @SuppressWarnings("unchecked") final BaseNewsAdapterItem anchor = (BaseNewsAdapterItem) getItem(adIndex);

            // use the time of the anchor-item for the position
            updateItem(new AdItem(anchor.newsItem));

            adIndex += interval;
        }
    }


    /**
     * VIDEO items become video cards. Every other type becomes an article card.
     */
    public void setData(@NonNull Collection<NewsItem> newsItems) {
        addItems(
                StreamSupport.stream(newsItems)
                        .map((NewsItem newsItem) -> newsItem.getType() == NewsItem.Type.VIDEO ? new VideoNewsAdapterItem(newsItem) : new ArticleNewsAdapterItem(newsItem))
                        .collect(Collectors.toList())
        );
    }


    @Override
    public void setAdsCallback(AdsManager adsCallbackInterface) {
        this.adsCallback = adsCallbackInterface;
    }

    // ---------- News ViewHolder Items ----------

    /**
     * ViewHolder to display the News as a "Video News"
     */
    public final class ItemNewsVideoViewHolder extends BindingBaseViewHolder {

        public ItemNewsVideoViewHolder(ViewGroup parent) {
            super(parent, R.layout.soccer_news_card_video);
        }

        @Override
        public void applyBinding(ViewDataBinding binding, RecyclerViewItem modelItem) {
            // Items of any other class leave the binding untouched.
            SoccerNewsCardVideoBinding soccerNewsCardVideoBinding = (SoccerNewsCardVideoBinding) binding;
            if (modelItem instanceof VideoNewsAdapterItem) {
                VideoNewsAdapterItem adapterItem = ((VideoNewsAdapterItem) modelItem);
                soccerNewsCardVideoBinding.setVideoNewsAdapterItem(adapterItem);
                soccerNewsCardVideoBinding.setNewsAgeTextFormatter(newsAgeTextFormatter);
                // A null detail intent makes the click do nothing.
                soccerNewsCardVideoBinding.setOnNewsCardClickListener(view -> Optional
                        .ofNullable(NewsDetailActivity.getDetailIntent(context, adapterItem.newsItem))
                        .ifPresent(intent -> NavigationKt.navigate(context, new IntentNavigationTarget(intent))));
            }
        }
    }

    /**
     * ViewHolder to display the News as a "Article News"
     */
    public final class ItemNewsArticleViewHolder extends BindingBaseViewHolder {

        public ItemNewsArticleViewHolder(ViewGroup parent) {
            super(parent, R.layout.soccer_news_card_article);
        }

        @Override
        public void applyBinding(ViewDataBinding binding, RecyclerViewItem modelItem) {
            SoccerNewsCardArticleBinding soccerNewsCardArticleBinding = (SoccerNewsCardArticleBinding) binding;
            if (modelItem instanceof ArticleNewsAdapterItem) {
                ArticleNewsAdapterItem adapterItem = ((ArticleNewsAdapterItem) modelItem);
                soccerNewsCardArticleBinding.setArticleNewsAdapterItem(adapterItem);
                soccerNewsCardArticleBinding.setNewsAgeTextFormatter(newsAgeTextFormatter);

                // This view is clickable: Passes the Intent in an optional.
                soccerNewsCardArticleBinding.setOnNewsCardClickListener(view -> Optional
                        .ofNullable(NewsDetailActivity.getDetailIntent(context, adapterItem.newsItem))
                        .ifPresent(intent -> NavigationKt.navigate(context, new IntentNavigationTarget(intent))));
            }
        }
    }


    public final class NewsAgeTextFormatter {

        public final Context context;

        public NewsAgeTextFormatter(Context context) {
            this.context = context;
        }

        /**
         * Times under 59 minutes old show minutes. Times under 24 hours old show hours, with the
         * singular suffix for 1 or less. Future or older times show the kickoff date format.
         * Example: 3 h 10 min ago gives "3" with the hours suffix.
         */
        public String getString(DateTime dateTime) {
            DateTime now = new DateTime();
            DateTime anHourAgo = now.minusMinutes(59);
            DateTime oneDayAgo = now.minusHours(24);
            final String result;

            if(dateTime.isBefore(now) && dateTime.isAfter(anHourAgo)) {
                int minutes = Minutes.minutesBetween(dateTime, now).getMinutes();
                result = String.format(context.getString(R.string.timeRelativePointPast) + context.getString(R.string.timeSuffixMinutes), String.valueOf(minutes));
            } else if(dateTime.isBefore(now) && dateTime.isAfter(oneDayAgo)) {
                int hours = Hours.hoursBetween(dateTime, now).getHours();
                if (hours > 1) {
                    result = String.format(context.getString(R.string.timeRelativePointPast) + context.getString(R.string.timeSuffixHours), String.valueOf(hours));
                } else {
                    result = String.format(context.getString(R.string.timeRelativePointPast) + context.getString(R.string.timeSuffixHour), String.valueOf(hours));
                }
            } else {
                result = DateUtil.toLocalString(context.getString(R.string.soccer_kickoff_date_format), dateTime);
            }

            // Only the date branch can give null, which becomes an empty string.
            return result != null ? result : "";
        }

    }


    // ---------- News Item Model representations ----------

    /**
     * Base news model handling the timestamps and equality.
     */
    public abstract static class BaseNewsAdapterItem<F extends ViewHolderFactory> implements SortedItem<F> {
        public final NewsItem newsItem;
        public final DateTime sortTime;

        public BaseNewsAdapterItem(NewsItem newsItem, DateTime sortTime) { this.newsItem = newsItem; this.sortTime = sortTime; }

        @Override
        public boolean compareContents(@NonNull SortedItem other) {
            // True only when this item's update time is strictly earlier than the other's.
            return other instanceof BaseNewsAdapterItem &&
                    newsItem.getUpdatedAt().isBefore(((BaseNewsAdapterItem<?>) other).newsItem.getUpdatedAt());
        }

        @Override
        public long getItemId() {
            return newsItem.getId();
        }

        @Override
        public int compareTo(@NonNull SortedItem o) {
            // Equal ids count as the same item whatever their time. Otherwise the newer sortTime
            // sorts first, so 10:00 comes before 9:00. Non-news items always sort before this one.
            if(o instanceof BaseNewsAdapterItem) {
                return
                    Objects.equals(getItemId(), ((BaseNewsAdapterItem<?>) o).getItemId()) ?
                            0 : ((BaseNewsAdapterItem<?>) o).sortTime.compareTo(sortTime);
            } else {
                return 1;
            }
        }
    }

    /**
     * News model item for "Video News"
     */
    public final class VideoNewsAdapterItem extends BaseNewsAdapterItem {

        public VideoNewsAdapterItem(NewsItem newsItem) {
            super(newsItem, newsItem.getPublishedAt());
        }

        @Override
        public ViewHolderFactory getViewHolderFactory() {
            return new ItemNewsVideoViewHolderFactory();
        }

        @Override
        public int getViewType() {
            return R.id.view_type_news_video_item;
        }
    }

    /**
     * News model item for "Article News"
     */
    public final class ArticleNewsAdapterItem extends BaseNewsAdapterItem {

        public ArticleNewsAdapterItem(NewsItem newsItem) {
            super(newsItem, newsItem.getPublishedAt());
        }

        @Override
        public ViewHolderFactory getViewHolderFactory() {
            return new ItemNewsArticleViewHolderFactory();
        }

        @Override
        public int getViewType() {
            return R.id.view_type_news_article_item;
        }
    }

    /**
     * Model item for ads, sorted half a second after its anchor news item.
     */
    public final class AdItem extends BaseNewsAdapterItem {

        public AdItem(NewsItem anchor) {
            // Being 500 ms newer places the ad just above its anchor in the newest-first order,
            // unless another item falls within those 500 ms.
            super(anchor, anchor.getPublishedAt().plusMillis(500));
        }

        @Override
        public long getItemId() {
            // Offset the anchor's ID so it does not collide with the news item's ID
            return (2L << 31L) + super.getItemId();
        }

        @Override
        public ViewHolderFactory getViewHolderFactory() {
            // Each holder gets the adapter's current ads callback, which may still be null before
            // setAdsCallback.
            return parent -> new AdsAdapterItemViewHolder(parent, adsCallback, () -> adsRemovalCounter);
        }

        @Override
        public int getViewType() {
            return R.id.view_type_default_mobile_ad;
        }
    }


    // ---------- News ViewFactory Implementations ----------

    /**
     * Factory for {@link ItemNewsVideoViewHolder}.
     */
    public final class ItemNewsVideoViewHolderFactory implements ViewHolderFactory {
        @Override
        public BaseViewHolder createViewHolder(ViewGroup parent) {
            return new ItemNewsVideoViewHolder(parent);
        }
    }

    /**
     * Factory for {@link ItemNewsArticleViewHolder}.
     */
    public final class ItemNewsArticleViewHolderFactory implements ViewHolderFactory {
        @Override
        public BaseViewHolder createViewHolder(ViewGroup parent) {
            return new ItemNewsArticleViewHolder(parent);
        }
    }
}
