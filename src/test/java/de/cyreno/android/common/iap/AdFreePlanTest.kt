package de.cyreno.android.common.iap

import android.content.ComponentName
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.startup.InitializationProvider
import com.android.billingclient.api.PlayStoreStandIn
import com.android.billingclient.api.Purchase
import de.cyreno.android.api.models.IapProduct
import de.cyreno.android.common.ads.config.ActivePlanModifier
import de.cyreno.android.common.ads.config.AdType
import de.cyreno.android.common.iap.v3.IapStoreDataManager
import de.cyreno.android.common.user.ActingUser
import de.cyreno.em2016.R
import de.cyreno.stubs.backend.BackendStandIn
import de.tv.android.iap.GooglePlayStoreException
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Buying a plan without ads through the store and the API switches the normal ads off. */
@RunWith(RobolectricTestRunner::class)
class AdFreePlanTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var standIn: BackendStandIn
    private val adFree = IapProduct(id = "adfree_30days", planId = "adfree", productType = "ns", duration = 30)

    @Before
    fun setUp() {
        standIn = BackendStandIn.start(Uri.parse(app.getString(R.string.api_base_url)).port, File("stubs/backend/data"), null)
        PlayStoreStandIn.owned.clear()
        // As on a device, the startup provider of the manifest starts ProcessLifecycleOwner.
        val provider = app.packageManager.getProviderInfo(ComponentName(app, InitializationProvider::class.java), PackageManager.GET_META_DATA)
        Robolectric.buildContentProvider(InitializationProvider::class.java).create(provider)
    }

    @After
    fun tearDown() {
        standIn.stop()
        PlayStoreStandIn.purchaseFlow = null
        PlayStoreStandIn.owned.clear()
    }

    private fun until(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!condition()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun loginBen(): ActivePlanModifier {
        val user = ActingUser.getInstance(app)
        user.loadInitialData().also { f -> until("session") { f.isDone } }
        user.login("ben@example.org", "passwort1").also { f -> until("login") { f.isDone } }
        Robolectric.buildActivity(FragmentActivity::class.java).setup()
        return ActivePlanModifier(app).also { m -> until("active plans") { m.initialInitialization.isDone } }
    }

    private fun buy(): Result<Any?> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val store = IapStoreDataManager.getInstance(app).store
        val purchase = CoroutineScope(Dispatchers.Main).async { runCatching { store.purchase(activity, adFree) } }
        until("purchase") { purchase.isCompleted }
        @Suppress("OPT_IN_USAGE")
        return purchase.getCompleted()
    }

    @Test
    fun buyingTheAdFreePlanSwitchesNormalAdsOff() {
        val modifier = loginBen()
        assertTrue(modifier.isEnabled(AdType.BANNER))

        // Sets the store stand-in to paid: the purchase flow completes with the asked product.
        PlayStoreStandIn.purchaseFlow = PlayStoreStandIn.PurchaseFlow { products ->
            products.map { Purchase(JSONObject().put("productId", it.productId).put("purchaseToken", "token-" + it.productId).put("orderId", "order-1").toString(), "") }
        }
        assertNotNull(buy().getOrThrow())

        until("ads off") { !modifier.isEnabled(AdType.BANNER) }
        assertFalse(modifier.isEnabled(AdType.PRE_APP))
        assertTrue(modifier.isEnabled(AdType.IN_HOUSE))
    }

    @Test
    fun anUnpaidStoreCompletesNoPurchase() {
        val modifier = loginBen()
        assertTrue(buy().exceptionOrNull() is GooglePlayStoreException)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(modifier.isEnabled(AdType.BANNER))
    }
}
