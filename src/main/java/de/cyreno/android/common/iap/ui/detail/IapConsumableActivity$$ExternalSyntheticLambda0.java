/*
 * Observer that fills the stored activity's consumable screen from a map of plans to product
 * lists. A null map shows the loading state. Otherwise the product container is cleared, the first
 * plan entry the filter accepts is taken, and its products of type "ns" are collected into a
 * sorted list. An empty list shows the empty-consumables message. Otherwise each product gets a
 * card with duration, monthly cost and a discount against the costliest product, the first card is
 * checked, and the disclaimer, purchase button and total price are set.
 */
package de.cyreno.android.common.iap.ui.detail;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ObservableBoolean;
import androidx.gridlayout.widget.GridLayout;
import androidx.lifecycle.Observer;

import de.tv.android.util.DimensionsKt;
import com.ferfalk.simplesearchview.SimpleSearchView$$ExternalSyntheticLambda1;
import com.ferfalk.simplesearchview.SimpleSearchView$$ExternalSyntheticLambda2;
import com.google.android.material.carousel.MaskableFrameLayout$$ExternalSyntheticLambda0;

import de.cyreno.android.api.models.IapPlan;
import de.cyreno.android.api.models.IapProduct;
import de.cyreno.android.common.helper.UseExternalLinks;
import de.cyreno.android.common.iap.v3.IapUtil;
import de.cyreno.android.common.iap.v3.StoreProductContainer;
import de.cyreno.android.common.livetv.data.LiveTvPermissions$$ExternalSyntheticLambda1;
import de.cyreno.android.common.soccer.news.NewsStreamFragment$$ExternalSyntheticLambda11;
import de.cyreno.android.tracking.PreferencesStringStore$$ExternalSyntheticLambda0;
import de.cyreno.em2016.R;
import de.tv.android.iap.StoreProductInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.Comparators;
import java8.util.J8Arrays;
import java8.util.Optional;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import kotlin.Lazy;

public final /* synthetic */ class IapConsumableActivity$$ExternalSyntheticLambda0 implements Observer {
    public final /* synthetic */ IapConsumableActivity f$0;

    public /* synthetic */ IapConsumableActivity$$ExternalSyntheticLambda0(IapConsumableActivity iapConsumableActivity) {
        this.f$0 = iapConsumableActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        Map map = (Map) obj;
        IapConsumableActivity activity = this.f$0;
        ObservableBoolean loading = activity.loading;
        // A null map means the data is not loaded yet, so only the loading flag is set and the
        // current cards stay in place.
        if (map == null) {
            loading.set(true);
            return;
        }
        loading.set(false);
        // Cleared before adding, so each new map replaces the cards instead of appending a second
        // set.
        activity.binding.productContainer.removeAllViews();
        Map.Entry entry = (Map.Entry) StreamSupport.stream(map.entrySet())
                .filter(new MaskableFrameLayout$$ExternalSyntheticLambda0(1, activity)).findFirst().orElse(null);
        // With no matching entry the Optional is empty and the list ends up empty, which leads to
        // the empty message below; the first mapper takes the entry's value collection.
        List list = (List) Optional.ofNullable(entry).map(new IapConsumableActivity$$ExternalSyntheticLambda1(0)).stream()
                .flatMap(new LiveTvPermissions$$ExternalSyntheticLambda1(3))
                .filter(new IapConsumableActivity$$ExternalSyntheticLambda2())
                .sorted(Comparators.comparingInt(new PreferencesStringStore$$ExternalSyntheticLambda0()))
                .collect(Collectors.toList());
        if (list.isEmpty()) {
            activity.binding.loadingUi.onError(activity.getString(R.string.iap_consumables_empty), false);
            return;
        }
        // entry cannot be null here, because a null entry always yields an empty list, which
        // returned above.
        IapPlan plan = (IapPlan) entry.getKey();
        activity.setTitle(plan.getName());
        // Keeps the container with the higher monthly cost, the earlier one on ties: costs 4, 6
        // and 6 give the first 6.
        StoreProductContainer worstProduct = (StoreProductContainer) StreamSupport.stream(list)
                .reduce(new IapConsumableActivity$$ExternalSyntheticLambda3(activity)).orElse(null);
        int padding = DimensionsKt.getPx(8);
        activity.productCheckables = new HashMap<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            StoreProductContainer container = (StoreProductContainer) list.get(i);
            IapConsumableCard card = new IapConsumableCard(activity);
            IapProduct product = container.product;
            card.iapProduct = product;
            StoreProductInfo productInfo = container.productInfo;
            card.productInfo = productInfo;
            card.iapPlan = plan;
            // Days become whole months by integer division: 365 gives 12, 90 gives 3, and anything
            // under 30 gives 0.
            int monthDuration = product.getDuration() / 30;
            card.duration.setText(String.valueOf(monthDuration));
            card.durationUnit.setText(card.getResources().getQuantityString(R.plurals.month, monthDuration));
            card.costPerMonth.setText(card.getResources().getString(R.string.iap_price_per_month,
                    productInfo.formatCurrency(IapUtil.getCostPerMonth(card.getContext(), product, productInfo))));
            card.setOnClickListener(new SimpleSearchView$$ExternalSyntheticLambda2(2, card));
            card.setOnProductSelectedListener(new NewsStreamFragment$$ExternalSyntheticLambda11(1, activity));
            activity.binding.productContainer.addView(card);
            ViewGroup.MarginLayoutParams layoutParams = (GridLayout.LayoutParams) card.getLayoutParams();
            layoutParams.setMargins(padding, padding, padding, padding);
            card.setLayoutParams(layoutParams);
            if (worstProduct != null) {
                // Percentage saved against the costliest monthly rate, cut to an int: 5.0 against
                // 10.0 gives 50, and the costliest product itself gives 0, which hides the badge.
                card.setDiscount((int) (100.0 - IapUtil.getCostPerMonth(activity, product, productInfo)
                        / IapUtil.getCostPerMonth(activity, worstProduct.product, worstProduct.productInfo) * 100.0));
            }
            activity.productCheckables.put(product.getId(), card);
            // The first card in sorted order starts checked. Its product-selected listener was
            // already set above, so checking it also reports the selection, and the field is then
            // set directly as well.
            if (i == 0) {
                card.setChecked(true);
                activity.selectedProductData = new SelectedProductData(plan, product, productInfo);
            }
        }
        CharSequence disclaimerText = IapUtil.concatDisclaimers(J8Arrays.stream(plan.getUiDisclaimers()), "ns");
        if (TextUtils.isEmpty(disclaimerText)) {
            // 8 and 0 are View.GONE and View.VISIBLE, so the disclaimer view is hidden when there
            // is no text.
            activity.binding.disclaimer.setVisibility(8);
        } else {
            activity.binding.disclaimer.setText(disclaimerText);
            activity.binding.disclaimer.setVisibility(0);
            TextView disclaimer = activity.binding.disclaimer;
            Lazy<UseExternalLinks> lazy = UseExternalLinks.instance$delegate;
            disclaimer.setTransformationMethod(UseExternalLinks.Companion.getInstance());
            activity.binding.disclaimer.setMovementMethod(LinkMovementMethod.getInstance());
        }
        activity.binding.btnPurchase.setOnClickListener(new SimpleSearchView$$ExternalSyntheticLambda1(activity, 1));
        // Runs after the first card set selectedProductData, so the total price shows at once.
        activity.updateBuyButtonText();
    }
}
