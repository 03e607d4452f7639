package de.cyreno.android.common.livetv.ui.livetv_player

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import de.cyreno.em2016.R

/**
 * Asks the user at an ad break (or when no ad could be shown, argument "isNoFill") whether to stay
 * off the stream, watch the ad, or take a plan without ads.
 */
class LiveTvAdBreakDialog : DialogFragment() {
    enum class UserAction { STAY, WATCH_AD, PAY }

    var callback: ((UserAction) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val isNoFill = requireArguments().getBoolean("isNoFill")
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.livetv_ad_break_title)
            .setMessage(if (isNoFill) R.string.livetv_ad_break_no_fill else R.string.livetv_ad_break_message)
            .setNegativeButton(R.string.livetv_ad_break_stay) { _, _ -> callback?.invoke(UserAction.STAY) }
            .setPositiveButton(R.string.livetv_ad_break_watch) { _, _ -> callback?.invoke(UserAction.WATCH_AD) }
            .setNeutralButton(R.string.livetv_ad_break_pay) { _, _ -> callback?.invoke(UserAction.PAY) }
            .create()
    }
}
