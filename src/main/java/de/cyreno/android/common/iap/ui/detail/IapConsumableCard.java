/*
 * Card view that shows one consumable product's duration, monthly cost and optional discount
 * badge, and works as a Checkable. Checking it, directly or through toggle, sends a new
 * SelectedProductData built from its plan, product and store info to the registered listener. The
 * checked flag is also exposed as the checked drawable state.
 */
package de.cyreno.android.common.iap.ui.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import de.cyreno.android.api.models.IapPlan;
import de.cyreno.android.api.models.IapProduct;
import de.cyreno.em2016.R;
import de.tv.android.iap.StoreProductInfo;

import java8.util.function.Consumer;

public class IapConsumableCard extends CardView implements Checkable {
	public boolean checked = false;
	/**
	 * Extra drawable state merged in while the card is checked, so a state-list background can
	 * style the selected card.
	 */
	public static final int[] CHECKED_STATE_SET = {
		android.R.attr.state_checked
	};

	public TextView duration;
	public TextView durationUnit;
	public TextView costPerMonth;
	public TextView discountBadge;
	public IapProduct iapProduct;
	public IapPlan iapPlan;
	public StoreProductInfo productInfo;

	public Consumer<SelectedProductData> onProductSelectedListener;

	public IapConsumableCard(final Context context) {
		super(context);
		init();
	}

	public IapConsumableCard(final Context context,  final AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public IapConsumableCard(final Context context,  final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public final void init() {
		// Inflates the content layout into this card and looks up the text views that callers fill
		// in.
		inflate(getContext(), R.layout.iap_consumable_card_content, this);

		duration = findViewById(R.id.duration);
		durationUnit = findViewById(R.id.durationUnit);
		costPerMonth = findViewById(R.id.costPerMonth);
		discountBadge = findViewById(R.id.discountBadge);

		setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.panelBackground));
		setUseCompatPadding(false);
		setPreventCornerOverlap(false);
		setRadius(getResources().getDimensionPixelSize(R.dimen.cardview_default_radius));
		setClipChildren(false);
		setClipToOutline(false);
	}

	/**
	 * Only setting checked to true notifies the listener, even if the card was already checked;
	 * unchecking is silent. iapPlan, iapProduct and productInfo should be set first, since the
	 * report is built from their current values. refreshDrawableState then re-runs
	 * onCreateDrawableState.
	 */
	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
		if (checked && onProductSelectedListener != null) {
			onProductSelectedListener.accept(new SelectedProductData(iapPlan, iapProduct, productInfo));
		}
		refreshDrawableState();
	}

	public void setDiscount(int discount) {
		// Zero or a negative value hides the badge, as happens for the costliest product.
		if (discount > 0) {
			discountBadge.setText(getResources().getString(R.string.iap_badge_discount, discount));
			discountBadge.setVisibility(VISIBLE);
		} else {
			discountBadge.setVisibility(GONE);
		}
	}

	public void setOnProductSelectedListener(Consumer<SelectedProductData> onProductSelectedListener) {
		this.onProductSelectedListener = onProductSelectedListener;
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void toggle() {
		// Checking the card reports it through onProductSelectedListener.
		setChecked(!checked);
	}

	@Override
	public final int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is requested so the checked state fits into the array.
		int[] r = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			View.mergeDrawableStates(r, CHECKED_STATE_SET);
		}
		return r;
	}
}
