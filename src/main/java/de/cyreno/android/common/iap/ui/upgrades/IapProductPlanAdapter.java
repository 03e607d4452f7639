/*
 * RecyclerView adapter for the purchase screen, with items kept in numbered sections:
 * troubleshooting cards, active plans, purchasable plans and a disclaimer. Items sort by section,
 * then by position inside the section, and plan items add their own tie-breakers. Each item builds
 * its own data-binding view-holder factory, which wires the adapter's public listeners, its
 * lifecycle owner and the shared channel LiveData into a layout. The section numbers are fixed at
 * construction by usePaywallPositions.
 */
package de.cyreno.android.common.iap.ui.upgrades;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Transformations;

import de.cyreno.android.api.models.IapPlan;
import de.cyreno.android.api.models.IapProduct;
import de.cyreno.android.api.models.Subscription;
import de.cyreno.android.common.app.IntentNavigationTarget;
import de.cyreno.android.common.app.NavigationKt;
import de.cyreno.android.common.databinding.IapActivePlanCardBinding;
import de.cyreno.android.common.databinding.IapLegalTextBinding;
import de.cyreno.android.common.databinding.IapLoginCardBinding;
import de.cyreno.android.common.databinding.IapPlanCardBinding;
import de.cyreno.android.common.databinding.IapSectionHeadlineBinding;
import de.cyreno.android.common.databinding.IapSyncPurchasesCardBinding;
import de.cyreno.android.common.helper.DateUtil;
import de.cyreno.android.common.helper.StringUtil;
import de.cyreno.android.common.helper.UseExternalLinks;
import de.cyreno.android.common.iap.v3.IapUtil;
import de.cyreno.android.common.iap.v3.StoreProductContainer;
import de.cyreno.android.common.livetv.data.LiveTvChannels;
import de.cyreno.android.common.ui.recycler_view.BindingViewHolderFactory;
import de.cyreno.android.common.ui.recycler_view.DistinctSortedList;
import de.cyreno.android.common.ui.recycler_view.SortedItem;
import de.cyreno.android.common.ui.recycler_view.SortedRecyclerViewAdapter;
import de.cyreno.android.common.ui.recycler_view.ViewHolderFactory;
import de.cyreno.em2016.R;
import de.tv.android.iap.PurchaseReceipt;

import java.util.Collection;
import java.util.Comparator;

import java8.util.Comparators;
import java8.util.Objects;
import java8.util.Optional;
import java8.util.Sets;
import java8.util.function.BiConsumer;
import java8.util.function.Consumer;
import java8.util.stream.Collectors;
import java8.util.stream.IntStreams;
import java8.util.stream.StreamSupport;

import org.joda.time.DateTime;

public final class IapProductPlanAdapter extends SortedRecyclerViewAdapter<IapProductPlanAdapter.IapItem> {
	/**
	 * Sorts by section number first, then by position inside the section. Item types that override
	 * compareTo only add tie-breakers against items of their own type.
	 */
	public static final Comparator<IapItem> BASE_COMPARATOR = Comparators.thenComparing(
			Comparators.comparingInt(iapItem -> iapItem.section),
			Comparators.comparingInt(iapItem -> iapItem.sectionPosition)
	);
	
	/**
	 * The sync and login cards read these listeners when clicked, not when bound, so they may be
	 * set after items are shown. A null listener makes that click do nothing.
	 */
	@Nullable public Runnable onLoginCardClickListener;
	@Nullable public Consumer<Collection<PurchaseReceipt>> onSyncPurchasesClickListener;
	@Nullable public BiConsumer<IapPlan,IapProduct> onProductClickListener;
	@Nullable public Consumer<IapPlan> onPlanClickListener;
	
	public final @NonNull LifecycleOwner lifecycleOwner;
	/**
	 * Shared by all plan cards: each bind maps it to a filtered channel list for its plan.
	 */
	public final @NonNull LiveData<Collection<LiveTvChannels.LiveTvChannel>> channels;
	
