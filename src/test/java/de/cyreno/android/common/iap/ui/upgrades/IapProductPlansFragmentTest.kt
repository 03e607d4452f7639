package de.cyreno.android.common.iap.ui.upgrades

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.android.billingclient.api.PlayStoreStandIn
import de.cyreno.android.common.iap.ui.detail.IapConsumableActivity
import de.cyreno.android.common.user.ActingUser
import de.cyreno.android.common.user.ui.login.AuthActivity
import de.cyreno.em2016.R
import de.cyreno.stubs.backend.BackendStandIn
import de.tv.android.tracking.getTracking
import de.tv.module_locator.getModules
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The upgrades screen lists the user's active plans, the plans to buy with their small print, and the login card. */
@RunWith(RobolectricTestRunner::class)
class IapProductPlansFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var standIn: BackendStandIn

    @Before
    fun setUp() {
        standIn = BackendStandIn.start(Uri.parse(app.getString(R.string.api_base_url)).port, File("stubs/backend/data"), null)
        // no screen events (the tracking module outlives the test): one still stored when the test
        // ends would reach a later test's backend
        getTracking(getModules(app)).enableTracking = false
        PlayStoreStandIn.owned.clear()
        ActingUser.getInstance(app).loadInitialData().also { f -> until("session") { f.isDone } }
    }

    @After
    fun tearDown() {
        getTracking(getModules(app)).enableTracking = true
        standIn.stop()
    }

    private fun until(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!condition()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** The screen's rows once the plans to buy are in. */
    private fun openPlans(): Pair<IapProductPlanAdapter, List<IapProductPlanAdapter.IapItem<*>>> {
        val upgrades = Robolectric.buildActivity(IapUpgradesActivity::class.java, IapUpgradesActivity.createIntent(app, false)).setup().get()
        val fragment = upgrades.supportFragmentManager.findFragmentByTag("iap_upgrades_fragment") as IapProductPlansFragment
        val adapter = fragment.binding.list.adapter as IapProductPlanAdapter
        val rows = { (0 until adapter.itemCount).map { adapter.getItem(it) as IapProductPlanAdapter.IapItem<*> } }
        until("plans") { rows().any { it is IapProductPlanAdapter.DisclaimerItem } }
        return adapter to rows()
    }

    @Test
    fun listsActiveAndPurchasablePlans() {
        ActingUser.getInstance(app).login("anna@example.org", "geheim123").also { f -> until("login") { f.isDone } }
        val (adapter, rows) = openPlans()

        val active = rows.filterIsInstance<IapProductPlanAdapter.ActivePlanItem>().single()
        assertEquals("livetv-premium", active.plan.id)
        // Recommended plan first; its card offers one of its subscriptions and the consumables link.
        val cards = rows.filterIsInstance<IapProductPlanAdapter.PlanCardItem>()
        assertEquals(listOf("livetv-premium", "adfree"), cards.map { it.iapPlan.id })
        assertEquals("s", cards[0].subscription!!.product.productType)
        assertTrue(cards[0].hasConsumables)
        assertNull(cards[1].subscription)
        val disclaimer = rows.filterIsInstance<IapProductPlanAdapter.DisclaimerItem>().single()
        assertTrue(disclaimer.disclaimer.toString().contains("Nach der Testwoche"))
        assertTrue(rows.none { it is IapProductPlanAdapter.LoginCardItem })

        // A plan without a product opens its consumables.
        adapter.onPlanClickListener!!.accept(cards[1].iapPlan)
        var started: Intent? = null
        until("consumables") { started = shadowOf(app).nextStartedActivity; started != null }
        assertEquals(IapConsumableActivity::class.java.name, started!!.component!!.className)
        assertEquals("adfree", started!!.getStringExtra("planId"))
    }

    @Test
    fun buyingWithoutLoginOpensTheLogin() {
        val (adapter, rows) = openPlans()
        assertTrue(rows.any { it is IapProductPlanAdapter.LoginCardItem })
        val premium = rows.filterIsInstance<IapProductPlanAdapter.PlanCardItem>().first()
        adapter.onProductClickListener!!.accept(premium.iapPlan, premium.subscription!!.product)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(AuthActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
