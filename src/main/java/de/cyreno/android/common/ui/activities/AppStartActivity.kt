/*
 * Runs the app's start screen: it waits for application initialization, shows a paywall scene for
 * as long as the paywall view model requires one, then plays a pre-app interstitial while
 * preloading data, and finally launches the main activity, optionally with a redirect target
 * stacked on top. onCreate builds two transition scenes driven by the `scene` LiveData and
 * launches one coroutine that runs these stages in order. That coroutine and the ad coroutine
 * started in onStart are linked by two CompletableDeferreds. preAppAdReady holds the ad back until
 * the paywall stage ends, and preAppAdComplete must finish before navigation. onStop cancels the
 * ad job when currentActivityALC reports that no activity is running.
 */
package de.cyreno.android.common.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.Scene
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import de.tv.android.util.DimensionsKt
import de.cyreno.android.common.ads.config.AdConfig
import de.cyreno.android.common.ads.config.AdType
import de.cyreno.android.common.ads.interstitial.InterstitialAdLoader
import de.cyreno.android.common.app.AppStatistics
import de.cyreno.android.common.app.BaseActivity
import de.cyreno.android.common.app.BaseApplication
import de.cyreno.android.common.data.preloader.DataPreloadHelper
import de.cyreno.android.common.data.preloader.Preloader
import de.cyreno.android.common.databinding.ActivityAppStartSceneLoadingBinding
import de.cyreno.android.common.databinding.ActivityAppStartScenePaywallBinding
import de.cyreno.android.common.helper.logExecutionTime
import de.cyreno.android.common.helper.debug_override.DebugOverrideUtil
import de.cyreno.android.common.helper.live_data.debounce
import de.cyreno.android.common.iap.v3.IapStoreDataManager
import de.cyreno.android.common.paywall.AutoPaywallDisabled
import de.cyreno.android.common.paywall.PaywallViewModel
import de.cyreno.android.common.tracking.AppStartPerformanceTracking
import de.cyreno.android.common.ui.CurrentActivityALC
import de.cyreno.android.common.ui.error.UIException
import de.cyreno.em2016.R
import de.tv.android.ads.interstitial.InterstitialAdPresenterLoaderFactory
import de.tv.android.crash_reporting.crashReporting
import de.tv.android.tracking.event
import de.tv.android.tracking.getTracking
import de.tv.module_locator.getModules
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import com.jakewharton.processphoenix.ProcessPhoenix

@AutoPaywallDisabled
class AppStartActivity : BaseActivity() {
    /**
     * Selects the visible scene and starts at LOADING. The paywall observer and preloadData write
     * to it, and the observer set up in onCreate turns each new value into a scene transition.
     */
    val scene = MutableLiveData(SCENE.LOADING)

    private val paywallViewModel: PaywallViewModel by viewModels()

    /**
     * The onCreate coroutine completes this only after the paywall stage has finished, and the
     * onStart ad coroutine waits on it, so the ad cannot start while the paywall is still
     * required.
     */
    private lateinit var preAppAdReady: CompletableDeferred<Unit>
    /**
     * Replaced on every onStart with a fresh launch and kept so that onStop can cancel it.
     */
    private var currentPreAppAd: Job? = null

    /**
     * The ad coroutine completes this after the ad step, whether or not an ad was played.
     * Navigation awaits it alongside preloading, and the ad coroutine checks it so that a
     * relaunched job does not replay the ad.
     */
    private lateinit var preAppAdComplete: CompletableDeferred<Unit>

    private lateinit var preloadHelper: DataPreloadHelper
    private var debug: Boolean = false
    private lateinit var currentActivityALC: CurrentActivityALC
    private lateinit var iapStoreDataManager: IapStoreDataManager
    /**
     * Extra target opened above the main activity. A null value means only the main activity is
     * started.
     */
    private var redirectActivityInfo: RedirectActivityInfo? = null

    private lateinit var interstitialAdLoader: InterstitialAdLoader
    private lateinit var mainActivityClass: Class<out Activity>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Gates the error log written when initialization fails.
        debug = resources.getBoolean(R.bool.debug)
        preloadHelper = DataPreloadHelper(this)
        currentActivityALC = CurrentActivityALC.singleton.getInstance(null)
        iapStoreDataManager = IapStoreDataManager.getInstance(this)

        getModules().getTracking().sendEvent(event(R.string.tracking_app_start_performance_app_screen_created))

        setContentView(R.layout.activity_app_start)

