package de.cyreno.liveevents.iap

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import de.cyreno.android.common.iap.ui.detail.IapConsumableActivity
import de.cyreno.android.common.iap.ui.detail.IapConsumableCard
import de.cyreno.android.common.iap.ui.info.IAPInfoSheetActivity
import de.cyreno.android.common.iap.ui.upgrades.IapProductPlanAdapter
import de.cyreno.android.common.user.ui.login.AuthActivity
import de.cyreno.em2016.R
import de.cyreno.liveevents.AppRun
import de.cyreno.liveevents.WholeAppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The plan screens for a visitor and, once she logs in, for a holder of a plan: the upgrades screen, a plan's
 * consumables and the info sheet of an unknown plan (one test: the app's singletons are one per process).
 */
class PlansTest : WholeAppTest() {
    @Test
    fun plansScreensOfferThePlansAndShowTheOnesTheUserHolds() {
        IapRun.start()

        // The info sheet of a plan that is not there says so.
        val unknown = IapRun.infoSheet(IAPInfoSheetActivity.createIntent(app, null, "no-such-plan"))
        assertEquals(app.getString(R.string.iap_info_sheet_no_plan), unknown.findViewById<TextView>(R.id.sheetMessage).text.toString())

        // The upgrades screen asks a visitor to log in, also to buy.
        val (adapter, rows) = IapRun.upgrades()
        assertTrue(rows().any { it is IapProductPlanAdapter.LoginCardItem })
        val premium = rows().filterIsInstance<IapProductPlanAdapter.PlanCardItem>().first()
        adapter.onProductClickListener!!.accept(premium.iapPlan, premium.subscription!!.product)
        assertEquals(AuthActivity::class.java.name, AppRun.waitFor("login screen") { shadowOf(app).nextStartedActivity }.component!!.className)

        // Anna holds the premium plan: the screen shows it active.
        IapRun.login("anna@example.org", "geheim123")
        val active = AppRun.waitFor("active plan") { rows().filterIsInstance<IapProductPlanAdapter.ActivePlanItem>().singleOrNull() }
        assertEquals("livetv-premium", active.plan.id)
        assertTrue(rows().none { it is IapProductPlanAdapter.LoginCardItem })

        // Recommended plan first; its card offers one of its subscriptions and the consumables link.
        val cards = rows().filterIsInstance<IapProductPlanAdapter.PlanCardItem>()
        assertEquals(listOf("livetv-premium", "adfree"), cards.map { it.iapPlan.id })
        assertEquals("s", cards[0].subscription!!.product.productType)
        assertTrue(cards[0].hasConsumables)
        assertNull(cards[1].subscription)
        assertTrue(rows().filterIsInstance<IapProductPlanAdapter.DisclaimerItem>().single().disclaimer.contains("Nach der Testwoche"))

        // A plan without a product opens its consumables: by price, with the saving per month.
        adapter.onPlanClickListener!!.accept(cards[1].iapPlan)
        val started = AppRun.waitFor("consumables") { shadowOf(app).nextStartedActivity }
        assertEquals("adfree", started.getStringExtra("planId"))
        val consumables = AppRun.open(started, IapConsumableActivity::class.java)
        val container = consumables.binding.productContainer
        AppRun.waitFor("products") { container.childCount.takeIf { it > 0 } }
        val products = (0 until container.childCount).map { container.getChildAt(it) as IapConsumableCard }
        assertEquals(listOf("adfree_30days", "adfree_90days"), products.map { it.iapProduct.id })
        assertTrue(products[0].isChecked)
        assertEquals(View.GONE, products[0].discountBadge.visibility)
        // 7.49 for three months against 2.99 for one: 16% less a month
        assertTrue(products[1].discountBadge.text.contains("16"))
        assertTrue(Regex("2[.,]99").containsMatchIn(consumables.binding.totalPrice.text))
        AppRun.tap(products[1])
        assertFalse(products[0].isChecked)
        assertEquals("adfree_90days", consumables.selectedProductData.product.id)
        assertTrue(Regex("7[.,]49").containsMatchIn(consumables.binding.totalPrice.text))

        // A plan that is not there has nothing to buy.
        val none = AppRun.open(Intent(app, IapConsumableActivity::class.java).putExtra("planId", "no-such-plan"), IapConsumableActivity::class.java)
        val empty = app.getString(R.string.iap_consumables_empty)
        AppRun.waitFor("answer") { none.binding.loadingUi.errorMessageView.text.toString().takeIf { it == empty } }
        // and still says so once the screen's next frames ran
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(none.binding.loadingUi.errorMessageView.isShown)
        assertEquals(0, none.binding.productContainer.childCount)
        assertNull(none.selectedProductData)
    }
}
