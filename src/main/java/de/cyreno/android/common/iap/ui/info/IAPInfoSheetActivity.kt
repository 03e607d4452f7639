package de.cyreno.android.common.iap.ui.info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import de.cyreno.android.api.models.Channel
import de.cyreno.em2016.R

/**
 * The info sheet for a channel that needs a plan the user doesn't hold: it names the channel and
 * says that it is locked. The smallest version, with the member its callers use (live TV, cast,
 * soccer TV links); the purchases area extends it.
 */
class IAPInfoSheetActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val channel = IntentCompat.getParcelableExtra(intent, EXTRA_CHANNEL, Channel::class.java)
        title = channel?.name ?: getString(R.string.iap_pro_tv_title)
        val padding = resources.getDimensionPixelSize(R.dimen.card_horizontal_margin)
        setContentView(TextView(this).apply {
            setText(R.string.iap_pro_tv_locked_dialog)
            setPadding(padding, padding, padding, padding)
        })
    }

    companion object {
        const val EXTRA_CHANNEL = "channel"
        const val EXTRA_PLAN_ID = "planId"

        /** The sheet for [channel] (null: the live-TV plans in general) and the plan that unlocks it. */
        @JvmStatic
        fun createIntent(context: Context, channel: Channel?, planId: String?): Intent =
            Intent(context, IAPInfoSheetActivity::class.java)
                .putExtra(EXTRA_CHANNEL, channel)
                .putExtra(EXTRA_PLAN_ID, planId)
    }
}
