/*
 * Shows a bottom sheet that lists the agreements named in its arguments and reports whether the
 * user accepted them all. onCreate turns the argument strings into AgreementType values.
 * onCreateDialog builds one AgreementItem per type and merges their checked states into
 * agreementState. That merged value enables the continue button. On dismissal, a true state
 * records every type through setAgreement and passes true to the callback; any other state passes
 * false. The caller must use show(manager, callback) so that a callback is attached.
 */
package de.cyreno.android.common.consent

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MediatorLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.tv.android.util.DimensionsKt
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import de.cyreno.android.common.databinding.AgreementDialogBinding
import de.cyreno.android.common.ui.util.item_decorators.SpacingDecoration
import de.cyreno.em2016.R
import de.tv.android.util.asHTML

class AgreementDialog : BottomSheetDialogFragment() {

    private var title: String? = null
    /**
     * Set only by show(), so it lives in this instance alone; a dialog the fragment manager
     * re-creates has no callback, and both invoke calls are skipped.
     */
    private var callback: ((Boolean) -> Unit)? = null
    private var agreementTypes: List<AgreementType> = emptyList()
    /**
     * Holds true only after one of the items' isChecked sources has emitted and every item is
     * checked; until then it may still be null.
     */
    private val agreementState = MediatorLiveData<Boolean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            title = it.getString(ARGUMENT_TITLE)
            // Each string must be an AgreementType constant name, because valueOf throws on any
            // other name; a missing list gives no types.
            agreementTypes = (it.getStringArrayList(ARGUMENT_TYPE))?.map { AgreementType.valueOf(it) } ?: emptyList()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        val items = agreementTypes.map {
            // Each type maps to its own text, and implicit types get no checkbox; the when has no
            // else, so a new AgreementType constant needs a branch here.
            when (it) {
                AgreementType.TOS -> {
                    AgreementItem(
                        text = getString(R.string.consent_agreement_tos, getString(R.string.link_target_legal)).asHTML(),
                        hasCheckbox = it.implicit.not()
                    )
                }
                AgreementType.PRIVACY -> {
                    AgreementItem(
                        text = getString(R.string.consent_agreement_privacy, getString(R.string.link_target_privacy)).asHTML(),
                        hasCheckbox = it.implicit.not()
                    )
                }
                AgreementType.RETURN_POLICY -> {
                    AgreementItem(
                        text = getString(R.string.consent_agreement_return_policy),
                        hasCheckbox = it.implicit.not()
                    )
                }
                AgreementType.TOS_LIVE_TV -> {
                    AgreementItem(
                        text = getString(R.string.consent_agreement_tos_live_tv, getString(R.string.link_target_legal)).asHTML(),
                        hasCheckbox = it.implicit.not()
                    )
                }
                AgreementType.TOS_PURCHASE -> {
                    AgreementItem(
                        text = getString(R.string.consent_agreement_tos_purchase, getString(R.string.link_target_legal)).asHTML(),
                        hasCheckbox = it.implicit.not()
                    )
                }
            }
        }

        // continuing is allowed once every item is checked
        items.forEach {
            // Every change to any item recomputes the whole conjunction. With two items, checking
            // only the first gives false and checking both gives true. With no items nothing is
            // added as a source, so the value stays null and dismissal reports false.
            agreementState.addSource(it.isChecked) { _ ->
                agreementState.value = items.all { item -> item.isChecked.value == true }
            }
        }

        val binding = DataBindingUtil.inflate<AgreementDialogBinding>(layoutInflater, R.layout.agreement_dialog, null, false)
        // Needed so the bound LiveData in continueEnabled is observed and the button follows
        // agreementState.
        binding.lifecycleOwner = this
        binding.continueEnabled = agreementState
        binding.title = title

        binding.list.apply {
            addItemDecoration(SpacingDecoration(RecyclerView.VERTICAL, DimensionsKt.getPx(8)))
            layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
            adapter = AgreementDialogAdapter(items)
        }

        // Continue only dismisses; the result is decided in onDismiss, so a swipe or back press
        // ends the same way.
        binding.onContinueClicked = View.OnClickListener {
            dismiss()
        }

        dialog.setContentView(binding.root)
        val behavior = dialog.behavior
        // Skipping collapse with a zero peek height opens the sheet fully expanded and makes a
        // downward drag hide it, not leave a partial view.
        behavior.skipCollapsed = true
        behavior.peekHeight = 0
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Only an explicit true counts as acceptance; false and null both lead to the rejection
        // branch.
        if (agreementState.value == true) {
            agreementTypes.forEach {
                setAgreement(requireActivity(), it, true)
            }
            callback?.invoke(true)
        } else {
            callback?.invoke(false)
        }
    }

    fun show(manager: FragmentManager, callback: (Boolean) -> Unit) {
        this.callback = callback
        super.show(manager, TAG)
    }

    companion object {
        const val TAG = "AgreementDialog"

        const val ARGUMENT_TYPE = "argument_type"
        const val ARGUMENT_TITLE = "title"
    }
}
