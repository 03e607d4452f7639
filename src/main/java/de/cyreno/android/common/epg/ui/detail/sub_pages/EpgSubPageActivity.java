/*
 * Provides the shared screen for EPG sub-pages: a fixed image header above a RecyclerView whose
 * first row is a title, with ads placed into the list by a MobileAdDelegate. onCreate reads the
 * show and broadcast extras, and doLoadData copies them into the DataContentAdapter and completes
 * at once, which marks data as available. displayData then clears the list, sets the header image
 * and window title, adds the title row and schedules ad placement. Subclasses supply the layout
 * manager and page title and append their own rows. The ad config delegate listens on the event
 * bus only between onStart and onStop and is rechecked on each resume.
 */
package de.cyreno.android.common.epg.ui.detail.sub_pages;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.IntentCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.api.models.Show;
import de.cyreno.android.common.ads.mobile.ui.AdConfigLifecycleDelegate;
import de.cyreno.android.common.ads.mobile.ui.MobileAdDelegate;
import de.cyreno.android.common.app.BaseApplication;
import de.cyreno.android.common.databinding.ActivityEpgSubPageHeaderBinding;
import de.cyreno.android.common.databinding.ActivityEpgSubPageTitleBinding;
import de.cyreno.android.common.epg.ui.detail.DataContentAdapter;
import de.cyreno.android.common.epg.ui.detail.EpgDetailAdRenderer;
import de.cyreno.android.common.ui.activities.ContentContainer;
import de.cyreno.android.common.ui.activities.FixedHeaderActivity;
import de.cyreno.android.common.ui.recycler_view.BaseViewHolder;
import de.cyreno.android.common.ui.recycler_view.BindingBaseViewHolder;
import de.cyreno.android.common.ui.recycler_view.HeterogeneousArrayRecyclerViewAdapter;
import de.cyreno.android.common.ui.recycler_view.RecyclerViewItem;
import de.cyreno.android.common.ui.recycler_view.ViewHolderFactory;
import de.cyreno.em2016.R;

import java8.util.Optional;
import java8.util.concurrent.CompletableFuture;

public abstract class EpgSubPageActivity extends FixedHeaderActivity {

    /**
     * Receives show and broadcast in doLoadData and is the source of the header image and the
     * content title.
     */
    public DataContentAdapter dataContentAdapter;
    public ActivityEpgSubPageHeaderBinding header;
    /**
     * Subclasses append their rows to this same adapter after the title row.
     */
    public HeterogeneousArrayRecyclerViewAdapter<RecyclerViewItem> adapter;
    public MobileAdDelegate mobileAdDelegate;
    public boolean dataLoaded;
    public Show show;
    public Broadcast broadcast;

    @Override
    public final void clearUi() {
        adapter.clearItems();
    }

    @Override
    public final View createHeaderView(ContentContainer contentContainer) {
        // The binding is kept so displayData can set the header image on it later.
        header = ActivityEpgSubPageHeaderBinding.inflate(getLayoutInflater(), contentContainer, false);
        return header.getRoot();
    }

