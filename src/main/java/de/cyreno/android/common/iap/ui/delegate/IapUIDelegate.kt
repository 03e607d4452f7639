/*
 * Starts purchases and purchase syncs in a lifecycle coroutine scope, and frames each with
 * config's presenters. The order is: show the progress, run the store call, show a success or
 * error alert, then dismiss the progress in finally. Both paths check the login state first. A
 * purchase without login opens the login screen instead, and a sync without login ends silently.
 * Cancellation is rethrown, so a cancelled coroutine ends without an error alert.
 */
package de.cyreno.android.common.iap.ui.delegate

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import de.cyreno.android.api.models.IapPlan
import de.cyreno.android.api.models.IapProduct
import de.cyreno.android.common.app.LoginNavigationTarget
import de.cyreno.android.common.iap.v3.IapStoreDataManager
import de.cyreno.android.common.ui.error.UIException
import de.cyreno.android.common.user.ActingUser
import de.cyreno.em2016.R
import de.tv.android.iap.GooglePlayStoreException
import de.tv.android.iap.PurchaseReceipt
import de.tv.android.iap.StoreProductInfo
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * Runs purchases and syncs of purchases from a screen and shows their progress and outcome as
 * [config] says. Buying needs a logged-in user, since the API grants the plan to the user.
 */
class IapUIDelegate(private val activity: FragmentActivity, private val config: Config) {
    private val store = IapStoreDataManager.getInstance(activity).store
    private val user = ActingUser.getInstance(activity)

    /**
     * Runs in the fragment's scope, so the flow is cancelled when the fragment's lifecycle ends.
     */
    fun javaLaunchPurchaseFlow(fragment: Fragment, product: IapProduct, plan: IapPlan?) {
        fragment.lifecycleScope.launch { purchaseFlow(product, plan) }
    }

    /**
     * Runs in the activity's scope; the flow itself needs only the product and the plan.
     */
    fun purchase(plan: IapPlan?, product: IapProduct, productInfo: StoreProductInfo?) {
        activity.lifecycleScope.launch { purchaseFlow(product, plan) }
    }

    fun javaSyncPurchases(fragment: Fragment, purchases: Collection<PurchaseReceipt>?) {
        // With nothing to sync, no progress is shown and no coroutine starts.
        if (purchases.isNullOrEmpty()) return
        fragment.lifecycleScope.launch {
            // A null login state counts as logged out, and the sync ends without any dialog.
            if (user.loginState.value != true) return@launch
            config.syncProgress.show(activity, activity.getString(R.string.iap_sync_progress))
            try {
                store.syncPurchases(purchases)
                config.syncResult.show(activity, activity.getString(R.string.iap_sync_success_title), activity.getString(R.string.iap_sync_success))
            } catch (e: CancellationException) {
                // Rethrown so that a cancelled sync shows no error alert and the coroutine really
                // ends.
                throw e
            } catch (e: Throwable) {
                config.syncResult.show(activity, activity.getString(R.string.generic_error), message(e))
            } finally {
                // Runs after success, failure and cancellation alike, so no progress dialog stays
                // open.
                config.syncProgress.dismiss()
            }
        }
    }

    /** The store's own message for the user where the store failed, else the app's for the error. */
    private fun message(e: Throwable): String? = if (e is GooglePlayStoreException) e.message else UIException.normalize(activity, e).message

    fun launchSignIn(fragment: Fragment) {
        LoginNavigationTarget().open(fragment.requireContext())
    }

    suspend fun purchaseFlow(product: IapProduct, plan: IapPlan?) {
        // Both null and false count as logged out.
        if (user.loginState.value != true) {
            LoginNavigationTarget().open(activity)
            return
        }
        config.purchaseProgress.show(activity, activity.getString(R.string.iap_purchase_progress))
        try {
            // null: the user left the store's purchase flow
            if (store.purchase(activity, product) != null) {
                config.purchaseResult.show(activity, activity.getString(R.string.iap_purchase_success_title),
                    activity.getString(R.string.iap_purchase_success, plan?.name ?: product.id))
            }
        } catch (e: CancellationException) {
            // Rethrown so that leaving the screen mid-purchase does not show an error alert.
            throw e
        } catch (e: Throwable) {
            config.purchaseResult.show(activity, activity.getString(R.string.generic_error), message(e))
        } finally {
            config.purchaseProgress.dismiss()
        }
    }
}