	public final boolean usePaywallPositions;
	public final int sectionPurchasable;
	public final int sectionActiveProducts;
	public final int sectionTroubleshooting;
	public final int sectionDisclaimer;
	
	/**
	 * When usePaywallPositions is true, the sections are troubleshooting 0, active 1 and
	 * purchasable 2. When it is false, they are active 0, purchasable 1 and troubleshooting 2. The
	 * disclaimer is 3 in both cases, so it always sorts last.
	 */
	public IapProductPlanAdapter(final @NonNull LifecycleOwner lifecycleOwner, final @NonNull MediatorLiveData<Collection<LiveTvChannels.LiveTvChannel>> channels, final boolean usePaywallPositions) {
		this.lifecycleOwner = lifecycleOwner;
		this.channels = channels;
		
		this.usePaywallPositions = usePaywallPositions;
		this.sectionActiveProducts = usePaywallPositions ? 1 : 0;
		this.sectionPurchasable = usePaywallPositions ? 2 : 1;
		this.sectionTroubleshooting = usePaywallPositions ? 0 : 2;
		this.sectionDisclaimer = 3;
	}
	
	@NonNull
	@Override
	public final Class<IapItem> getItemBaseClass() {
		return IapItem.class;
	}
	
	/**
	 * Removes an entire section of this adapter
	 *
	 * @param section the section number to be removed
	 */
	public final void removeSection(final int section) {
		// Only items whose section matches are removed; a section with no items leaves the list
		// unchanged.
		final DistinctSortedList<IapItem, Long> items = this.items;
		// Collect first so the list is not modified while it is being iterated
		StreamSupport.stream(IntStreams.range(0, items.items.size())
		                               .mapToObj(index -> items.items.get(index))
		                               .filter(item -> (item.section == section))
		                               .collect(Collectors.toSet()))
		             .forEach(this::removeItem);
	}
	
	/**
	 * Headline of an IAP section.
	 */
	public final class TitleItem extends IapItem {
		public final @NonNull String title;
		@DrawableRes public final int iconDrawable;
		
		/**
		 * @param section      The section this headline belongs to.
		 * @param title        The title of the section.
		 * @param iconDrawable Icon to display next to the section header
		 */
		public TitleItem(final int section, final @NonNull String title, @DrawableRes final int iconDrawable) {
			// Position 0 puts the headline before the cards of its section, which use positions 1
			// and 2. The id comes from the title's hash, so headlines with the same title in the
			// same section share an item id.
			super(section, 0, title.hashCode());
			this.title = title;
			this.iconDrawable = iconDrawable;
		}
		
		@Override
		public final boolean compareContents(final @NonNull SortedItem otherItem) {
			// Contents match only for another headline with an equal title; the icon is not
			// compared.
			return (otherItem instanceof TitleItem) && ((TitleItem)otherItem).title.equals(this.title);
		}
		
		@Override
		public final ViewHolderFactory getViewHolderFactory() {
			return new BindingViewHolderFactory<IapSectionHeadlineBinding,TitleItem>(R.layout.iap_section_headline, TitleItem.class, (binding, title) -> {
				binding.setTitle(title.title);
			});
		}
		
		@Override
		public final int getViewType() {
			return R.id.view_type_iap_title_item;
		}
	}
	
	public final class DisclaimerItem extends IapItem {
		public final @NonNull CharSequence disclaimer;
		
		public DisclaimerItem(final @NonNull CharSequence disclaimer) {
			// The id comes from the class name, so every disclaimer gets the same item id in
			// section sectionDisclaimer.
			super(sectionDisclaimer, 1, DisclaimerItem.class.getSimpleName().hashCode());
			this.disclaimer = disclaimer;
		}
		
		@Override
		public final boolean compareContents(final @NonNull SortedItem otherItem) {
			// Expects otherItem to be a DisclaimerItem; any other type fails this cast.
			final CharSequence otherDisclaimer = ((DisclaimerItem)otherItem).disclaimer;
			return Objects.equals(this.disclaimer, otherDisclaimer);
		}
		
