package de.cyreno.liveevents.iap

import android.content.Intent
import com.android.billingclient.api.PlayStoreStandIn
import de.cyreno.android.common.ads.config.ActivePlanModifier
import de.cyreno.android.common.ads.config.AdConfig
import de.cyreno.android.common.ads.config.AdType
import de.cyreno.android.common.iap.ui.detail.IapConsumableActivity
import de.cyreno.android.common.iap.ui.info.IAPInfoSheetActivity
import de.cyreno.android.common.iap.ui.upgrades.IapProductPlanAdapter
import de.cyreno.android.common.livetv.ui.livetv_player.LiveTvPlayerActivity
import de.cyreno.em2016.R
import de.cyreno.liveevents.AppRun
import de.cyreno.liveevents.WholeAppTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Purchases through the billing stand-in, which answers unpaid unless this test sets it to paid: a bought
 * plan turns the ads off, and a store purchase the API has not saved is restored and unlocks its channel
 * (one test: the app's singletons are one per process).
 */
class PurchaseTest : WholeAppTest() {
    @After
    fun tearDown() {
        PlayStoreStandIn.owned.clear()
        PlayStoreStandIn.purchaseFlow = null
    }

    @Test
    fun boughtAndRestoredPlansGiveWhatTheyIncludeOnlyOnceTheStorePaid() {
        IapRun.start()
        IapRun.login("ben@example.org", "passwort1")
        val screen = AppRun.open(Intent(app, IapConsumableActivity::class.java).putExtra("planId", "adfree"), IapConsumableActivity::class.java)
        AppRun.waitFor("products") { screen.selectedProductData }
        // the app's plan check of the ads reads the plans while a screen of the app is started
        val ads = AdConfig.getInstance()
        AppRun.waitFor("the app's ad config") { ads.adConfigModifiers.filterIsInstance<ActivePlanModifier>().singleOrNull()?.initialInitialization?.takeIf { it.isDone } }
        assertTrue(ads.isEnabled(AdType.BANNER))

        // Unpaid, the store completes no purchase.
        screen.binding.btnPurchase.performClick()
        assertEquals(app.getString(R.string.iap_error_store_unavailable), IapRun.nextAlert())
        assertTrue(ads.isEnabled(AdType.BANNER))

        // Set to paid by the test: the purchase flow completes with the asked product, and the plan ends the ads.
        PlayStoreStandIn.purchaseFlow = PlayStoreStandIn.PurchaseFlow { products -> products.map { IapRun.purchase(it.productId) } }
        screen.binding.btnPurchase.performClick()
        assertEquals(app.getString(R.string.iap_purchase_success, "Werbefrei"), IapRun.nextAlert())
        AppRun.waitFor("ads off") { ads.isEnabled(AdType.BANNER).takeIf { !it } }
        assertFalse(ads.isEnabled(AdType.PRE_APP))
        assertTrue(ads.isEnabled(AdType.IN_HOUSE))

        // A store purchase the API never got (added by the test) is restored by the upgrades screen.
        val sport1 = IapRun.channel("sport1")
        assertEquals(IAPInfoSheetActivity::class.java.name, IapRun.play(sport1).component!!.className)
        PlayStoreStandIn.owned.add(IapRun.purchase("premium_pass_30days"))
        val (_, rows) = IapRun.upgrades()
        assertEquals(app.getString(R.string.iap_sync_success), IapRun.nextAlert())
        AppRun.waitFor("sync row gone") { rows().takeIf { r -> r.none { it is IapProductPlanAdapter.SyncPurchasesItem } } }
        assertEquals(LiveTvPlayerActivity::class.java.name, IapRun.play(sport1).component!!.className)
    }
}
