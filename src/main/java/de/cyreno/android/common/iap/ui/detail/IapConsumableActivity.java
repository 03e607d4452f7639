/*
 * Shows the consumable products of one plan, chosen by the "planId" intent extra, as checkable
 * cards and lets the user buy the selected one. onCreate observes the store data manager's plan
 * map, and each emission rebuilds the screen. The rebuild makes a card for each of the plan's
 * products of type "ns", sorted by price, each with a discount against the costliest monthly rate,
 * and sets the disclaimer and the purchase button. Card selections flow back into
 * selectedProductData, which both the purchase click and the total-price text read.
 */
package de.cyreno.android.common.iap.ui.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.gridlayout.widget.GridLayout;

import de.tv.android.util.DimensionsKt;

import de.cyreno.android.api.models.IapPlan;
import de.cyreno.android.common.databinding.ActivityIapConsumableBinding;
import de.cyreno.android.common.helper.UseExternalLinks;
import de.cyreno.android.common.iap.ui.delegate.AlertDialogPresenter;
import de.cyreno.android.common.iap.ui.delegate.Config;
import de.cyreno.android.common.iap.ui.delegate.IapUIDelegate;
import de.cyreno.android.common.iap.ui.delegate.ProgressDialogPresenter;
import de.cyreno.android.common.iap.v3.IapStoreDataManager;
import de.cyreno.android.common.iap.v3.IapUtil;
import de.cyreno.android.common.iap.v3.StoreProductContainer;
import de.cyreno.android.common.paywall.AutoPaywallDisabled;
import de.cyreno.android.common.ui.activities.ToolbarActivity;
import de.cyreno.em2016.R;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.Comparators;
import java8.util.J8Arrays;
import java8.util.Optional;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

@AutoPaywallDisabled
public class IapConsumableActivity extends ToolbarActivity {
	public static final int $r8$clinit;

	public ActivityIapConsumableBinding binding;

	public IapStoreDataManager iapStoreDataManager;

	/**
	 * Null when the intent has no such extra; then no plan id matches in the filter below and the
	 * empty message is shown.
	 */
	public String planId;

	/**
	 * Bound into the layout in getContentView; true while the plan map is still null.
	 */
	public final ObservableBoolean loading = new ObservableBoolean(false);

	public IapUIDelegate iapUIDelegate;

	// product cards by product id
	public HashMap productCheckables;

	/**
	 * Null until the first card is built; while it is null, the purchase click and
	 * updateBuyButtonText do nothing.
	 */
	public SelectedProductData selectedProductData;

	static {
		$r8$clinit = 0;
	}

