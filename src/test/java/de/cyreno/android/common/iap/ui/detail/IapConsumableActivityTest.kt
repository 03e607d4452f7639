package de.cyreno.android.common.iap.ui.detail

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import de.cyreno.android.common.user.ActingUser
import de.cyreno.em2016.R
import de.cyreno.stubs.backend.BackendStandIn
import de.tv.android.tracking.getTracking
import de.tv.module_locator.getModules
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The consumables of a plan: sorted by price, with the price per month and the saving; the picked one is bought. */
@RunWith(RobolectricTestRunner::class)
class IapConsumableActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var standIn: BackendStandIn

    @Before
    fun setUp() {
        standIn = BackendStandIn.start(Uri.parse(app.getString(R.string.api_base_url)).port, File("stubs/backend/data"), null)
        // no screen events (the tracking module outlives the test): one still stored when the test
        // ends would reach a later test's backend
        getTracking(getModules(app)).enableTracking = false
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

    private fun open(planId: String): IapConsumableActivity =
        Robolectric.buildActivity(IapConsumableActivity::class.java, Intent(app, IapConsumableActivity::class.java).putExtra("planId", planId)).setup().get()

    @Test
    fun listsThePlansConsumablesByPrice() {
        val activity = open("adfree")
        until("products") { activity.binding.productContainer.childCount > 0 }
        val cards = (0 until activity.binding.productContainer.childCount).map { activity.binding.productContainer.getChildAt(it) as IapConsumableCard }
        assertEquals(listOf("adfree_30days", "adfree_90days"), cards.map { it.iapProduct.id })
        assertTrue(cards[0].isChecked)
        assertEquals(View.GONE, cards[0].discountBadge.visibility)
        // 7.49 for three months against 2.99 for one: 16% less a month
        assertTrue(cards[1].discountBadge.text.contains("16"))
        assertTrue(Regex("2[.,]99").containsMatchIn(activity.binding.totalPrice.text))

        cards[1].toggle()
        assertFalse(cards[0].isChecked)
        assertEquals("adfree_90days", activity.selectedProductData.product.id)
        assertTrue(Regex("7[.,]49").containsMatchIn(activity.binding.totalPrice.text))
    }

    @Test
    fun anUnknownPlanShowsThatThereIsNothingToBuy() {
        val activity = open("no-such-plan")
        val message = app.getString(R.string.iap_consumables_empty)
        until("answer") { activity.binding.loadingUi.errorMessageView.text.toString() == message }
        assertEquals(0, activity.binding.productContainer.childCount)
        assertTrue(activity.selectedProductData == null)
    }
}