        val sceneRoot = findViewById<ViewGroup>(R.id.contentSceneRoot)
        val root = findViewById<ViewGroup>(R.id.root)
        val logo = findViewById<ImageView>(R.id.logo)

        val debugOverrideUtil = DebugOverrideUtil.getInstance(this)
        val adPlacementId = debugOverrideUtil.getAdPlacementId(debugOverrideUtil.context.getString(R.string.ad_mediation_preapp))
        // The placement id comes from DebugOverrideUtil, which receives the pre-app mediation
        // string and may return a different id.
        interstitialAdLoader = InterstitialAdLoader(this, adPlacementId, InterstitialAdPresenterLoaderFactory()::create, false, false)

        @Suppress("DEPRECATION")
        window.run {
            // Lays the content out behind the system bars, which is why sceneRoot later gets
            // bottom padding for the navigation bar.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        // tint the splash background image with the overlay color
        findViewById<ImageView>(R.id.background)?.apply {
            // The overlay alpha is forced to 0x80 (about half opacity), whatever alpha the color
            // resource has.
            val overlayColor = ColorUtils.setAlphaComponent(ContextCompat.getColor(this@AppStartActivity, R.color.splashColorOverlay), 0x80)
            // Only the RGB bits are tested. A pure black overlay becomes 0x80000000, masks to 0
            // and leaves the image unfiltered.
            if (overlayColor and 0x00FFFFFF != 0) {
                // API 29 and above blend with COLOR mode. Older versions draw the overlay over the
                // image's opaque pixels with SRC_ATOP.
                colorFilter = if (Build.VERSION.SDK_INT >= 29) {
                    BlendModeColorFilterCompat.createBlendModeColorFilterCompat(overlayColor, BlendModeCompat.COLOR)
                } else {
                    @Suppress("DEPRECATION")
                    PorterDuffColorFilter(overlayColor, PorterDuff.Mode.SRC_ATOP)
                }
            }
        }

        // Keep the content clear of the navigation bar.
        val navBarHeight = resources.getIdentifier("navigation_bar_height", "dimen", "android")
                .takeIf { id -> id > 0 }?.let { id -> resources.getDimensionPixelSize(id) } ?: DimensionsKt.getPx(48)
        // The platform dimen is used when it resolves to an id above 0. Otherwise DimensionsKt.getPx(48)
        // is used.
        sceneRoot.updatePadding(bottom = navBarHeight)

        // Both bindings are inflated without attaching, because each Scene adds its root to
        // sceneRoot when it is entered.
        val binding_loading = ActivityAppStartSceneLoadingBinding.inflate(layoutInflater, sceneRoot, false)
        val sceneLoading = Scene(sceneRoot, binding_loading.root)
        val binding_paywall = ActivityAppStartScenePaywallBinding.inflate(layoutInflater, sceneRoot, false)
        val scenePaywall = Scene(sceneRoot, binding_paywall.root)

        // Scene transition
        val transitionSet = TransitionSet().apply {
            // All four transitions run at once and share the 420 ms duration.
            ordering = TransitionSet.ORDERING_TOGETHER
            addTransition(ChangeBounds().addTarget(R.id.contentSceneRoot).setDuration(420L))
            addTransition(Fade(Fade.OUT).setDuration(420L))
            addTransition(Fade(Fade.IN).setDuration(420L))
            addTransition(AppLogoTransition(logo, root).addTarget(R.id.contentSceneRoot).setDuration(420L))
        }
        // distinctUntilChanged matters because the paywall observer writes PAYWALL on every
        // required state, and without it each repeat would restart the transition.
        scene.distinctUntilChanged().observe(this) { newScene ->
            when (newScene) {
                SCENE.LOADING -> TransitionManager.go(sceneLoading, transitionSet)
                SCENE.PAYWALL -> TransitionManager.go(scenePaywall, transitionSet)
                else -> Unit
            }
        }

        preAppAdReady = CompletableDeferred()
        preAppAdComplete = CompletableDeferred()

        mainActivityClass = (application as BaseApplication).mainActivityClass

        // A redirect from getRedirect wins. Otherwise a deep link whose scheme matches uses its
        // host. Any other intent uses the "redirect_activity" extra. If the scheme matches but the
        // host is null, the result is null rather than the extra.
        redirectActivityInfo = intent.getRedirect(this)?.let { intent -> StaticActivityInfo(intent) }
            ?: run {
                val deepLinkUri = intent.data
                val redirectActivity = intent.getStringExtra("redirect_activity")
                val activity = when {
                    // Deeplink via browser
                    deepLinkUri != null && deepLinkUri.scheme == getString(R.string.deeplink_scheme) -> deepLinkUri.host
                    // Everything else
                    else -> redirectActivity
                } ?: return@run null
                // Missing extras are replaced by an empty Bundle, so the lookup always receives a
                // non-null bundle.
                appNavigation.getAppStartRedirectActivityClass(intent.extras ?: Bundle(), activity)
            }

        // -1 serves as the "absent" marker, so a notification whose id really is -1 would not be
        // cancelled here.
        val notificationId = intent.getIntExtra("notificationId", -1).takeIf { it != -1 }
        if (notificationId != null) {
            with(NotificationManagerCompat.from(this)) {
                cancel(null, notificationId)
            }
        }

        // Wait for the app initialization, then show the paywall, pre app ad and preloading before starting the next activity.
        lifecycleScope.launchWhenCreated {
            // Initialization failure is handled entirely in the catch block, so none of the later
            // stages run after a failure.
            try {
                val initTracker = logExecutionTime("initializeApp")
                val initializationFuture = (application as BaseApplication).initializationFuture
                // Bridges the future's whenComplete callback into this suspension. A failure is
                // rethrown at this point and reaches the catch block.
                suspendCoroutine<Unit> { continuation ->
                    initializationFuture.whenComplete { _, throwable ->
                        if (throwable != null) {
                            continuation.resumeWithException(throwable)
                        } else {
                            continuation.resume(Unit)
                        }
                    }
                }
                // Resets the interstitial page-view counter on each successful start. This only
                // happens after initialization has succeeded.
                getSharedPreferences("ad_timeouts", MODE_PRIVATE).edit()
                        .putInt("content_interstitial_page_views", 0)
                        .apply()
                initTracker.complete()
            } catch (e: Throwable) {
                with(getModules().crashReporting) {
                    log("app init failed")
                    recordException(e)
                }
                if (debug) Log.e("AppStart", "app init failed", e)

                // The retry button restarts the whole process through ProcessPhoenix. The restart
                // intent comes from createIntent without arguments, so no redirect or notification
                // extra is carried over.
                AlertDialog.Builder(this@AppStartActivity)
                        .setTitle(getString(R.string.generic_error))
                        .setMessage(UIException.normalize(this@AppStartActivity, e).message)
                        .setPositiveButton(R.string.retry_loading_data) { _, _ ->
                            val restartIntent = createIntent(this@AppStartActivity)
                            val i = Intent(this@AppStartActivity, ProcessPhoenix::class.java)
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            i.putExtra("phoenix_restart_intent", restartIntent)
                            startActivity(i)
                            finish()
                            // Ends the current process after the restart activity has been
                            // requested, so that initialization runs again in a fresh process.
                            System.exit(0)
                        }
                        .setNegativeButton(R.string.generic_close) { _, _ -> finish() }
                        .show()
                // preAppAdReady is never completed on this path, so the ad coroutine stays
                // suspended.
                return@launchWhenCreated
            }

            // Runs the remaining stages only while the activity is at least STARTED and pauses
            // them while it is stopped.
            lifecycle.whenStateAtLeast(Lifecycle.State.STARTED) {
                val paywallTracker = logExecutionTime("ensurePaywall")
                getModules().getTracking().sendEvent(AppStartPerformanceTracking.createEventWithParameters(this@AppStartActivity,
                        R.string.tracking_app_start_performance_paywall_started))
                suspendCancellableCoroutine<Unit> { cont ->
                    val data = paywallViewModel.getState(iapStoreDataManager).debounce(250)
                    val observer = object : Observer<PaywallViewModel.State> {
                        override fun onChanged(value: PaywallViewModel.State) {
                            // While a paywall is required the observer stays registered. The
                            // coroutine resumes only once a later state reports that no paywall is
                            // required.
                            if (value.isPaywallRequired) {
                                scene.value = SCENE.PAYWALL
                            } else {
                                // The observer is removed before resuming, so later emissions
                                // cannot switch the scene back to PAYWALL during the ad or
                                // preloading.
                                data.removeObserver(this)
                                scene.value = SCENE.LOADING
                                if (cont.isActive) cont.resume(Unit)
                            }
                        }
                    }
                    try {
                        data.observe(this@AppStartActivity, observer)
                    } catch (e: CancellationException) {
                        data.removeObserver(observer)
                    }
                }
                getModules().getTracking().sendEvent(AppStartPerformanceTracking.createEventWithParameters(this@AppStartActivity,
                        R.string.tracking_app_start_performance_paywall_complete))
                paywallTracker.complete()
                // Releases the ad coroutine started in onStart.
                preAppAdReady.complete(Unit)
                // Preloading and the pre-app ad run concurrently, and navigation waits until both
                // have finished.
                awaitAll(async { preloadData() }, preAppAdComplete)
                getModules().getTracking().sendEvent(AppStartPerformanceTracking.createEventWithParameters(this@AppStartActivity,
                        R.string.tracking_app_start_performance_app_start_complete))

                // CLEAR_TOP with SINGLE_TOP reuses an existing main activity instance instead of
                // stacking a second one.
                val intent = Intent(this@AppStartActivity, mainActivityClass)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                val redirectActivityIntent = redirectActivityInfo?.getIntent(this@AppStartActivity)
                Log.d("app_start", "startNextActivity: $redirectActivityIntent")
                if (redirectActivityIntent == null) {
                    startActivity(intent)
                } else {
                    // The main activity sits below the redirect target, so leaving the target
                    // returns to it.
                    startActivities(arrayOf(intent, redirectActivityIntent))
                }
                finish()
            }
        }
    }

