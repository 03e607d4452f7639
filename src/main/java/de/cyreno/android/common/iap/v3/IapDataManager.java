/*
 * Wires the in-app purchase data flows for one app context into a single shared holder. The
 * constructor pulls the API connector and acting user, then builds a chain: the plan list feeds
 * both the active-plan and the available-product flows. The login state and the product session
 * drive the re-fetching of plans and ads. Callers reach the shared instance through getInstance,
 * so the chain is built once per holder.
 */
package de.cyreno.android.common.iap.v3;

import android.content.Context;

import androidx.annotation.NonNull;

import de.cyreno.android.common.api.connector.CFApi;
import de.cyreno.android.common.iap.v3.flow.IapActivePlans;
import de.cyreno.android.common.iap.v3.flow.IapActiveSubscriptions;
import de.cyreno.android.common.iap.v3.flow.IapAds;
import de.cyreno.android.common.iap.v3.flow.IapPlanProducts;
import de.cyreno.android.common.iap.v3.flow.IapPlans;
import de.cyreno.android.common.iap.v3.flow.IapProducts;
import de.cyreno.android.common.iap.v3.flow.IapProductsSession;
import de.cyreno.android.common.user.ActingUser;
import de.tv.android.util.AppContextSingleton;

public final class IapDataManager {
    /**
     * The holder is given the constructor as its factory, so construction runs lazily on the first
     * getInstance call.
     */
    public static final AppContextSingleton<IapDataManager> singleton = new AppContextSingleton<>(IapDataManager::new);

    public static IapDataManager getInstance(final Context context) {
        return singleton.getInstance(context);
    }

    @NonNull
    public final IapPlans allPlans;
    @NonNull
    public final IapActivePlans activePlans;
    @NonNull
    public final IapPlanProducts availableProducts;
    @NonNull
    public final IapAds iapAds;

    public IapDataManager(final Context context) {
        final CFApi cfApi = CFApi.Companion.getInstance(context);
        final ActingUser user = ActingUser.getInstance(context);

        final IapProducts products = new IapProducts(cfApi.api.service);
        final IapProductsSession session = IapProductsSession.getInstance();

        // allPlans must be built first because the next two flows subscribe to its data field.
        allPlans = new IapPlans(user.loginState, cfApi.api.service, session);
        // Active plans combine the plan list with the subscription flow, which reacts to the same
        // login state and session.
        activePlans = new IapActivePlans(allPlans.data, new IapActiveSubscriptions(cfApi.calls, user.loginState, IapProductsSession.getInstance()));
        // Products are fetched separately through the products flow and grouped under the plans
        // that list them.
        availableProducts = new IapPlanProducts(allPlans.data, products);
        iapAds = new IapAds(user.loginState, cfApi.api.service, IapProductsSession.getInstance());
    }
}
