package de.cyreno.android.common.iap.ui.info

import android.content.Context
import android.content.Intent
import de.cyreno.android.api.models.Channel
import de.cyreno.android.common.app.BaseActivity

/**
 * The info sheet of a channel the user may not play yet: the plan that unlocks it (smallest version
 * from the live-TV area, with the member its callers use; the purchases area fills it in).
 */
class IAPInfoSheetActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun createIntent(context: Context, channel: Channel?, planId: String?): Intent =
            Intent(context, IAPInfoSheetActivity::class.java)
                .putExtra("channel", channel)
                .putExtra("planId", planId)
    }
}