    private suspend fun preloadData() {
        // The preload target is the redirect class when there is one, otherwise the main activity.
        val activityClass = redirectActivityInfo?.activityClass ?: mainActivityClass
        // only activities annotated with @Preloader need preloaded data
        if (activityClass.getAnnotation(Preloader::class.java) == null) return
        getModules().getTracking().sendEvent(AppStartPerformanceTracking.createEventWithParameters(this,
                R.string.tracking_app_start_performance_pre_load_started))
        // Switches back from PAYWALL so the loading layout is visible during preloading.
        scene.value = SCENE.LOADING
        suspendCancellableCoroutine<Unit> { cont ->
            try {
                // exceptionally turns a preload failure into a normal result, so the continuation
                // resumes and navigation proceeds even when preloading fails.
                preloadHelper.preloadData(activityClass)
                        .exceptionally { null }
                        .thenAccept { cont.resume(Unit) }
            } catch (e: CancellationException) {
                // ignored
            }
        }
        getModules().getTracking().sendEvent(AppStartPerformanceTracking.createEventWithParameters(this,
                R.string.tracking_app_start_performance_pre_load_complete))
    }

    override fun onStart() {
        super.onStart()
        // Called on every start, so after a stop and restart a new job waits on the same
        // deferreds. If preAppAdComplete has already completed, the new job skips playAd.
        currentPreAppAd = lifecycleScope.launchWhenStarted {
            preAppAdReady.await()
            val tracker = logExecutionTime("showPreAppAd")
            getModules().getTracking().sendEvent(AppStartPerformanceTracking.createEventWithParameters(this@AppStartActivity,
                    R.string.tracking_app_start_performance_pre_app_ad_started))
            // An ad needs the PRE_APP type enabled and more than one recorded app start. The
            // default -1 and a count of 1 both skip it, while a count of 2 qualifies. Launches
            // flagged "startedAfterCrash" also skip it.
            if (AdConfig.getInstance().isEnabled(AdType.PRE_APP)
                    && AppStatistics.singleton.getInstance(this@AppStartActivity).preferences.getInt("currentAppStarts", -1) > 1) {
                if (!intent.getBooleanExtra("startedAfterCrash", false)) {
                    if (!preAppAdComplete.isCompleted) interstitialAdLoader.playAd(this@AppStartActivity, true)
                }
            }
            getModules().getTracking().sendEvent(AppStartPerformanceTracking.createEventWithParameters(this@AppStartActivity,
                    R.string.tracking_app_start_performance_pre_app_ad_complete))
            tracker.complete()
            // Completes the second half of the awaitAll in onCreate, whether or not an ad was
            // played.
            preAppAdComplete.complete(Unit)
        }
    }

    override fun onStop() {
        super.onStop()
        // Cancels the ad job only when currentActivityALC reports that no activity is running. If
        // the job was cancelled before finishing, preAppAdComplete stays open until a later
        // onStart launches a new job.
        if (!currentActivityALC.activityRunning) {
            currentPreAppAd?.cancel()
        }
    }

    companion object {
        /**
         * The extras use the same keys that onCreate reads, "redirect_activity" and
         * "notificationId". Null arguments are simply left out.
         */
        fun createIntent(context: Context, redirectActivity: String? = null, notificationId: Int? = null) = Intent(context, AppStartActivity::class.java).apply {
            if (redirectActivity != null) putExtra("redirect_activity", redirectActivity)
            if (notificationId != null) putExtra("notificationId", notificationId)
        }
    }
}
