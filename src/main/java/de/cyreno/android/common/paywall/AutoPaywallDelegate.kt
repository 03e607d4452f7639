/*
 * Watches PaywallViewModel's state for the activity and shows or dismisses the PaywallFragment,
 * found by its tag, to match it. The view model is the activity's own, so it is the same instance
 * the fragment tells about consent changes.
 */
package de.cyreno.android.common.paywall

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import de.cyreno.android.common.iap.v3.IapStoreDataManager

/**
 * Puts the paywall over the activity while it is required, unless the activity is marked
 * [AutoPaywallDisabled].
 */
class AutoPaywallDelegate(private val activity: FragmentActivity) {
    init {
        // The annotation is not marked inherited, so a subclass of a marked activity still gets
        // the paywall unless it is marked itself.
        if (!activity.javaClass.isAnnotationPresent(AutoPaywallDisabled::class.java)) {
            ViewModelProvider(activity)[PaywallViewModel::class.java]
                .getState(IapStoreDataManager.getInstance(activity))
                .observe(activity) { state -> show(state.isPaywallRequired) }
        }
    }

    private fun show(required: Boolean) {
        val fragments = activity.supportFragmentManager
        // Showing or dismissing commits a fragment transaction, which throws once the state is
        // saved, so such an update is dropped.
        if (fragments.isStateSaved) return
        val shown = fragments.findFragmentByTag(PaywallFragment.TAG) as PaywallFragment?
        if (required && shown == null) {
            PaywallFragment().show(fragments, PaywallFragment.TAG)
        } else if (!required && shown != null) {
            shown.dismiss()
        }
    }
}
