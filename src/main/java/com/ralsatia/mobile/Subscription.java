/*
 * Bridges Google Play Billing subscriptions for the single product "annual" to JavaScript. The
 * billing client is built and connected on load; after a successful connection, and again on each
 * host start or check_status call, refreshStatus queries owned subscriptions and emits a "status"
 * event with a subscribed flag. purchase, can_trial and fetch_plan all go through fetchProduct,
 * whose asynchronous callback settles the kept-alive plugin call. New purchases arrive through the
 * client's listener, which also acknowledges them.
 */
package com.ralsatia.mobile;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.getcapacitor.JSObject;
import com.getcapacitor.NativePlugin;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;

import java.util.Collections;
import java.util.List;

@NativePlugin()
public class Subscription extends Plugin {
    /**
     * Created once in load and shared by every method; each one dereferences it without a null
     * check, so load must have run first.
     */
    private BillingClient billingClient;

    static String productID = "annual";

    /**
     * Base plan ID and offer ID that getBestPlan and containsFreeTrialPlan match offers against;
     * an offer with no offer ID is the base plan's plain offer.
     */
    static String planID = "p1y";
    static String offerID = "freetrial";

    @Override
    public void load() {
        super.load();

        initBillingClient();
    }

    @Override
    protected void handleOnStart() {
        super.handleOnStart();
        // Re-queries ownership each time the host starts, so the status is re-emitted on every
        // return to the foreground.
        refreshStatus();
    }

    @PluginMethod(returnType = PluginMethod.RETURN_NONE)
    public void check_status(PluginCall call) {
        refreshStatus();
    }