		@Override
		public final ViewHolderFactory getViewHolderFactory() {
			return new BindingViewHolderFactory<>(R.layout.iap_legal_text, DisclaimerItem.class, (IapLegalTextBinding binding, DisclaimerItem item) -> {
				binding.setDisclaimer(item.disclaimer);
				
				// LinkMovementMethod makes links in the disclaimer text respond to taps.
				binding.hint.setTransformationMethod(UseExternalLinks.Companion.getInstance());
				binding.hint.setMovementMethod(LinkMovementMethod.getInstance());
			});
		}
		
		@Override
		public final int getViewType() {
			return R.id.view_type_iap_disclaimer;
		}
	}
	
	/**
	 * Base of all rows: section and sectionPosition drive the sort order, and id together with
	 * section forms the stable item id.
	 */
	public abstract class IapItem<F extends ViewHolderFactory> implements SortedItem<F> {
		public final int section;
		public final int sectionPosition;
		public final int id;
		
		public IapItem(final int section, final int sectionPosition, final int id) {
			this.section = section;
			this.sectionPosition = sectionPosition;
			this.id = id;
		}
		
		// The upper 32 bits encode the section, the lower 32 bits the item id.
		@Override
		public final long getItemId() {
			// The section sets a single bit at position section + 33, and the id fills the low 32
			// bits. For example, section 2 with id 5 gives (1L << 35) | 5 = 0x800000005. Masking
			// the id keeps a negative hash from spilling into the upper half.
			return ((1L << (this.section + 33)) & ~0xFFFFFFFFL) | (this.id & 0xFFFFFFFFL);
		}
		
		@Override
		public int compareTo(final @NonNull SortedItem other) {
			// Casts other to IapItem, so it expects every item in the list to come from this
			// adapter.
			return BASE_COMPARATOR.compare(IapItem.this, ((IapItem)other));
		}
	}
	
	public final class PlanCardItem extends IapItem {
		public final @NonNull IapPlan iapPlan;
		@Nullable public final StoreProductContainer subscription;
		public final boolean hasConsumables;
		
		public PlanCardItem(final @NonNull IapPlan iapPlan, @Nullable final StoreProductContainer subscription, final boolean hasConsumables) {
			// Placed at position 1 of the purchasable section, with its id taken from the plan
			// id's hash.
			super(sectionPurchasable, 1, iapPlan.getId().hashCode());
			this.iapPlan = iapPlan;
			this.subscription = subscription;
			this.hasConsumables = hasConsumables;
		}
		
		@Override
		public final boolean compareContents(final @NonNull SortedItem otherItem) {
			if (otherItem instanceof PlanCardItem) {
				final PlanCardItem other = (PlanCardItem)otherItem;
				// Only the name, the UI features and the subscription container are compared. A
				// change to any other plan field, such as its included channels, is not seen as a
				// content change here.
				return Objects.equals(this.iapPlan.getName(), other.iapPlan.getName()) &&
				       Objects.equals(this.iapPlan.getUiFeatures(), other.iapPlan.getUiFeatures()) &&
				       Objects.equals(this.subscription, other.subscription);
				
			}
			return false;
		}
		