	@Override
	public final View getContentView(final ViewGroup parentView) {
		// The observer in onCreate uses binding, so this inflation must have happened before the
		// first plan map arrives.
		this.binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_iap_consumable, parentView, false, null);
		binding.setLoading(loading);
		return binding.getRoot();
	}   // getContentView()

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		planId = getIntent().getStringExtra("planId");

		iapStoreDataManager = IapStoreDataManager.getInstance(this);

		final Config.Impl config = new Config.Impl(
			new ProgressDialogPresenter(),
			new AlertDialogPresenter(),
			new ProgressDialogPresenter(),
			new AlertDialogPresenter()
		);
		this.iapUIDelegate = new IapUIDelegate(this, config);

		iapStoreDataManager.purchasableProductPlans.observe(this, productsMap -> {
			if (productsMap == null) {
				loading.set(true);
				return;
			}

			loading.set(false);
			// applied now: the binding would apply it on the next frame, over the empty-plan message set below
			binding.executePendingBindings();
			binding.productContainer.removeAllViews();

			final Map.Entry<IapPlan, List<StoreProductContainer>> planEntry =
				StreamSupport.stream(productsMap.entrySet())
					.filter(plansEntry -> plansEntry.getKey().getId().equals(planId))
					.findFirst()
					.orElse(null);
			// Sorted by ascending store price in micros, so the first card is the cheapest in
			// total. A null entry gives an empty list.
			final List<StoreProductContainer> consumableProducts =
				Optional.ofNullable(planEntry)
					.map(Map.Entry::getValue)
					.stream()
					.flatMap(values -> StreamSupport.stream(values))
					.filter(container -> "ns".equals(container.product.getProductType()))
					.sorted(Comparators.comparingLong(container ->
						container.productInfo.getPriceAmountMicros()))
					.collect(Collectors.toList());

			if (consumableProducts.isEmpty()) {
				binding.loadingUi.onError(getString(R.string.iap_consumables_empty), false);
				return;
			}

			// planEntry is non-null here, because a null entry always yields an empty list, which
			// returned above.
			final IapPlan plan = planEntry.getKey();
			setTitle(plan.getName());

			// product with the highest cost per month
			final StoreProductContainer worstProduct =
				StreamSupport.stream(consumableProducts)
					.reduce((a, b) -> a == null
						|| IapUtil.getCostPerMonth(this, b.product, b.productInfo)
							> IapUtil.getCostPerMonth(this, a.product, a.productInfo) ? b : a)
					.orElse(null);

			int padding = DimensionsKt.getPx(8);

			productCheckables = new HashMap(consumableProducts.size());
			for (int i = 0; i < consumableProducts.size(); i++) {
				StoreProductContainer container = consumableProducts.get(i);
				IapConsumableCard card = new IapConsumableCard(this);
				card.iapProduct = container.product;
				card.productInfo = container.productInfo;
				card.iapPlan = plan;

				// Whole months by integer division of days: 365 gives 12, and anything under 30
				// gives 0.
				int monthDuration = container.product.getDuration() / 30;
				card.duration.setText(String.valueOf(monthDuration));
				card.durationUnit.setText(card.getResources().getQuantityString(R.plurals.month, monthDuration));
				card.costPerMonth.setText(
					card.getResources().getString(
						R.string.iap_price_per_month,
						container.productInfo.formatCurrency(
							IapUtil.getCostPerMonth(card.getContext(), container.product, container.productInfo))
					)
				);

				binding.productContainer.addView(card);
				GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) card.getLayoutParams();
				layoutParams.setMargins(padding, padding, padding, padding);
				card.setLayoutParams(layoutParams);

				if (worstProduct != null) {
					double costPerMonth = IapUtil.getCostPerMonth(this, container.product, container.productInfo);
					double maxCostPerMonth = IapUtil.getCostPerMonth(this, worstProduct.product, worstProduct.productInfo);
					// Percentage saved against the costliest monthly rate, truncated: 7.5 against
					// 10.0 gives 25, and the costliest product itself gives 0, which setDiscount
					// hides.
					int discount = (int)(100.0 - costPerMonth / maxCostPerMonth * 100.0);
					card.setDiscount(discount);
				}

				productCheckables.put(container.product.getId(), card);

				// The first, cheapest card starts checked. Its listener is set only further down,
				// so setChecked reports nothing yet and the selection is stored directly.
				if (i == 0) {
					card.setChecked(true);
					selectedProductData = new SelectedProductData(plan, container.product, container.productInfo);
				}

				// A click toggles the card; clicking the checked card unchecks it without any
				// report, so selectedProductData keeps that product.
				card.setOnClickListener(v -> card.toggle());
				// Keeps a single card checked: every other card is unchecked, which reports
				// nothing, and then the new selection and the button text are applied.
				card.setOnProductSelectedListener(productData -> {
					for (final Object other : productCheckables.values()) {
						if (other != card) ((IapConsumableCard) other).setChecked(false);
					}
					selectedProductData = productData;
					updateBuyButtonText();
				});
			}

			final CharSequence disclaimer = IapUtil.concatDisclaimers(J8Arrays.stream(plan.getUiDisclaimers()), "ns");
			if (TextUtils.isEmpty(disclaimer)) {
				binding.disclaimer.setVisibility(View.GONE);
			} else {
				binding.disclaimer.setText(disclaimer);
				binding.disclaimer.setVisibility(View.VISIBLE);
				binding.disclaimer.setTransformationMethod(UseExternalLinks.Companion.getInstance());
				binding.disclaimer.setMovementMethod(LinkMovementMethod.getInstance());
			}

			// Buys whatever selection is current at click time, not the one at setup.
			binding.btnPurchase.setOnClickListener(v -> {
				if (selectedProductData == null) { return; }
				iapUIDelegate.purchase(
					selectedProductData.plan,
					selectedProductData.product,
					selectedProductData.productInfo
				);
			});

			updateBuyButtonText();
		});
	}   // onCreate()

	/**
	 * Shows the selected product's formatted price, wrapped first in the disclaimer string and
	 * then in the total string; does nothing before a selection exists.
	 */
	public final void updateBuyButtonText() {
		if (selectedProductData == null) { return; }

		final String priceWithDisclaimer = getString(
			R.string.iap_price_with_disclaimer,
			IapUtil.getFormattedPrice(this, selectedProductData.product, selectedProductData.productInfo)
		);

		binding.totalPrice.setText(getString(R.string.iap_price_total, priceWithDisclaimer));
	}
}