    @PluginMethod()
    public void purchase(PluginCall call) {
        // Keeps the call saved after this method returns, because it is settled later inside the
        // asynchronous fetchProduct callback.
        call.setKeepAlive(true);

        fetchProduct((product) -> {
            if (product == null) {
                call.reject("Failed to fetch the plan for purchasing.");
                return;
            }

            // Picks the free-trial offer if present, else the base offer of the same plan.
            ProductDetails.SubscriptionOfferDetails plan = getBestPlan(product);

            // Opens the Play purchase sheet for exactly one product with the chosen offer's token.
            BillingResult result = billingClient.launchBillingFlow(
                    this.getActivity(),
                    BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(
                                    Collections.singletonList(
                                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                                    .setProductDetails(product)
                                                    .setOfferToken(plan.getOfferToken())
                                                    .build()
                                    )
                            ).build()
            );

            // Resolving here only means the sheet opened; the purchase outcome is delivered later
            // through the listener set in initBillingClient.
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                call.reject("Failed to launch billing flow: " + result.getResponseCode());
            } else {
                call.resolve();
            }
        });
    }

    @PluginMethod()
    public void can_trial(PluginCall call) {
        call.setKeepAlive(true);

        fetchProduct((product) -> {
            if (product == null) {
                call.reject("Failed to fetch the plan.");
                return;
            }

            JSObject values = new JSObject();
            values.put("value", containsFreeTrialPlan(product));
            call.resolve(values);
        });
    }

    @PluginMethod()
    public void fetch_plan(PluginCall call) {
        call.setKeepAlive(true);

        fetchProduct((product) -> {
            if (product == null) {
                call.reject("Failed to fetch the plan.");
                return;
            }

            call.resolve(makePlan(product));
        });
    }

    /**
     * Receives the product's details, or null when subscriptions are unsupported or the query
     * returned no product.
     */
    private interface FetchProductCallback {
        void onComplete(@Nullable ProductDetails productDetails);
    }

    private void fetchProduct(FetchProductCallback callback) {
        // Short-circuits with null when the device's Play store can't handle subscriptions, so the
        // caller rejects without querying.
        if (billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).getResponseCode() != BillingClient.BillingResponseCode.OK) {
            callback.onComplete(null);
            return;
        }

        billingClient.queryProductDetailsAsync(
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                Collections.singletonList(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId(productID)
                                                .setProductType(BillingClient.ProductType.SUBS)
                                                .build()
                                )
                        )
                        .build()
                , (result, queryResult) -> {
                    // An empty details list yields null; otherwise the first entry is passed on.
                    ProductDetails productId = !queryResult.getProductDetailsList().isEmpty()
                            ? queryResult.getProductDetailsList().get(0)
                            : null;

                    callback.onComplete(productId);
                });

    }

    private void initBillingClient() {
        // The purchases-updated listener handles results of launchBillingFlow; pending purchases
        // are allowed, and the client is set to reconnect to the Play service automatically after
        // a drop.
        billingClient = BillingClient
                .newBuilder(this.getActivity())
                .setListener((result, purchases) -> {
                    // Only a successful update with a non-null list is processed; any other result
                    // is just logged below.
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                        for (Purchase purchase : purchases) {
                            if (!purchase.isAcknowledged()) {
                                // The status event fires only for the annual product, but the
                                // acknowledgement below covers every unacknowledged purchase in
                                // the list.
                                if (purchase.getProducts().contains(productID)) {
                                    notifyListeners("status", makeStatus(true));
                                }

                                AcknowledgePurchaseParams acknowledge = AcknowledgePurchaseParams
                                        .newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();

                                billingClient.acknowledgePurchase(acknowledge, result1 ->
                                        Log.d(this.getLogTag(), "Acknowledge: " + result1.getResponseCode())
                                );
                            }
                        }

                        return;
                    }

                    Log.d(this.getLogTag(), "Purchase failed: " + result.getResponseCode());
                })
                .enablePendingPurchases(
                        PendingPurchasesParams
                                .newBuilder()
                                .enableOneTimeProducts()
                                .enablePrepaidPlans()
                                .build())
                .enableAutoServiceReconnection()
                .build();

        billingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult result) {
                // The first status refresh happens only after a successful connection; a failed
                // setup leaves status to the next start or check_status call.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    refreshStatus();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d(getLogTag(), "onBillingServiceDisconnected");
            }
        });
    }

    private void refreshStatus() {
        // Asks Play for the subscriptions the user currently owns and emits the result as a
        // "status" event; a failed query sends nothing.
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                (billingResult, purchases) -> {
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        return;
                    }

                    notifyListeners("status", makeStatus(
                            containsUsableSubscription(purchases))
                    );
                });
    }

    private static JSObject makeStatus(boolean isSubscribed) {
        JSObject values = new JSObject();
        values.put("subscribed", isSubscribed);
        return values;
    }

    /**
     * True when any purchase covers the annual product and is in the PURCHASED state; pending ones
     * don't count, and an empty list gives false.
     */
    private static boolean containsUsableSubscription(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if (purchase.getProducts().contains(productID) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans offers of base plan p1y: the offer without an ID becomes the fallback and the
     * freetrial offer the preferred choice, regardless of order. For offers [p1y/none,
     * p1y/freetrial, p1m/freetrial] the p1m one is skipped and p1y/freetrial is returned; without
     * a freetrial offer p1y/none is returned, and with no p1y offers the result is null.
     */
    private static ProductDetails.SubscriptionOfferDetails getBestPlan(ProductDetails productDetails) {
        ProductDetails.SubscriptionOfferDetails plan = null;
        ProductDetails.SubscriptionOfferDetails planFallback = null;

        for (ProductDetails.SubscriptionOfferDetails offer : productDetails.getSubscriptionOfferDetails()) {
            if (!offer.getBasePlanId().equals(planID)) {
                continue;
            }

            if (offer.getOfferId() == null) {
                planFallback = offer;
            } else if (offer.getOfferId().equals(offerID)) {
                plan = offer;
            }
        }

        return plan != null
                ? plan
                : planFallback;
    }

    private static boolean containsFreeTrialPlan(ProductDetails productDetails) {
        for (ProductDetails.SubscriptionOfferDetails offer : productDetails.getSubscriptionOfferDetails()) {
            if (offer.getBasePlanId().equals(planID)
                    && offer.getOfferId() != null
                    && offer.getOfferId().equals(offerID)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the last pricing phase: phases [free trial, yearly] have size 2, so index 1, the
     * yearly phase, is returned; a single-phase base offer returns its only phase.
     */
    private static ProductDetails.PricingPhase getBillingPrice(ProductDetails.SubscriptionOfferDetails plan) {
        List<ProductDetails.PricingPhase> pricingPhases = plan.getPricingPhases().getPricingPhaseList();
        return pricingPhases.get(pricingPhases.size() - 1);
    }

    private static JSObject makePlan(ProductDetails productDetails) {
        ProductDetails.SubscriptionOfferDetails plan = getBestPlan(productDetails);
        ProductDetails.PricingPhase price = getBillingPrice(plan);

        JSObject values = new JSObject();
        values.put("annual_price", price.getFormattedPrice());
        return values;
    }
}
