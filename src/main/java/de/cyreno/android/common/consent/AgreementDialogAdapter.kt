/*
 * Binds each AgreementItem to one row of the agreement list, wiring its checkbox to the item's
 * listener and showing or hiding the check mark.
 */
package de.cyreno.android.common.consent

import android.text.method.LinkMovementMethod
import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import de.cyreno.android.common.databinding.AgreementDialogItemBinding
import de.cyreno.android.common.helper.UseExternalLinks
import de.cyreno.android.common.ui.util.view_holder.BoundItemAdapter
import de.cyreno.em2016.R

internal class AgreementDialogAdapter(val items: List<AgreementItem>) : BoundItemAdapter() {

    @LayoutRes
    override fun getLayoutResourceId(): Int = R.layout.agreement_dialog_item

    override fun getItemCount(): Int = items.size

    override fun onBindVariables(binding: ViewDataBinding, position: Int) {
        binding as AgreementDialogItemBinding
        val item = items[position]

        binding.text = item.text
        // Rows are recycled, so the listener is set again on every bind to replace the one from
        // the row's earlier item.
        binding.checkbox.setOnCheckedChangeListener(item.onCheckedChangeListener)

        // The check mark comes from the theme's listChoiceIndicatorMultiple attribute. The typed
        // array is recycled once the drawable is read. A null drawable leaves only the text.
        val drawable = if (item.hasCheckbox) {
            val typedArray = binding.checkbox.context.obtainStyledAttributes(intArrayOf(android.R.attr.listChoiceIndicatorMultiple))
            typedArray.getDrawable(0).also { typedArray.recycle() }
        } else {
            null
        }
        binding.checkbox.buttonDrawable = drawable
        // make links in the checkbox text clickable and open them externally
        binding.checkbox.transformationMethod = UseExternalLinks.instance
        // Without LinkMovementMethod, links in the text would be shown but would not react to
        // taps.
        binding.checkbox.movementMethod = LinkMovementMethod.getInstance()
    }
}
