package de.cyreno.android.common.ads.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zalnenor.android.FeedAd;
import com.zalnenor.android.FeedAdView;
import com.zalnenor.android.core.FeedAdCore;
import com.zalnenor.android.core.FeedAdInitContentProvider;

import de.cyreno.android.common.ads.mobile.decoration.CardBannerAdDecoration;
import de.cyreno.android.common.ads.mobile.native_ads.NativeAdRenderer;
import de.cyreno.android.common.ui.recycler_view.BaseViewHolder;
import de.cyreno.em2016.R;
import de.cyreno.stubs.adserver.AdServerStandIn;
import de.cyreno.stubs.backend.BackendStandIn;

import java.io.File;
import java.time.Duration;

import androidx.cardview.widget.CardView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A mobile ad row of a list: the mediation layout gets its placement's tags from the API and shows the ad server's ad. */
@RunWith(RobolectricTestRunner.class)
public class MobileAdItemTest {

    private BackendStandIn backend;
    private AdServerStandIn adServer;

    @Before
    public void setUp() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // Each server listens on the port taken from the app's own base URL resource, so the code
        // under test reaches it without any change to its URLs.
        backend = BackendStandIn.start(Uri.parse(app.getString(R.string.api_base_url)).getPort(), new File("stubs/backend/data"), null);
        adServer = AdServerStandIn.start(Uri.parse(app.getString(R.string.feedad_api_base_url)).getPort(), new File("stubs/adserver/data"));
        final ProviderInfo declared = app.getPackageManager().getProviderInfo(new ComponentName(app, FeedAdInitContentProvider.class), 0);
        // The init content provider is created from its manifest entry before FeedAd.init, as
        // Android would create it when the app starts.
        Robolectric.buildContentProvider(FeedAdInitContentProvider.class).create(declared);
        FeedAd.init(app, app.getString(R.string.feed_ad_client_token), false);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(8_000, 0));
    }

    @After
    public void tearDown() {
        backend.stop();
        adServer.stop();
        // FeedAdCore is a singleton that outlives the test, so its initialized flag and deferred
        // executor are reset to let the next test initialize it again.
        FeedAdCore.getInstance().initialized = false;
        FeedAdCore.getInstance().deferredExecutor.executor = null;
    }

    @Test
    public void adRowShowsTheAdOfItsPlacementInACardAndEmptiesWhenItEnds() throws Exception {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final FrameLayout list = new FrameLayout(activity);
        activity.setContentView(list);
        final MobileAdItem item = new MobileAdItem(new CardBannerAdDecoration(), new NativeAdRenderer() { },
            activity.getString(R.string.ad_mediation_mobile_banner));
        final BaseViewHolder holder = item.getViewHolderFactory().createViewHolder(list);
        list.addView(holder.itemView);

        final AdMediationLayout layout = (AdMediationLayout) ((LinearLayout) holder.itemView).getChildAt(0);
        // Polls every 50 ms, at most 100 times (about 5 s), and drains the main looper each time
        // so that posted callbacks run, until the layout has a child.
        for (int i = 0; i < 100 && layout.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        final ViewGroup card = (ViewGroup) layout.getChildAt(0);
        assertTrue(card instanceof CardView);
        assertEquals("mobile-android", ((FeedAdView) card.getChildAt(0)).getPlacementId());
        // the view plays its placement's ad once it shows
        for (int i = 0; i < 100 && !adServer.tracked.contains("mobile-android/start"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(adServer.tracked.toString(), adServer.tracked.contains("mobile-android/start"));

        // Nine seconds of looper time covers the 8-second media duration set in setUp, after which
        // the ad has ended and the layout must have removed its card.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(0, layout.getChildCount());
    }
}
