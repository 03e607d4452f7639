/*
 * Base Android application that builds the app's shared services when the process starts and then
 * loads the initial data in the background. onCreate first does a synchronous setup: API and user
 * singletons, push, StrictMode in debug builds, navigation, cookies, the image loader, ads and
 * lifecycle callbacks. It then starts an asynchronous chain that fetches settings and user data,
 * attaches the ad config modifiers and registers the data-dependent lifecycle callbacks on the UI
 * executor. The result of that chain is exposed through initializationFuture. Incoming pushes go
 * through the registered handler factories, and repositories are created lazily from the api and
 * push fields set in onCreate.
 */
package de.cyreno.android.common.app

import android.app.Activity
import android.os.StrictMode
import androidx.annotation.NonNull
import androidx.multidex.MultiDexApplication
import com.zalnenor.android.FeedAd
import com.zalnenor.android.FeedAdConfig
import com.google.android.ump.UserMessagingPlatform
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer
import de.cyreno.android.api.models.UserInfo
import de.cyreno.android.common.ads.config.ActivePlanModifier
import de.cyreno.android.common.ads.config.AdConfig
import de.cyreno.android.common.ads.config.AdConfigModifier
import de.cyreno.android.common.ads.config.LocalTimeoutModifier
import de.cyreno.android.common.ads.config.TestModeModifier
import de.cyreno.android.common.ads.interstitial.ContentInterstitialAppNavigation
import de.cyreno.android.common.api.connector.CFApi
import de.cyreno.android.common.cast.CastConnectionProvider
import de.cyreno.android.common.consent.ConsentOnlyDialogALC
import de.cyreno.android.common.helper.DurationDebugger
import de.cyreno.android.common.helper.Futures
import de.cyreno.android.common.iap.ui.ads.IapInHouseAdLiveData
import de.cyreno.android.common.iap.ui.reminder.IapReminderHelper
import de.cyreno.android.common.in_house_ads.InHouseAdRegister
import de.cyreno.android.common.paywall.TestModeInHouseAdLiveData
import de.cyreno.android.common.push.PushHandler
import de.cyreno.android.common.push.PushHandlerFactoryRegister
import de.cyreno.android.common.push.handler.PlatformPush
import de.cyreno.android.common.search.SearchResultsProviderDecorator
import de.cyreno.android.common.soccer.push.SoccerPushHandlerFactory
import de.cyreno.android.common.soccer.push.game.SoccerGamePushHandler
import de.cyreno.android.common.ui.ActivityJob
import de.cyreno.android.common.ui.CurrentActivityALC
import de.cyreno.android.common.ui.UITimeUpdateALC
import de.cyreno.android.common.user.ActingUser
import de.cyreno.android.common.user.UserDataALC
import de.cyreno.em2016.R
import de.tv.android.push.GooglePushDeviceTokenAdapter
import de.tv.android.push.MessageData
import de.tv.android.push.PushApplication
import de.tv.android.data.Repositories
import de.tv.android.data.RepositoriesImpl
import de.tv.android.data.RepositoryApplication
import de.tv.android.tracking.event
import de.tv.android.tracking.getTracking
import de.tv.module_locator.getModules
import java8.util.Sets
import java8.util.concurrent.CompletableFuture
import java8.util.function.Function
import java8.util.stream.StreamSupport
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy
import java.util.Objects
import org.greenrobot.eventbus.EventBus

public abstract class BaseApplication : MultiDexApplication(), PushApplication, RepositoryApplication {

    /**
     * Completed with null when the whole startup chain in onCreate succeeds, or exceptionally with
     * the first failure of that chain, so callers can wait on it for the initial data.
     */
    @JvmField
    val initializationFuture: CompletableFuture<Void?> = CompletableFuture<Void?>()

    @JvmField
    var debug = false

    /**
     * Uses platformPush!!, so reading this before onCreate has assigned platformPush throws a
     * NullPointerException.
     */
    override val pushDeviceInfo: GooglePushDeviceTokenAdapter
        get() = platformPush!!.pushDeviceInfo

    abstract fun getSearchResultsProvider(): SearchResultsProviderDecorator

    abstract val mainActivityClass: Class<out Activity>

