/*
 * Screen that hosts IapProductPlansFragment under the toolbar. createIntent stores the paywall
 * flag as an intent extra. onCreate copies that flag into the fragment's arguments and adds the
 * fragment to the upgrades_fragment container inside the layout that getContentView inflates.
 */
package de.cyreno.android.common.iap.ui.upgrades;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import de.cyreno.android.common.paywall.AutoPaywallDisabled;
import de.cyreno.android.common.ui.activities.ToolbarActivity;
import de.cyreno.em2016.R;

@AutoPaywallDisabled
public class IapUpgradesActivity extends ToolbarActivity {

	/**
	 * The same key is used for the intent extra and the fragment argument; package visibility lets
	 * the fragment read it.
	 */
	static final String EXTRA_USER_ORIGINATED_FROM_PAYWALL = "userOriginatedFromPaywall";

	// --- Navigation -----------------------------------------------------------------------------

	public static @NonNull
	Intent createIntent(@NonNull Context context, boolean userOriginatedFromPaywall) {
		final Intent intent = new Intent(context, IapUpgradesActivity.class);
		intent.putExtra(EXTRA_USER_ORIGINATED_FROM_PAYWALL, userOriginatedFromPaywall);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An intent without the extra counts as not coming from the paywall.
		final boolean userOriginatedFromPaywall = getIntent().getBooleanExtra(EXTRA_USER_ORIGINATED_FROM_PAYWALL, false);
		final IapProductPlansFragment upgradesFragment = new IapProductPlansFragment();
		final Bundle args = new Bundle();
		args.putBoolean(EXTRA_USER_ORIGINATED_FROM_PAYWALL, userOriginatedFromPaywall);
		upgradesFragment.setArguments(args);
		// The fragment is added with a fixed tag, in a container that comes from the layout
		// returned by getContentView.
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.upgrades_fragment, upgradesFragment, "iap_upgrades_fragment")
				.commit();
	}

	@Override
	public View getContentView(ViewGroup inflationRoot) {
		return getLayoutInflater().inflate(R.layout.activity_iap_overview, inflationRoot, false);
	}
}
