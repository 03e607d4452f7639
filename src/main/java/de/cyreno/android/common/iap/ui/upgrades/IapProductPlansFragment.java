/*
 * Shows a single-column list of in-app purchase plans for the current user, built from several
 * live data sources. onCreate reads the paywall flag and gets the managers. onViewCreated wires an
 * IapProductPlanAdapter to four observers: active plans, purchasable product plans with their
 * disclaimers, unsynced purchases and login state. Each observer rebuilds only its own section or
 * card. Clicks on the adapter go to the IapUIDelegate for purchase, sync and sign-in, or to
 * onIapProductPlanClicked, which opens a detail screen for a plan that has no product.
 */
package de.cyreno.android.common.iap.ui.upgrades;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.tv.android.util.DimensionsKt;

import de.cyreno.android.api.models.IapPlan;
import de.cyreno.android.api.models.IapProduct;
import de.cyreno.android.common.app.IntentNavigationTarget;
import de.cyreno.android.common.app.NavigationKt;
import de.cyreno.android.common.databinding.FragmentRecyclerViewBinding;
import de.cyreno.android.common.iap.ui.delegate.AlertDialogPresenter;
import de.cyreno.android.common.iap.ui.delegate.Config;
import de.cyreno.android.common.iap.ui.delegate.IapUIDelegate;
import de.cyreno.android.common.iap.ui.delegate.ProgressDialogPresenter;
import de.cyreno.android.common.iap.ui.detail.IapConsumableActivity;
import de.cyreno.android.common.iap.v3.IapDataManager;
import de.cyreno.android.common.iap.v3.IapStoreDataManager;
import de.cyreno.android.common.iap.v3.IapUtil;
import de.cyreno.android.common.livetv.data.LiveTvData;
import de.cyreno.android.common.ui.activities.NavigationFragmentActivity;
import de.cyreno.android.common.ui.activities.ToolbarTitleSetter;
import de.cyreno.android.common.ui.util.item_decorators.GridOffsetDecoration;
import de.cyreno.android.common.user.ActingUser;
import de.cyreno.em2016.R;
import de.tv.android.tracking.ModuleKt;
import de.tv.android.tracking.ScreensKt;
import de.tv.android.tracking.TrackingEvent;
import de.tv.module_locator.ModuleLocatorKt;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public class IapProductPlansFragment extends Fragment implements ToolbarTitleSetter {

	// configuration
	public boolean userOriginatedFromPaywall;

	// general
	public IapDataManager iapDataManager;
	/**
	 * These managers and the user are fetched through getInstance in onCreate, so they are set
	 * before onViewCreated's observers use them.
	 */
	public IapStoreDataManager iapStoreDataManager;
	public ActingUser actingUser;
	public LiveTvData liveTvData;

	// ui
	public IapUIDelegate iapUIDelegate;
	/**
	 * Set in onCreateView; the observers registered in onViewCreated read it to stop the loading
	 * UI and change the list.
	 */
	public FragmentRecyclerViewBinding binding;

	// --- Initialization -------------------------------------------------------------------------

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With no arguments the flag stays false, which matches the default used by
		// IapUpgradesActivity.
		if (getArguments() != null) {
			userOriginatedFromPaywall = getArguments().getBoolean(IapUpgradesActivity.EXTRA_USER_ORIGINATED_FROM_PAYWALL, false);
		}

		actingUser = ActingUser.getInstance(requireActivity());
		iapDataManager = IapDataManager.getInstance(requireActivity());
		iapStoreDataManager = IapStoreDataManager.getInstance(requireContext());
		liveTvData = LiveTvData.getInstance(requireContext());

		// The cast needs the host to be an AppCompatActivity; any other host throws
		// ClassCastException here.
		final AppCompatActivity activity = (AppCompatActivity) requireActivity();
		iapUIDelegate = new IapUIDelegate(activity, new Config.Impl(
				new ProgressDialogPresenter(),
				new AlertDialogPresenter(),
				new ProgressDialogPresenter(),
				new AlertDialogPresenter()
		));
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_recycler_view, container, false);
		return binding.getRoot();
	}

	@Override
	public void onStart() {
		super.onStart();
		// A null event means no screen view is sent for this fragment.
		final TrackingEvent event = ScreensKt.createScreenViewEvent(this);
		if (event != null) {
			ModuleKt.getTracking(ModuleLocatorKt.getModules(requireContext())).sendEvent(event);
		}
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		final IapProductPlanAdapter adapter = new IapProductPlanAdapter(this, liveTvData.liveTvChannels.data, userOriginatedFromPaywall);
		// A plan click passes a null product, so onIapProductPlanClicked takes the plan-only
		// branch and opens the consumable screen.
		adapter.onPlanClickListener = plan -> onIapProductPlanClicked(plan, null);
		adapter.onProductClickListener = this::onIapProductPlanClicked;
		adapter.onSyncPurchasesClickListener = purchases -> iapUIDelegate.javaSyncPurchases(this, purchases);
		adapter.onLoginCardClickListener = () -> iapUIDelegate.launchSignIn(this);

		// Span count 1 gives a single column; the same manager is handed to the offset decoration
		// and then to the list.
		final GridLayoutManager gridLayoutManager = new GridLayoutManager(view.getContext(), 1);

		binding.list.addItemDecoration(new GridOffsetDecoration(new GridOffsetDecoration.DefaultOffset(
				getResources().getDimensionPixelSize(R.dimen.card_horizontal_margin),
				DimensionsKt.getPx(8)
		), gridLayoutManager, true));
		binding.list.setLayoutManager(gridLayoutManager);
		binding.list.setAdapter(adapter);
		// With clipping off and 8 (through getPx) padding at top and bottom, the first and last
		// cards keep a gap yet still scroll under the padding.
		binding.list.setClipToPadding(false);
		binding.list.setPadding(0, DimensionsKt.getPx(8), 0, DimensionsKt.getPx(8));

		// Every observer first turns off loading, so the list shows as soon as any one source
		// delivers.
		iapDataManager.activePlans.data.observe(getViewLifecycleOwner(), activePlans -> {
			binding.loadingUi.setLoading(false);
			final Context context = view.getContext();
			final int sectionIndex = adapter.sectionActiveProducts;
			// The section is cleared on every emission before it is refilled, so repeated
			// emissions never stack up old items, and an empty or null list leaves it empty.
			adapter.removeSection(sectionIndex);
			if (activePlans != null && !activePlans.isEmpty()) {
				adapter.addItem(adapter.new TitleItem(sectionIndex, context.getString(R.string.iap_active_purchases_title), R.drawable.iap_purchase_logo));
				adapter.addItems((Collection) StreamSupport.stream(activePlans).map(activePlan -> adapter.new ActivePlanItem(activePlan.plan, activePlan.subscription)).collect(Collectors.toSet()));
			}
		});

		iapStoreDataManager.purchasableProductPlans.observe(getViewLifecycleOwner(), productPlans -> {
			binding.loadingUi.setLoading(false);
			final Context context = view.getContext();
			final int sectionIndex = adapter.sectionPurchasable;
			adapter.removeSection(sectionIndex);
			// Disclaimers come from the same products as the purchasable section, so both are
			// cleared together.
			adapter.removeSection(adapter.sectionDisclaimer);
			if (!productPlans.isEmpty()) {
				// A set, so a product found in several plans gives its disclaimers only once.
				Set<IapProduct> products = new HashSet<>();
				final PlanCardItemMapper planCardItemMapper = new PlanCardItemMapper(adapter, new HashSet<>());

				final Set productPlanViewItems = (Set) StreamSupport.stream(productPlans.entrySet())
						.map(entry -> {
							// The products are gathered as a side effect inside map; collect runs
							// the stream, so the set is full before the disclaimers are built
							// below.
							StreamSupport.stream(entry.getValue()).forEach(container -> products.add(container.product));
							return planCardItemMapper.apply(entry);
						})
						.collect(Collectors.toSet());

				if (!productPlanViewItems.isEmpty()) {
					adapter.addItems(productPlanViewItems);
					adapter.addItem(adapter.new TitleItem(sectionIndex, context.getString(R.string.iap_products_title), R.drawable.iap_upgrades_logo));

					final CharSequence disclaimers = IapUtil.concatDisclaimers(StreamSupport.stream(products)
							.map(IapProduct::getDisclaimers)
							.flatMap(productDisclaimers -> StreamSupport.stream(productDisclaimers)), "s");

					// The disclaimer card is added only when the joined text is not empty.
					if (!TextUtils.isEmpty(disclaimers)) {
						adapter.addItem(adapter.new DisclaimerItem(disclaimers));
					}
				}
			}
		});

		iapStoreDataManager.unsyncedProducts.observe(getViewLifecycleOwner(), products -> {
			binding.loadingUi.setLoading(false);
			// A non-empty list shows the sync card and also starts a sync at once; null or empty
			// removes the card.
			if (products != null && !products.isEmpty()) {
				adapter.updateItem(adapter.new SyncPurchasesItem(products));
			} else {
				adapter.removeItems(IapProductPlanAdapter.SyncPurchasesItem.class);
			}
			if (products != null && !products.isEmpty()) {
				iapUIDelegate.javaSyncPurchases(this, products);
			}
		});

		actingUser.loginState.observe(getViewLifecycleOwner(), loginState -> {
			// The login card shows while no user is logged in.
			if (Boolean.TRUE.equals(loginState)) {
				adapter.removeItems(IapProductPlanAdapter.LoginCardItem.class);
			} else {
				adapter.updateItem(adapter.new LoginCardItem());
			}
			// Called after either branch so the adapter reflects the card change.
			adapter.invalidate();
		});

		adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onItemRangeInserted(int positionStart, int itemCount) {
				// For example, with the first visible position at 0, an insert at 0 scrolls to the
				// top so the new items are seen; an empty list returns RecyclerView.NO_POSITION
				// (-1), so no scroll happens.
				if (positionStart <= gridLayoutManager.findFirstVisibleItemPosition()) {
					binding.list.scrollToPosition(0);
				}
			}
		});
	}

	@Override
	public String getToolbarTitle(NavigationFragmentActivity activity) {
		return activity.getString(R.string.lbl_iap);
	}

	/**
	 * A product wins over a plan and starts the purchase flow; a plan alone opens
	 * IapConsumableActivity with its id under "planId"; if both are null nothing happens.
	 */
	private void onIapProductPlanClicked(@Nullable IapPlan plan, @Nullable IapProduct productInfo) {
		if (productInfo != null) {
			iapUIDelegate.javaLaunchPurchaseFlow(this, productInfo, plan);
		} else if (plan != null) {
			final Intent intent = new Intent(requireContext(), IapConsumableActivity.class);
			intent.putExtra("planId", plan.getId());
			NavigationKt.navigate(requireActivity(), new IntentNavigationTarget(intent));
		}
	}
}
