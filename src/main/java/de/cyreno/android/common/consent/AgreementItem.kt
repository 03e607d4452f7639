package de.cyreno.android.common.consent

import android.widget.CompoundButton
import androidx.lifecycle.MutableLiveData

/**
 * One row of the agreement dialog. A row without a checkbox counts as checked.
 */
class AgreementItem(val text: CharSequence, val hasCheckbox: Boolean) {
    val isChecked = MutableLiveData(!hasCheckbox)

    val onCheckedChangeListener = CompoundButton.OnCheckedChangeListener { _, checked -> isChecked.value = checked }
}
