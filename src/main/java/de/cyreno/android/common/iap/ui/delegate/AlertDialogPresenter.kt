package de.cyreno.android.common.iap.ui.delegate

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import de.cyreno.em2016.R

/**
 * An alert with a title, a message and an OK button.
 */
class AlertDialogPresenter {
    fun show(activity: Activity, title: CharSequence, message: CharSequence?) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.generic_ok, null)
            .show()
    }
}
