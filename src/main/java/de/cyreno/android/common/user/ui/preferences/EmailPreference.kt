/*
 * Provides a dialog preference for changing the account's e-mail address. The dialog fragment
 * builds a form with the stored address prefilled and an empty password field. When the dialog is
 * confirmed, it checks that both fields are filled and sends the change through the acting user's
 * API. On success, the returned user info replaces the stored copy and state listeners are
 * notified. In every case a toast reports the outcome through the UI executor.
 */
package de.cyreno.android.common.user.ui.preferences

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.preference.DialogPreference
import androidx.preference.PreferenceDialogFragmentCompat
import de.cyreno.android.common.helper.Futures
import de.cyreno.android.common.ui.error.UIException
import de.cyreno.android.common.user.ActingUser
import de.cyreno.em2016.R

/** The account's e-mail address; its dialog changes it on the server. */
class EmailPreference(context: Context, attrs: AttributeSet?) : DialogPreference(context, attrs)

/** Asks for the new address and the current password, then sends the change. */
class EmailPreferenceDialogFragment : PreferenceDialogFragmentCompat() {

    private lateinit var inputMail: EditText
    private lateinit var inputPassword: EditText

    companion object {
        /**
         * The preference key is stored under "key", the argument PreferenceDialogFragmentCompat
         * reads to find its preference.
         */
        fun newInstance(key: String): PreferenceDialogFragmentCompat =
            EmailPreferenceDialogFragment().apply { arguments = Bundle().apply { putString("key", key) } }
    }

    override fun onCreateDialogView(context: Context): View = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        // These padding values are raw pixels, not dp.
        setPadding(48, 24, 48, 0)
        inputMail = EditText(context).apply {
            hint = context.getString(R.string.hint_new_mail)
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            setText(ActingUser.getInstance(context).userInfo.email)
        }
        inputPassword = EditText(context).apply {
            hint = context.getString(R.string.hint_current_password)
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        addView(inputMail)
        addView(inputPassword)
    }

    override fun onDialogClosed(positiveResult: Boolean) {
        if (!positiveResult) return
        // The application context stays valid after the dialog is gone, so the asynchronous
        // callback can still show its toast.
        val context = requireContext().applicationContext
        val mail = inputMail.text.toString().trim().lowercase()
        val password = inputPassword.text.toString()
        // An address made only of spaces counts as empty once trimmed, and nothing is sent.
        if (mail.isEmpty() || password.isEmpty()) {
            Toast.makeText(context, R.string.error_form_field_empty, Toast.LENGTH_LONG).show()
            return
        }
        val apiUser = ActingUser.getInstance(context).user
        apiUser.api.updateEmail(mail, password)
            .thenApply { userInfo ->
                apiUser.userInfo.set(userInfo)
                // The user info is stored before listeners are told, so they read the new address.
                // If this step throws, the failure reaches the completion stage as an error.
                apiUser.notifyStateUpdate()
                userInfo
            }
            .whenCompleteAsync({ _, error ->
                val message = if (error == null) context.getString(R.string.mail_change_success)
                else context.getString(R.string.error_change_failed, UIException.normalize(context, error).message)
                // The completion stage runs on Futures.uiExecutor. A failure of either the request
                // or the update step is shown through error_change_failed.
                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            }, { runnable -> Futures.uiExecutor(runnable) })
    }
}
