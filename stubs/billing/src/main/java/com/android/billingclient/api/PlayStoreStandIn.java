// Stand-in for Google Play's billing service, which is not on this machine: a BillingClient that
// the app's billing code talks to instead of the library's own client. It knows the products of
// its catalogue below and answers unpaid: it holds no purchases, and a purchase flow that is
// started does not complete. Only code among the tests may add purchases (owned) or let a flow
// complete (purchaseFlow).
package com.android.billingclient.api;

import android.app.Activity;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PlayStoreStandIn extends BillingClient {
	/** A product of the store's catalogue; billingPeriod (ISO 8601) is set for subscriptions. */
	private static final class Offer {
		final String type; final long priceMicros; final String billingPeriod;
		Offer(final String type, final long priceMicros, final String billingPeriod) {
			this.type = type; this.priceMicros = priceMicros; this.billingPeriod = billingPeriod;
		}
	}

	private static final Map<String, Offer> CATALOGUE = new TreeMap<>();
	static {
		CATALOGUE.put("premium_monthly", new Offer(ProductType.SUBS, 5_990_000L, "P1M"));
		CATALOGUE.put("premium_quarter", new Offer(ProductType.SUBS, 14_990_000L, "P3M"));
		CATALOGUE.put("premium_pass_30days", new Offer(ProductType.INAPP, 6_990_000L, null));
		CATALOGUE.put("adfree_30days", new Offer(ProductType.INAPP, 2_990_000L, null));
		CATALOGUE.put("adfree_90days", new Offer(ProductType.INAPP, 7_490_000L, null));
	}
	private static final String CURRENCY = "EUR";

	/** The purchases the store holds; empty: unpaid. */
	public static final List<Purchase> owned = new CopyOnWriteArrayList<>();
	/** How a started purchase flow ends; null: it does not complete. */
	public static volatile PurchaseFlow purchaseFlow;

	public interface PurchaseFlow {
		List<Purchase> complete(List<ProductDetails> products);
	}

	private final PurchasesUpdatedListener listener;
	private int state = ConnectionState.DISCONNECTED;

	public PlayStoreStandIn(@NonNull final PurchasesUpdatedListener listener) {
		this.listener = listener;
	}

	private static BillingResult result(final int code, final String message) {
		return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
	}

	private static String price(final long micros) {
		final NumberFormat format = NumberFormat.getCurrencyInstance(Locale.GERMANY);
		format.setCurrency(Currency.getInstance(CURRENCY));
		return format.format(micros / 1_000_000.0);
	}

	private static ProductDetails details(final String id, final Offer offer) throws JSONException {
		final JSONObject json = new JSONObject().put("productId", id).put("type", offer.type)
			.put("title", id).put("name", id).put("description", id).put("packageName", "de.cyreno.em2016");
		if (ProductType.SUBS.equals(offer.type)) {
			final JSONObject phase = new JSONObject().put("priceAmountMicros", offer.priceMicros)
				.put("priceCurrencyCode", CURRENCY).put("formattedPrice", price(offer.priceMicros))
				.put("billingPeriod", offer.billingPeriod).put("recurrenceMode", 1).put("billingCycleCount", 0);
			json.put("subscriptionOfferDetails", new JSONArray().put(new JSONObject().put("basePlanId", id)
				.put("offerIdToken", "offer-" + id).put("offerTags", new JSONArray())
				.put("pricingPhases", new JSONArray().put(phase))));
		} else {
			json.put("oneTimePurchaseOfferDetails", new JSONObject().put("priceAmountMicros", offer.priceMicros)
				.put("priceCurrencyCode", CURRENCY).put("formattedPrice", price(offer.priceMicros)));
		}
		return new ProductDetails(json.toString());
	}

	@Override public int getConnectionState() { return state; }
	@Override public boolean isReady() { return state == ConnectionState.CONNECTED; }

	@Override
	public void startConnection(@NonNull final BillingClientStateListener stateListener) {
		// Connects at once and calls the listener on the calling thread before returning, where
		// the library binds to the Play service and reports the result later.
		state = ConnectionState.CONNECTED;
		stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
	}

	@Override public void endConnection() { state = ConnectionState.CLOSED; }

	/**
	 * Answers on the calling thread and checks no connection, where the library answers later and
	 * gives SERVICE_DISCONNECTED when it is not connected.
	 */
	@Override
	public void queryProductDetailsAsync(@NonNull final QueryProductDetailsParams params, @NonNull final ProductDetailsResponseListener detailsListener) {
		final List<ProductDetails> found = new ArrayList<>();
		try {
			// The library's params have no public getters: zza() is the product list, and a
			// product's zza()/zzb() are its id and type (billing 7.1.1).
			for (final Object o : params.zza()) {
				final QueryProductDetailsParams.Product product = (QueryProductDetailsParams.Product) o;
				final Offer offer = CATALOGUE.get(product.zza());
				if (offer != null && offer.type.equals(product.zzb())) found.add(details(product.zza(), offer));
			}
		} catch (JSONException e) {
			detailsListener.onProductDetailsResponse(result(BillingResponseCode.DEVELOPER_ERROR, e.getMessage()), Collections.emptyList());
			return;
		}
		detailsListener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), found);
	}

	/**
	 * Likewise answers on the calling thread, with no connection check.
	 */
	@Override
	public void queryPurchasesAsync(@NonNull final QueryPurchasesParams params, @NonNull final PurchasesResponseListener purchasesListener) {
		final List<Purchase> list = new ArrayList<>();
		for (final Purchase purchase : owned) {
			final Offer offer = CATALOGUE.get(purchase.getProducts().get(0));
			// zza() is the asked product type (billing 7.1.1).
			if (offer != null && offer.type.equals(params.zza())) list.add(purchase);
		}
		purchasesListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), list);
	}

	/**
	 * Shows no Play purchase screen and checks no connection: with purchaseFlow null it returns
	 * SERVICE_UNAVAILABLE; otherwise the flow's purchases are added to owned and go to the
	 * listener through runOnUiThread, which runs them before this returns when called on the UI
	 * thread.
	 */
	@Override
	public BillingResult launchBillingFlow(@NonNull final Activity activity, @NonNull final BillingFlowParams params) {
		final PurchaseFlow flow = purchaseFlow;
		if (flow == null) return result(BillingResponseCode.SERVICE_UNAVAILABLE, "no purchases can be made here");
		final List<ProductDetails> products = new ArrayList<>();
		// zzh() is the list of product params, whose zza() is the product's details (billing 7.1.1).
		for (final Object p : params.zzh()) products.add(((BillingFlowParams.ProductDetailsParams) p).zza());
		final List<Purchase> purchases = flow.complete(products);
		owned.addAll(purchases);
		activity.runOnUiThread(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), purchases));
		return result(BillingResponseCode.OK, "");
	}

	// Calls the app does not make.
	@Override public BillingResult isFeatureSupported(@NonNull final String feature) { return result(BillingResponseCode.FEATURE_NOT_SUPPORTED, feature); }
	/**
	 * This and the methods below throw UnsupportedOperationException, where the library carries
	 * out each call.
	 */
	@Override public BillingResult showAlternativeBillingOnlyInformationDialog(@NonNull Activity a, @NonNull AlternativeBillingOnlyInformationDialogListener l) { throw new UnsupportedOperationException(); }
	@Override public BillingResult showExternalOfferInformationDialog(@NonNull Activity a, @NonNull ExternalOfferInformationDialogListener l) { throw new UnsupportedOperationException(); }
	@Override public BillingResult showInAppMessages(@NonNull Activity a, @NonNull InAppMessageParams p, @NonNull InAppMessageResponseListener l) { throw new UnsupportedOperationException(); }
	@Override public void acknowledgePurchase(@NonNull AcknowledgePurchaseParams p, @NonNull AcknowledgePurchaseResponseListener l) { throw new UnsupportedOperationException(); }
	@Override public void consumeAsync(@NonNull ConsumeParams p, @NonNull ConsumeResponseListener l) { throw new UnsupportedOperationException(); }
	@Override public void createAlternativeBillingOnlyReportingDetailsAsync(@NonNull AlternativeBillingOnlyReportingDetailsListener l) { throw new UnsupportedOperationException(); }
	@Override public void createExternalOfferReportingDetailsAsync(@NonNull ExternalOfferReportingDetailsListener l) { throw new UnsupportedOperationException(); }
	@Override public void getBillingConfigAsync(@NonNull GetBillingConfigParams p, @NonNull BillingConfigResponseListener l) { throw new UnsupportedOperationException(); }
	@Override public void isAlternativeBillingOnlyAvailableAsync(@NonNull AlternativeBillingOnlyAvailabilityListener l) { throw new UnsupportedOperationException(); }
	@Override public void isExternalOfferAvailableAsync(@NonNull ExternalOfferAvailabilityListener l) { throw new UnsupportedOperationException(); }
	@Override public void queryPurchaseHistoryAsync(@NonNull QueryPurchaseHistoryParams p, @NonNull PurchaseHistoryResponseListener l) { throw new UnsupportedOperationException(); }
	@Override public void queryPurchaseHistoryAsync(@NonNull String t, @NonNull PurchaseHistoryResponseListener l) { throw new UnsupportedOperationException(); }
	@Override public void queryPurchasesAsync(@NonNull String t, @NonNull PurchasesResponseListener l) { throw new UnsupportedOperationException(); }
	@Override public void querySkuDetailsAsync(@NonNull SkuDetailsParams p, @NonNull SkuDetailsResponseListener l) { throw new UnsupportedOperationException(); }
}