		@Override
		public final ViewHolderFactory getViewHolderFactory() {
			return new BindingViewHolderFactory<>(R.layout.iap_plan_card, PlanCardItem.class, (IapPlanCardBinding binding, PlanCardItem item) -> {
				final IapPlan iapPlan = item.iapPlan;
				// Every bind builds a new mapped LiveData, limited to the channel ids the plan
				// includes.
				binding.setChannels(Transformations.map(
						channels,
						new ChannelFilterFunction(Sets.of(iapPlan.getChannelsIncluded()))
				));
				final StoreProductContainer subscription = item.subscription;
				// Without a subscription, the price text is not set on this path.
				if (subscription != null) {
					final Context context = binding.getRoot().getContext();
					final IapProduct product = subscription.product;
					final String trialText = StringUtil.formatTimePeriod(context, product.getTrialLength(), product.getTrialPeriod());
					
					final String formattedPrice = IapUtil.getFormattedPrice(context, product, subscription.productInfo);
					// An empty trial text selects the price-only string; otherwise both the trial
					// length and the price go into the text.
					if (TextUtils.isEmpty(trialText)) {
						binding.setPriceText(context.getString(R.string.iap_price_with_disclaimer, formattedPrice));
					} else {
						binding.setPriceText(context.getString(R.string.iap_trial_and_price_with_disclaimer, trialText, formattedPrice));
					}
				}
				
				binding.setPlan(item.iapPlan);
				// Both product and productInfo become null when the card has no subscription.
				binding.setProduct(Optional.ofNullable(subscription).map(v -> v.product).orElse(null));
				binding.setProductInfo(Optional.ofNullable(subscription).map(v -> v.productInfo).orElse(null));
				binding.setShowConsumableLink(item.hasConsumables);
				
				binding.setOnProductSelected(onProductClickListener);
				binding.setOnPlanSelected(onPlanClickListener);
				
				// The lifecycle owner lets the binding observe the mapped channel LiveData.
				binding.setLifecycleOwner(lifecycleOwner);
			});
		}
		
		@Override
		public final int getViewType() {
			return R.id.view_type_iap_plan_item;
		}
		
		@Override
		public final int compareTo(final @NonNull SortedItem otherItem) {
			if (otherItem instanceof PlanCardItem) {
				// Within the same section and position, a recommended plan (key 0) sorts before
				// others (key 1), then sortValue rises. For example, a recommended plan with
				// sortValue 5 sorts ahead of a plain plan with sortValue 1.
				return Comparators.thenComparing(BASE_COMPARATOR, Comparators.thenComparing(
						Comparators.<PlanCardItem>comparingInt(iapItem -> iapItem.iapPlan.isRecommended() ? 0 : 1),
						Comparators.<PlanCardItem,Integer>comparing(iapItem -> iapItem.iapPlan.sortValue)
				)).compare(PlanCardItem.this, ((PlanCardItem)otherItem));
			} else {
				// Against other item types, only section and position decide the order.
				return super.compareTo(otherItem);
			}
		}
	}
	
	public final class ActivePlanItem extends IapItem {
		public final @NonNull IapPlan plan;
		public final @NonNull Subscription subscription;
		
		public ActivePlanItem(final @NonNull IapPlan plan, final @NonNull Subscription subscription) {
			// Position 1 of the active section; the id comes from the plan id's hash.
			super(sectionActiveProducts, 1, plan.getId().hashCode());
			this.plan = plan;
			this.subscription = subscription;
		}
		
		@Override
		public final boolean compareContents(final @NonNull SortedItem item) {
			if (item instanceof ActivePlanItem) {
				final ActivePlanItem other = (ActivePlanItem)item;
				// Name, UI features and expiry date decide content equality; other subscription
				// fields are not compared.
				return Objects.equals(this.plan.getName(), other.plan.getName()) &&
				       Objects.equals(this.plan.getUiFeatures(), other.plan.getUiFeatures()) &&
				       Objects.equals(this.subscription.getExpiresAt(), other.subscription.getExpiresAt());
			}
			return false;
		}
		