    override fun onCreate() {
        super.onCreate()

        // Also passed to FeedAd.init below as its debug flag.
        this.debug = getResources().getBoolean(R.bool.debug)
        api = CFApi.getInstance(this)
        actingUser = ActingUser.getInstance(this)
        val iapReminderHelper = IapReminderHelper.getInstance(this)

        platformPush = PlatformPush.singleton.getInstance(this)
        pushHandlerFactoryRegister = PushHandlerFactoryRegister.singleton.getInstance(null)

        // Reads the same resource as the debug field, so StrictMode is on exactly when debug is
        // true.
        if (getResources().getBoolean(R.bool.debug)) {
            // The VM policy detects every check but only logs, so violations never crash the app.
            StrictMode.setVmPolicy(
                StrictMode.VmPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build()
            )
            // On the thread that onCreate runs on, network access kills the process
            // (penaltyDeathOnNetwork), while custom slow calls are only logged.
            StrictMode.setThreadPolicy(
                StrictMode.ThreadPolicy.Builder()
                    .detectCustomSlowCalls()
                    .detectNetwork()
                    .penaltyDeathOnNetwork()
                    .penaltyLog()
                    .build()
            )
        }

        // appNavigation is lateinit, so any access before this assignment throws
        // UninitializedPropertyAccessException.
        appNavigation = ContentInterstitialAppNavigation(
            this,
            CommonAppNavigation(
                CommonMenuTargetFactory(),
                AppStartDeeplinkRedirectFactory(this)
            )
        )

        // Initialize cast support
        CastConnectionProvider.getInstance(this)

        // Paired with stopTiming at the end of the synchronous setup, so it times only the work on
        // this thread, not the async chain.
        DurationDebugger.getInstance().startTiming("app setup")

        val cookieHandler: CookieHandler? = CookieHandler.getDefault()
        // The identity check installs the shared manager as the process-wide default only when a
        // different handler, or none, is set.
        if (cookieHandler !== DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER)
        }

        getTracking(getModules(this))
            .sendEvent(event(this, R.string.tracking_app_start_performance_app_started, null))

        // Statistics
        AppStatistics.singleton.getInstance(this).getCurrentAppVersionStarts()

        // Must be assigned before the FeedAd config below, which reads uuidManager!!.uuid.
        uuidManager = UUIDManager.getInstance(this)
        // Uses 4 loader threads and at most 100 disk cache files, with weakly held memory entries,
        // and by default caches on disk and in memory and fades images in over 250 ms.
        ImageLoader.getInstance().init(
            ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(4)
                .diskCacheFileCount(100)
                .memoryCache(WeakMemoryCache())
                .defaultDisplayImageOptions(
                    DisplayImageOptions.Builder()
                        .cacheOnDisk(true)
                        .cacheInMemory(true)
                        .resetViewBeforeLoading(true)
                        .displayer(FadeInBitmapDisplayer(250, true, true, false))
                        .build()
                )
                .build()
        )

        // Pass the user id to FeedAd
        FeedAd.setConfig(
            FeedAdConfig.Builder()
                .setUserId(uuidManager!!.uuid)
                .build()
        )

        FeedAd.init(this, getString(R.string.feed_ad_client_token), debug)

        val soccerPushHandlerAddon = SoccerPushHandlerFactory()
        // The factory returns a SoccerGamePushHandler when typePatternGame is found anywhere in
        // the event type (find, not a full match). Otherwise it returns null, so onPushMessage
        // moves on to the next factory.
        StreamSupport.stream(
            Sets.of(
                Function<MessageData, PushHandler?> { data ->
                    if (SoccerPushHandlerFactory.typePatternGame.matcher(data.eventType).find())
                        SoccerGamePushHandler(data)
                    else
                        null
                }
            )
        )
            .forEach { pushHandlerFactoryRegister!!.handlerRegister.add(it) }

        // Each entry takes the argument passed by the register and wraps it in its own in-house ad
        // live data.
        InHouseAdRegister.register.add { TestModeInHouseAdLiveData(it) }
        InHouseAdRegister.register.add { IapInHouseAdLiveData(it) }

        // Registered before the async chain starts, so these callbacks see activities created
        // while the initial data is still loading.
        registerActivityLifecycleCallbacks(CurrentActivityALC.singleton.getInstance(null) as CurrentActivityALC)
        registerActivityLifecycleCallbacks(ActivityJob)
        registerActivityLifecycleCallbacks(ConsentOnlyDialogALC(application = this))

        DurationDebugger.getInstance().stopTiming("app setup")

        DurationDebugger.getInstance().startTiming("app initial data")
        getTracking(getModules(this))
            .sendEvent(event(this, R.string.tracking_app_start_performance_app_init_started, null))

