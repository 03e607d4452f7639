/*
 * Provides a dialog preference for changing the account password. The dialog fragment shows three
 * password fields, for the current, new and repeated password. When confirmed, it checks them
 * locally and sends only the current and new passwords to the acting user's API. The outcome is
 * reported in a toast through the UI executor, and nothing local is updated.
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

/** The account's password; its dialog changes it on the server. */
class PasswordPreference(context: Context, attrs: AttributeSet?) : DialogPreference(context, attrs)

/** Asks for the current password and the new one twice, then sends the change. */
class PasswordPreferenceDialogFragment : PreferenceDialogFragmentCompat() {

    /**
     * Holds the three fields in the order current, new, repeat.
     */
    private lateinit var inputs: List<EditText>

    companion object {
        fun newInstance(key: String): PreferenceDialogFragmentCompat =
            PasswordPreferenceDialogFragment().apply { arguments = Bundle().apply { putString("key", key) } }
    }

    override fun onCreateDialogView(context: Context): View = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(48, 24, 48, 0)
        // The order of these hints fixes the field order that onDialogClosed destructures by
        // position.
        inputs = listOf(R.string.hint_current_password, R.string.hint_new_password, R.string.hint_repeat_password).map { hint ->
            EditText(context).apply {
                setHint(hint)
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
        }
        inputs.forEach { addView(it) }
    }

    override fun onDialogClosed(positiveResult: Boolean) {
        if (!positiveResult) return
        // The application context stays valid after the dialog is gone, so the asynchronous toast
        // still has a context.
        val context = requireContext().applicationContext
        // Passwords are not trimmed, so a trailing space counts as part of the password.
        val (current, password, repeat) = inputs.map { it.text.toString() }
        val error = when {
            // An empty repeat field is not caught here. With a non-empty new password, it fails
            // the next check as a mismatch.
            current.isEmpty() || password.isEmpty() -> R.string.error_form_field_empty
            // For example, a new password "abc" with a repeat of "abd" gives the mismatch toast,
            // and nothing is sent.
            password != repeat -> R.string.error_password_repeat_mismatch
            else -> null
        }
        if (error != null) {
            Toast.makeText(context, error, Toast.LENGTH_LONG).show()
            return
        }
        // Only the current and new passwords go to the server. The repeat field is used just for
        // the local check.
        ActingUser.getInstance(context).user.api.updatePassword(current, password)
            .whenCompleteAsync({ _, throwable ->
                val message = if (throwable == null) context.getString(R.string.password_change_success)
                else context.getString(R.string.error_change_failed, UIException.normalize(context, throwable).message)
                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            }, { runnable -> Futures.uiExecutor(runnable) })
    }
}