		@Override
		public final ViewHolderFactory getViewHolderFactory() {
			return new BindingViewHolderFactory<>(R.layout.iap_active_plan_card, ActivePlanItem.class, (IapActivePlanCardBinding binding, ActivePlanItem item) -> {
				binding.setPlan(item.plan);
				binding.setSubscription(item.subscription);
				binding.setChannels(Transformations.map(
						channels,
						new ChannelFilterFunction(Sets.of(item.plan.getChannelsIncluded()))
				));
				
				final Context context = binding.getRoot().getContext();
				final Subscription subscription = item.subscription;
				final DateTime expires = subscription.getExpiresAt();
				// Product type "s" marks a subscription, the same key PlanCardItemMapper uses for
				// grouping. A non-subscription with an expiry date shows that date. A subscription
				// shows a link that opens the app's store page. A non-subscription without an
				// expiry date hides the text.
				final boolean isSubscription = "s".equals(subscription.getProductType());
				final TextView expiryText = binding.expiryText;
				if (expires != null && !isSubscription) {
					binding.setExpiry(context.getString(R.string.old_consumable_expiry, DateUtil.toLocalString("dd.MM.YYYY", expires)));
				} else if (isSubscription) {
					binding.setExpiry(context.getString(R.string.iap_manage_subscriptions_link));
					binding.setOnExpiryClickListener(() -> {
						final Uri uri = Uri.parse(context.getString(R.string.store_app_detail, context.getString(R.string.app_package_name)));
						final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						NavigationKt.navigate(context, new IntentNavigationTarget(intent));
					});
				} else {
					expiryText.setVisibility(View.GONE);
				}
				
				binding.setLifecycleOwner(lifecycleOwner);
			});
		}
		
		@Override
		public final int getViewType() {
			return R.id.view_type_iap_active_plan_item;
		}
		
		@Override
		public final int compareTo(final @NonNull SortedItem otherItem) {
			if (otherItem instanceof ActivePlanItem) {
				// Unsynced subscriptions (key 0) sort before synced ones (key 1), then by
				// subscription id.
				return Comparators.thenComparing(BASE_COMPARATOR, Comparators.thenComparing(
						Comparators.<ActivePlanItem>comparingInt(iapItem -> iapItem.subscription.isSynced() ? 1 : 0),
						Comparators.<ActivePlanItem,String>comparing(iapItem -> iapItem.subscription.getId())
				)).compare(ActivePlanItem.this, ((ActivePlanItem)otherItem));
			} else {
				return super.compareTo(otherItem);
			}
		}
	}
	
	public final class SyncPurchasesItem extends IapItem {
		public final @NonNull Collection<PurchaseReceipt> unsavedPurchases;
		
		public SyncPurchasesItem(final @NonNull Collection<PurchaseReceipt> unsavedPurchases) {
			// Fixed id and position 1 in troubleshooting. compareContents always returns true, so
			// it reports no content change whatever receipts it holds.
			super(sectionTroubleshooting, 1, SyncPurchasesItem.class.getSimpleName().hashCode());
			this.unsavedPurchases = unsavedPurchases;
		}
		
		@Override
		public final boolean compareContents(final @NonNull SortedItem item) {
			return true;
		}
		
		@Override
		public final ViewHolderFactory getViewHolderFactory() {
			return new BindingViewHolderFactory<>(R.layout.iap_sync_purchases_card, SyncPurchasesItem.class, (IapSyncPurchasesCardBinding binding, SyncPurchasesItem item) -> {
				// The click passes the receipts held by this item to the listener.
				binding.setOnCardClicked(() -> {
					if (onSyncPurchasesClickListener != null) {
						onSyncPurchasesClickListener.accept(item.unsavedPurchases);
					}
				});
			});
		}
		
		@Override
		public final int getViewType() {
			return R.id.view_type_iap_sync_purchases_item;
		}
	}
	
	public final class LoginCardItem extends IapItem {
		public LoginCardItem() {
			// Position 2 places the login card after the sync card in the troubleshooting section.
			super(sectionTroubleshooting, 2, LoginCardItem.class.getSimpleName().hashCode());
		}
		
		@Override
		public final boolean compareContents(final @NonNull SortedItem item) {
			return true;
		}
		
		@Override
		public final ViewHolderFactory getViewHolderFactory() {
			return new BindingViewHolderFactory<>(R.layout.iap_login_card, LoginCardItem.class, (IapLoginCardBinding binding, LoginCardItem item) -> {
				binding.setOnCardClicked(() -> {
					if (IapProductPlanAdapter.this.onLoginCardClickListener != null) {
						onLoginCardClickListener.run();
					}
				});
			});
		}
		
		@Override
		public final int getViewType() {
			return R.id.view_type_iap_login_item;
		}
	}
}
