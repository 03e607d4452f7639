package de.cyreno.liveevents.iap

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.android.billingclient.api.Purchase
import de.cyreno.android.api.models.Channel
import de.cyreno.android.common.epg.data.ChannelsLoader
import de.cyreno.android.common.iap.ui.info.IAPInfoSheetActivity
import de.cyreno.android.common.iap.ui.upgrades.IapProductPlanAdapter
import de.cyreno.android.common.iap.ui.upgrades.IapProductPlansFragment
import de.cyreno.android.common.iap.ui.upgrades.IapUpgradesActivity
import de.cyreno.android.common.livetv.LiveStreamUtils
import de.cyreno.android.common.user.ActingUser
import de.cyreno.em2016.R
import de.cyreno.liveevents.AppRun
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** The steps of the plan screens' tests. */
object IapRun {
    private val app get() = RuntimeEnvironment.getApplication()

    /** The process started as the system does, once the app's start has loaded the user's data (with [consent]: no paywall). */
    fun start(consent: Boolean = true): ActingUser {
        if (consent) AppRun.consentGiven()
        AppRun.startProcess()
        return ActingUser.getInstance(app).also { user -> AppRun.waitFor<Boolean>("the app's initial data") { user.initialized.takeIf { it } } }
    }

    fun login(email: String, password: String) {
        val user = ActingUser.getInstance(app)
        user.login(email, password).also { f -> AppRun.waitFor("login") { f.takeIf { it.isDone } }.get() }
        AppRun.waitFor("logged in") { user.loginState.value?.takeIf { it } }
    }

    /** A purchase as the store reports it. */
    fun purchase(productId: String) = Purchase(JSONObject().put("productId", productId)
        .put("purchaseToken", "token-$productId").put("orderId", "order-$productId").toString(), "")

    fun channel(id: String): Channel =
        ChannelsLoader.getInstance(app).getChannel(id).let { f -> AppRun.waitFor("channel $id") { f.takeIf { it.isDone } }.get() }

    /** The screen that live TV opens to play the channel. */
    fun play(channel: Channel): Intent =
        LiveStreamUtils(app).requestPlayerIntent(app, channel, false).let { f -> AppRun.waitFor("player intent") { f.takeIf { it.isDone } }.get() }

    /** The upgrades screen's list and its rows, once the plans to buy are in. */
    fun upgrades(intent: Intent = IapUpgradesActivity.createIntent(app, false)): Pair<IapProductPlanAdapter, () -> List<IapProductPlanAdapter.IapItem<*>>> {
        val screen = AppRun.open(intent, IapUpgradesActivity::class.java)
        val fragment = screen.supportFragmentManager.findFragmentByTag("iap_upgrades_fragment") as IapProductPlansFragment
        val adapter = fragment.binding.list.adapter as IapProductPlanAdapter
        val rows = { (0 until adapter.itemCount).map { adapter.getItem(it) as IapProductPlanAdapter.IapItem<*> } }
        AppRun.waitFor("plans") { rows().takeIf { r -> r.any { it is IapProductPlanAdapter.DisclaimerItem } } }
        return adapter to rows
    }

    /** The info sheet once it shows a scene. */
    fun infoSheet(intent: Intent): IAPInfoSheetActivity =
        AppRun.open(intent, IAPInfoSheetActivity::class.java).also { sheet ->
            AppRun.waitFor<TextView>("scene") { sheet.findViewById(R.id.planName) ?: sheet.findViewById(R.id.sheetMessage) }
        }

    /** The message of the next alert a screen shows (a purchase's or a sync's outcome); closes it. */
    fun nextAlert(): String {
        val alert = AppRun.waitFor("an alert") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
        return alert.findViewById<TextView>(android.R.id.message)!!.text.toString().also { alert.dismiss() }
    }
}
