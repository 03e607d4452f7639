package de.cyreno.android.common.iap.ui.delegate

import android.app.Activity
import android.app.ProgressDialog

/**
 * A progress dialog that the user cannot close; one at a time.
 */
class ProgressDialogPresenter {
    private var dialog: ProgressDialog? = null

    @Suppress("DEPRECATION")
    fun show(activity: Activity, message: CharSequence) {
        dismiss()
        if (activity.isFinishing) return
        dialog = ProgressDialog.show(activity, null, message, true, false)
    }

    fun dismiss() {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }
}
