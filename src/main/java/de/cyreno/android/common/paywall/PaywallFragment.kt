package de.cyreno.android.common.paywall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import de.cyreno.android.common.consent.TrackingConsent
import de.cyreno.android.common.databinding.PaywallBinding
import de.cyreno.android.common.iap.ui.upgrades.IapUpgradesActivity
import kotlinx.coroutines.launch

/**
 * The paywall: buy a plan without ads (the upgrades overview in the paywall's order), or go on
 * with ads after agreeing to tracking in the consent form. It cannot be dismissed by the user.
 */
class PaywallFragment : DialogFragment() {
    private val viewModel: PaywallViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = PaywallBinding.inflate(inflater, container, false)
        binding.btnPurchase.setOnClickListener { startActivity(IapUpgradesActivity.createIntent(requireContext(), true)) }
        binding.btnContinueWithoutPurchase.setOnClickListener {
            lifecycleScope.launch {
                TrackingConsent().showConsentUI(requireActivity(), true)
                viewModel.onConsentChanged()
            }
        }
        return binding.root
    }

    companion object {
        const val TAG = "paywall"
    }
}
