/*
 * Offers the plan that unlocks a channel, built from two live sources: the purchasable store plans
 * and the user's active plans. render runs again on each change of either source and picks one of
 * three scenes. A matching active plan always wins and gives the success scene. Otherwise the best
 * matching purchasable plan is offered, or the error scene is shown once the plans have loaded and
 * none matches. While the purchasable plans are still null and no active plan matches, the sheet's
 * scene stays as it was.
 */
package de.cyreno.android.common.iap.ui.info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.transition.Scene
import androidx.transition.TransitionManager
import de.cyreno.android.api.models.Channel
import de.cyreno.android.api.models.IapPlan
import de.cyreno.android.common.app.BaseActivity
import de.cyreno.android.common.app.IntentNavigationTarget
import de.cyreno.android.common.app.navigate
import de.cyreno.android.common.databinding.IapInfoSheetBinding
import de.cyreno.android.common.databinding.IapInfoSheetSceneErrorBinding
import de.cyreno.android.common.databinding.IapInfoSheetSceneProductInfoBinding
import de.cyreno.android.common.databinding.IapInfoSheetSceneSuccessBinding
import de.cyreno.android.common.iap.ui.delegate.AlertDialogPresenter
import de.cyreno.android.common.iap.ui.delegate.Config
import de.cyreno.android.common.iap.ui.delegate.IapUIDelegate
import de.cyreno.android.common.iap.ui.delegate.ProgressDialogPresenter
import de.cyreno.android.common.iap.ui.upgrades.IapUpgradesActivity
import de.cyreno.android.common.iap.v3.IapDataManager
import de.cyreno.android.common.iap.v3.IapStoreDataManager
import de.cyreno.android.common.iap.v3.IapUtil
import de.cyreno.android.common.iap.v3.StoreProductContainer
import de.cyreno.em2016.R

/**
 * The sheet over a locked channel: the plan that unlocks it ([EXTRA_PLAN_ID], else the first plan
 * that includes [EXTRA_CHANNEL]) with its features and price, to buy it or to see all plans. It
 * turns to the success scene once the plan is active, and to the error scene when no purchasable
 * plan matches.
 */
class IAPInfoSheetActivity : BaseActivity() {
    /**
     * Set in onCreate before any scene is shown.
     */
    private lateinit var binding: IapInfoSheetBinding
    private lateinit var iapUIDelegate: IapUIDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = IapInfoSheetBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Either extra may be missing. With both missing, no plan unlocks anything, so the error
        // scene follows once plans load.
        val channel = intent.getParcelableExtra<Channel>(EXTRA_CHANNEL)
        val planId = intent.getStringExtra(EXTRA_PLAN_ID)
        // Purchase and sync each get their own presenters, since a ProgressDialogPresenter holds
        // only one dialog at a time.
        iapUIDelegate = IapUIDelegate(this, Config.Impl(ProgressDialogPresenter(), AlertDialogPresenter(), ProgressDialogPresenter(), AlertDialogPresenter()))

        val productPlans = IapStoreDataManager.getInstance(this).purchasableProductPlans
        // Read inside render on each call, so each render sees both sources' latest values.
        val activePlans = IapDataManager.getInstance(this).activePlans.data
        // Either source changing decides the scene again.
        val render = {
            val unlocks = { plan: IapPlan -> if (planId != null) plan.id == planId else channel != null && channel.id in plan.channelsIncluded }
            val activePlan = activePlans.value.orEmpty().firstOrNull { unlocks(it.plan) }
            if (activePlan != null) {
                // unlocks matches by planId alone when one is given, ignoring the channel.
                // Otherwise a plan matches when the channel's id is among its included channels.
                showSuccess(activePlan.plan)
            } else productPlans.value?.let { plans ->
                val entry = plans.entries.filter { unlocks(it.key) }
                    .minWithOrNull(compareBy({ !it.key.isRecommended() }, { it.key.sortValue }))
                // Recommended plans sort first, because false orders before true in
                // !isRecommended(); ties go to the lowest sortValue. Example: A (recommended,
                // sortValue 5) and B (not recommended, 1) gives A.
                if (entry == null) showError() else showProductInfo(entry.key, entry.value, channel)
            }
        }
        // Whichever source fires first renders with the other's current value, which may still be
        // null.
        productPlans.observe(this) { render() }
        activePlans.observe(this) { render() }
    }

    private fun showProductInfo(plan: IapPlan, products: List<StoreProductContainer>, channel: Channel?) {
        // The subscription if the plan has one, else its first product
        val container = products.firstOrNull { it.product.productType == "s" } ?: products.first()
        val scene = IapInfoSheetSceneProductInfoBinding.inflate(layoutInflater, binding.sceneRoot, false)
        scene.planName.text = plan.name
        if (channel != null) {
            scene.channelHint.text = getString(R.string.iap_info_sheet_channel, channel.name)
            scene.channelHint.visibility = View.VISIBLE
        }
        scene.features.features = plan.uiFeatures
        // The price comes from IapUtil, using the chosen container's product and store info.
        scene.planPrice.text = getString(R.string.iap_price_with_disclaimer, IapUtil.getFormattedPrice(this, container.product, container.productInfo))
        // The delegate handles login, progress and result dialogs for the chosen container.
        scene.btnPurchase.setOnClickListener { iapUIDelegate.purchase(plan, container.product, container.productInfo) }
        scene.btnAllPlans.setOnClickListener { view ->
            navigate(view.context, IntentNavigationTarget(IapUpgradesActivity.createIntent(this, false)))
            // The sheet closes so it is not left behind the upgrades screen.
            finish()
        }
        showScene(scene.root)
    }

    private fun showSuccess(plan: IapPlan) {
        val scene = IapInfoSheetSceneSuccessBinding.inflate(layoutInflater, binding.sceneRoot, false)
        // Names the active plan that matched the channel or the plan id.
        scene.sheetMessage.text = getString(R.string.iap_info_sheet_active, plan.name)
        scene.btnClose.setOnClickListener { finish() }
        showScene(scene.root)
    }

    private fun showError() {
        val scene = IapInfoSheetSceneErrorBinding.inflate(layoutInflater, binding.sceneRoot, false)
        scene.sheetMessage.text = getString(R.string.iap_info_sheet_no_plan)
        scene.btnClose.setOnClickListener { finish() }
        showScene(scene.root)
    }

    private fun showScene(sceneView: View) {
        // a scene change whose transition has not started yet would drop this one (the scene decided again before a frame)
        TransitionManager.endTransitions(binding.sceneRoot)
        // The scene replaces the sceneRoot's children with sceneView, animated by
        // TransitionManager's default transition.
        TransitionManager.go(Scene(binding.sceneRoot, sceneView))
    }

    companion object {
        const val EXTRA_CHANNEL = "channel"
        const val EXTRA_PLAN_ID = "planId"

        /**
         * A static method for Java callers; null extras are put as they are and read back as
         * missing.
         */
        @JvmStatic
        fun createIntent(context: Context, channel: Channel?, planId: String?): Intent =
            Intent(context, IAPInfoSheetActivity::class.java)
                .putExtra(EXTRA_CHANNEL, channel)
                .putExtra(EXTRA_PLAN_ID, planId)
    }
}
