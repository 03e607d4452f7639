package de.cyreno.liveevents.iap

import android.view.View
import android.widget.TextView
import com.android.billingclient.api.PlayStoreStandIn
import de.cyreno.android.common.ads.config.ActivePlanModifier
import de.cyreno.android.common.ads.config.AdConfig
import de.cyreno.android.common.ads.config.AdType
import de.cyreno.android.common.iap.ui.detail.IapConsumableActivity
import de.cyreno.android.common.iap.ui.upgrades.IapProductPlanAdapter
import de.cyreno.android.common.livetv.ui.livetv_player.LiveTvPlayerActivity
import de.cyreno.android.common.paywall.PaywallFragment
import de.cyreno.android.common.ui.activities.AppStartActivity
import de.cyreno.em2016.R
import de.cyreno.liveevents.AppRun
import de.cyreno.liveevents.activities.TALMainActivity
import de.cyreno.liveevents.WholeAppTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * Purchases through the billing stand-in, which answers unpaid unless this test sets it to paid: a store
 * purchase the API has not saved is restored and unlocks its channel, the paywall holds for an unpaid user (at
 * the app start and over a screen), and a bought plan without ads turns the ads and the paywall off (one test:
 * the app's singletons are one per process).
 */
class PurchaseTest : WholeAppTest() {
    @After
    fun tearDown() {
        PlayStoreStandIn.owned.clear()
        PlayStoreStandIn.purchaseFlow = null
    }

    @Test
    fun aRestoredPlanUnlocksItsChannelAndThePaywallHoldsUntilAPlanWithoutAdsIsBought() {
        IapRun.start(consent = false)
        IapRun.login("ben@example.org", "passwort1")
        // The store holds a purchase the API never got (added by the test: the stand-in holds none).
        PlayStoreStandIn.owned.add(IapRun.purchase("premium_pass_30days"))
        // The app start stops at its paywall scene: Ben neither holds a plan without ads nor agreed to ads with tracking.
        val launcher = AppRun.open(AppRun.launcherIntent(), AppStartActivity::class.java)
        AppRun.waitFor("the start's paywall") { launcher.findViewById<View>(R.id.paywall) }

        // Live TV sends Ben's locked channel to its sheet, where the paywall holds too.
        val sport1 = IapRun.channel("sport1")
        val sheet = IapRun.infoSheet(IapRun.play(sport1))
        // the sheet decides its scene again as the plans and their store products come in (after Ben's login)
        val planName = AppRun.waitFor("the plan's scene") { sheet.findViewById<TextView>(R.id.planName) }
        assertEquals("Live TV Premium", planName.text.toString())
        assertTrue(sheet.findViewById<TextView>(R.id.channelHint).text.contains("Sport1"))
        assertTrue(sheet.findViewById<TextView>(R.id.planPrice).text.contains("€"))
        val paywall = AppRun.waitFor("paywall") { sheet.supportFragmentManager.findFragmentByTag(PaywallFragment.TAG) as PaywallFragment? }
        assertFalse(paywall.isCancelable)
        // the app's plan check of the ads has read the plans (while a screen of the app is started)
        val ads = AdConfig.getInstance()
        AppRun.waitFor("the app's ad config") { ads.adConfigModifiers.filterIsInstance<ActivePlanModifier>().singleOrNull()?.initialInitialization?.takeIf { it.isDone } }
        assertTrue(ads.isEnabled(AdType.BANNER))

        // Its purchase button leads to the plans, which restore the store's purchase: the channel plays.
        paywall.requireView().findViewById<View>(R.id.btnPurchase).performClick()
        val plans = AppRun.waitFor("plans") { shadowOf(app).nextStartedActivity }
        assertTrue(plans.getBooleanExtra("userOriginatedFromPaywall", false))
        val (adapter, rows) = IapRun.upgrades(plans)
        assertEquals(app.getString(R.string.iap_sync_success), IapRun.nextAlert())
        AppRun.waitFor("sync row gone") { rows().takeIf { r -> r.none { it is IapProductPlanAdapter.SyncPurchasesItem } } }
        val active = app.getString(R.string.iap_info_sheet_active, "Live TV Premium")
        AppRun.waitFor("sheet turns active") { sheet.findViewById<TextView>(R.id.sheetMessage)?.text?.toString()?.takeIf { it == active } }
        assertEquals(LiveTvPlayerActivity::class.java.name, IapRun.play(sport1).component!!.className)
        assertTrue(ads.isEnabled(AdType.BANNER))
        assertTrue(paywall.isAdded)

        // The plan without ads has no subscription: its consumables open. Unpaid, the store completes no purchase.
        adapter.onPlanClickListener!!.accept(rows().filterIsInstance<IapProductPlanAdapter.PlanCardItem>().single { it.iapPlan.id == "adfree" }.iapPlan)
        val screen = AppRun.open(AppRun.waitFor("consumables") { shadowOf(app).nextStartedActivity }, IapConsumableActivity::class.java)
        AppRun.waitFor("products") { screen.selectedProductData }
        screen.binding.btnPurchase.performClick()
        assertEquals(app.getString(R.string.iap_error_store_unavailable), IapRun.nextAlert())
        assertTrue(ads.isEnabled(AdType.BANNER))

        // Set to paid by the test: the purchase flow completes with the asked product; the plan ends the ads and the paywall.
        PlayStoreStandIn.purchaseFlow = PlayStoreStandIn.PurchaseFlow { products -> products.map { IapRun.purchase(it.productId) } }
        screen.binding.btnPurchase.performClick()
        assertEquals(app.getString(R.string.iap_purchase_success, "Werbefrei"), IapRun.nextAlert())
        AppRun.waitFor("ads off") { ads.isEnabled(AdType.BANNER).takeIf { !it } }
        assertFalse(ads.isEnabled(AdType.PRE_APP))
        assertTrue(ads.isEnabled(AdType.IN_HOUSE))
        AppRun.waitFor("paywall gone") { (sheet.supportFragmentManager.findFragmentByTag(PaywallFragment.TAG) == null).takeIf { it } }
        assertEquals(listOf(TALMainActivity::class.java.name), AppRun.finish(launcher).map { it.component!!.className })
    }
}