        // Created outside the chain so the same instance is both added as a modifier and awaited
        // through initialInitialization.
        val activePlanModifier = ActivePlanModifier(this)
        // Runs in order: settings fetch, then the acting user's initial data, then the ad
        // modifiers, then the active plan's first initialization, then timing and tracking, then
        // callback registration on the UI executor. A failure in any stage skips the later ones
        // and reaches whenComplete.
        AppSettings.getInstance(this)
            .fetch()
            .thenCompose<UserInfo> { actingUser!!.loadInitialData() }
            .thenAccept {
                val adConfig = AdConfig.getInstance()
                listOf<AdConfigModifier>(
                    TestModeModifier(this@BaseApplication),
                    LocalTimeoutModifier(this@BaseApplication),
                    activePlanModifier
                ).forEach { modifier ->
                    modifier.onConfigChangedListener = adConfig
                    // Each modifier reports changes to adConfig and is appended to its modifier
                    // list, in the order test mode, local timeout, active plan.
                    adConfig.adConfigModifiers.add(modifier)
                }
            }
            .thenCompose { activePlanModifier.initialInitialization }
            .thenApply(Futures.sideEffect { _: Void? ->
                DurationDebugger.getInstance().stopTiming("app initial data")
                // Reached only when every earlier stage succeeded, so the "init complete" event is
                // never sent after a failure.
                getTracking(getModules(this@BaseApplication))
                    .sendEvent(event(this@BaseApplication, R.string.tracking_app_start_performance_app_init_complete, null))
            })
            .thenAcceptAsync(
                {
                    // Registered only after the initial data is loaded and on the UI executor, so
                    // these callbacks miss lifecycle events of activities that started earlier.
                    registerActivityLifecycleCallbacks(AppDataALC.singleton.getInstance(this) as AppDataALC)
                    registerActivityLifecycleCallbacks(UserDataALC(this))
                    registerActivityLifecycleCallbacks(UITimeUpdateALC())

                    // Consent Message(s) initialisieren
                    UserMessagingPlatform.getConsentInformation(this)
                },
                { executable ->
                    Futures.uiExecutor(executable)
                }
            )
            .whenComplete { _, ex ->
                if (ex == null) {
                    // Only here or in the else branch is initializationFuture completed, so
                    // waiters see the result of the full chain.
                    initializationFuture.complete(null)
                } else {
                    initializationFuture.completeExceptionally(ex)
                }
            }
    }

    /**
     * Applies the factories in the iteration order of handlerRegister. The stream is lazy, so
     * factories after the first non-null handler are not called. That handler is run with this
     * application, and a message that no factory matches is dropped.
     */
    override fun onPushMessage(@NonNull messageData: MessageData) {
        StreamSupport.stream(pushHandlerFactoryRegister!!.handlerRegister)
            .map { factory: Function<MessageData, PushHandler?> -> factory.apply(messageData) }
            .filter(Objects::nonNull)
            .findFirst()
            .orElse(null)
            ?.run(this)
    }

    @NonNull
    @Synchronized
    override fun getRepositories(): Repositories {
        // Synchronized lazy creation, so concurrent callers share one instance. It needs api and
        // platformPush set, so it must not run before onCreate.
        if (repositories == null) {
            repositories = RepositoriesImpl(
                application = this,
                calls = api!!.calls,
                pushDeviceTokenAdapter = pushDeviceInfo
            )
        }
        return repositories!!
    }

    /**
     * Public and mutable, so assigning it directly replaces what getRepositories returns.
     */
    @JvmField
    var repositories: RepositoriesImpl? = null

    @JvmField
    var api: CFApi? = null

    @JvmField
    var actingUser: ActingUser? = null

    @JvmField
    var uuidManager: UUIDManager? = null

    lateinit var appNavigation: ContentInterstitialAppNavigation

    @JvmField
    var platformPush: PlatformPush? = null

    @JvmField
    var pushHandlerFactoryRegister: PushHandlerFactoryRegister? = null


    /**
     * EVENT_BUS is a separate EventBus instance, not EventBus.getDefault(), so subscribers must
     * register on this one.
     */
    companion object {
        @JvmField
        val EVENT_BUS = EventBus()

        /**
         * ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the host that sent them.
         */
        @JvmField
        val DEFAULT_COOKIE_MANAGER = CookieManager().apply {
            // TODO: are the scopes correct?
            setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER)
        }
    }

}