    @Override
    public View createMainContentView(CoordinatorLayout coordinatorLayout) {
        RecyclerView recyclerView = (RecyclerView) getLayoutInflater().inflate(R.layout.activity_epg_sub_page_content,
                coordinatorLayout, false);
        // An existing adapter is kept, so building the content view again attaches the same items
        // instead of an empty list.
        if (adapter == null) {
            adapter = new HeterogeneousArrayRecyclerViewAdapter<>();
        }
        recyclerView.setAdapter(adapter);
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The previous lookup is kept for non-title rows. With the default lookup each of
            // those takes one span, so in a three-column grid the title fills a row and persons
            // sit three to a row.
            final GridLayoutManager.SpanSizeLookup parentLookup = gridLayoutManager.getSpanSizeLookup();

            // The title item spans the whole row; all other items keep their span size
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return adapter.getItemViewType(position) == R.id.view_type_epg_title_item
                           ? gridLayoutManager.getSpanCount()
                           : parentLookup.getSpanSize(position);
                }
            });
        }
        recyclerView.setLayoutManager(layoutManager);
        EpgDetailAdRenderer adRenderer = new EpgDetailAdRenderer();
        // The delegate keeps the list so displayData can later post loadAdPlacements on it; the
        // one renderer serves both as native ad renderer and as video banner decoration.
        mobileAdDelegate.callback = new MobileAdDelegate.DefaultCallback();
        mobileAdDelegate.recyclerView = recyclerView;
        mobileAdDelegate.firstMobilePosition = 2;
        mobileAdDelegate.nativeAdRenderer = adRenderer;
        mobileAdDelegate.videoBannerDecoration = adRenderer;
        return recyclerView;
    }

    @Override
    public void displayData() {
        clearUi();
        String headerImage;
        // The header image comes from the broadcast's best show image when a broadcast is set,
        // else from the show's image, else an empty string.
        Broadcast contentBroadcast = dataContentAdapter.broadcast;
        if (contentBroadcast != null) {
            headerImage = contentBroadcast.getBestAvailableShowImage();
        } else {
            Show contentShow = dataContentAdapter.show;
            headerImage = contentShow != null ? contentShow.getImage() : "";
        }
        header.setHeaderImage(headerImage);
        // after the items that the subclasses add once this returns
        mobileAdDelegate.recyclerView.post(mobileAdDelegate::loadAdPlacements);
        String pageTitle = dataContentAdapter.getTitle();
        String string = getPageTitle();
        // For example, a page title Cast and a content title News give the window title Cast -
        // News.
        setTitle(String.format("%s - %s", string, pageTitle));
        // After clearUi the list is empty, so the title row lands at index 0 with the content
        // title as title and the page title as subtitle.
        adapter.addItem(0, new TitleItem(pageTitle, string));
    }

    @NonNull
    @Override
    public final CompletableFuture<?> doLoadData() {
        dataContentAdapter.broadcast = broadcast;
        // The channel is always cleared and only show and broadcast from the intent are used; the
        // returned future is already complete, so nothing waits on loading.
        dataContentAdapter.channel = null;
        dataContentAdapter.show = show;
        dataLoaded = true;
        return CompletableFuture.completedFuture(null);
    }

    /**
     * Called each time the content view is built; returning a GridLayoutManager opts into the
     * full-width title row.
     */
    public abstract RecyclerView.LayoutManager getLayoutManager();

    @Override
    public final int getHeaderHeight() {
        return getResources().getDimensionPixelSize(R.dimen.singleImageHeaderHeight);
    }

    /**
     * Used as the subtitle of the title row and as the first part of the window title.
     */
    public abstract String getPageTitle();

    @Override
    public final boolean isDataAvailable() {
        return dataLoaded;
    }

    @Override
    public final void isDataOutdated() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Both helpers are created before super.onCreate so they exist before any base setup that
        // builds the content view, which writes into mobileAdDelegate.
        dataContentAdapter = new DataContentAdapter(this);
        mobileAdDelegate = new MobileAdDelegate(this);
        show = IntentCompat.getParcelableExtra(getIntent(), "show", Show.class);
        broadcast = IntentCompat.getParcelableExtra(getIntent(), "broadcast", Broadcast.class);
        super.onCreate(bundle);
        // The action bar may be absent, so the up arrow is only enabled when there is one;
        // pressing it finishes the activity.
        Optional.ofNullable(getSupportActionBar()).ifPresent(actionBar -> actionBar.setDisplayHomeAsUpEnabled(true));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        mobileAdDelegate.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onResume() {
        super.onResume();
        AdConfigLifecycleDelegate adConfigLifecycleDelegate = mobileAdDelegate.adConfigDelegate;
        // Only a change against the cached adsEnabled value updates the cache and, if a callback
        // is set, reports it. For example, cached false and now enabled true gives
        // onAdConfigChanged(true), while an unchanged value does nothing.
        boolean isEnabled = adConfigLifecycleDelegate.adConfig.isEnabled(adConfigLifecycleDelegate.adTypeScope);
        if (adConfigLifecycleDelegate.adsEnabled != isEnabled) {
            adConfigLifecycleDelegate.adsEnabled = isEnabled;
            AdConfigLifecycleDelegate.Callback callback = adConfigLifecycleDelegate.callback;
            if (callback != null) {
                callback.onAdConfigChanged(isEnabled);
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so ad config events reach the delegate only
        // while the activity is started.
        BaseApplication.EVENT_BUS.register(mobileAdDelegate.adConfigDelegate);
    }

    @Override
    public final void onStop() {
        super.onStop();
        BaseApplication.EVENT_BUS.unregister(mobileAdDelegate.adConfigDelegate);
    }

    @Override
    public final void setUpdating(boolean updating) {
    }

    /**
     * Title row data; the constructor takes the content title first and the page title second.
     */
    public final class TitleItem implements RecyclerViewItem {

        public final String subtitle;
        public final String title;

        public TitleItem(String title, String subtitle) {
            this.title = title;
            this.subtitle = subtitle;
        }

        @Override
        public final int getViewType() {
            return R.id.view_type_epg_title_item;
        }

        @Override
        public final ViewHolderFactory getViewHolderFactory() {
            return new ItemHolderFactory();
        }
    }

    public final class ItemHolderFactory implements ViewHolderFactory {
        @Override
        public final BaseViewHolder createViewHolder(ViewGroup viewGroup) {
            return new ItemHolder(viewGroup);
        }
    }

    public final class ItemHolder extends BindingBaseViewHolder {
        public ItemHolder(ViewGroup viewGroup) {
            super(viewGroup, R.layout.activity_epg_sub_page_title);
        }

        @Override
        public final void applyBinding(ViewDataBinding viewDataBinding, RecyclerViewItem recyclerViewItem) {
            ActivityEpgSubPageTitleBinding titleBinding = (ActivityEpgSubPageTitleBinding) viewDataBinding;
            TitleItem titleItem = (TitleItem) recyclerViewItem;
            titleBinding.setTitle(titleItem.title);
            titleBinding.setSubtitle(titleItem.subtitle);
        }
    }
}
