package de.cyreno.android.common.consent

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import de.cyreno.android.common.app.AppSettings
import de.cyreno.android.common.app.BaseApplication
import de.cyreno.android.common.paywall.AutoPaywallDisabled
import kotlinx.coroutines.launch

/**
 * Where the app collects consent at start without a paywall, asks for it once per process on the
 * first screen that the paywall would guard.
 */
class ConsentOnlyDialogALC(
    private val application: BaseApplication,
    private val consent: TrackingConsent = TrackingConsent()
) : Application.ActivityLifecycleCallbacks {

    private var asked = false

    override fun onActivityResumed(activity: Activity) {
        if (asked || !application.initializationFuture.isDone || application.initializationFuture.isCompletedExceptionally) return
        if (activity !is LifecycleOwner || activity.javaClass.isAnnotationPresent(AutoPaywallDisabled::class.java)) return
        val config = AppSettings.getInstance(application).get()
        if (!config.collectTcfConsentOnAppstart || config.paywallEnabled) return
        asked = true
        activity.lifecycleScope.launch { consent.showConsentUI(activity, false) }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
