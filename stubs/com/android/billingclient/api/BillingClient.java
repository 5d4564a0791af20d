// Stand-in for Play Billing's BillingClient: the Play Store app that the real client binds to
// cannot run here, so this class also holds the store's side (catalog, open flow, owned purchases).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BillingClient {
    public @interface BillingResponseCode {
        int OK = 0;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    public @interface ProductType {
        String SUBS = "subs";
    }

    /** The store's products; a run or a test may set another catalog. */
    public static List<ProductDetails> catalog = defaultCatalog();

    /** The purchases that the store owns for this user: none until a test pays. */
    public static final List<Purchase> owned = new ArrayList<>();

    private static PurchasesUpdatedListener openFlowListener;
    private static ProductDetails openFlowProduct;

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** The "annual" subscription with its yearly base plan p1y and that plan's "freetrial" offer. */
    public static List<ProductDetails> defaultCatalog() {
        ProductDetails.PricingPhase yearly = new ProductDetails.PricingPhase("$29.99");
        return Collections.singletonList(new ProductDetails("annual", ProductType.SUBS, Arrays.asList(
                new ProductDetails.SubscriptionOfferDetails("p1y", null, "annual-p1y", Arrays.asList(yearly)),
                new ProductDetails.SubscriptionOfferDetails("p1y", "freetrial", "annual-p1y-freetrial",
                        Arrays.asList(new ProductDetails.PricingPhase("Free"), yearly)))));
    }

    /** Pays for the open purchase flow, as a user would in the store: only a test calls this. */
    public static void payOpenFlow() {
        Purchase purchase = new Purchase(openFlowProduct, UUID.randomUUID().toString());
        owned.add(purchase);
        PurchasesUpdatedListener listener = openFlowListener;
        openFlowListener = null;
        openFlowProduct = null;
        listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Arrays.asList(purchase));
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Finishes setup with OK at once, on the calling thread, and never disconnects, unlike Play
     * Billing, which reports setup asynchronously after binding to the Play Store.
     */
    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public BillingResult isFeatureSupported(String feature) {
        // The stand-in's store sells subscriptions.
        return new BillingResult(BillingResponseCode.OK);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        for (ProductDetails product : catalog) {
            for (QueryProductDetailsParams.Product asked : params.products) {
                if (asked.productId.equals(product.getProductId()) && asked.productType.equals(product.getProductType())) {
                    found.add(product);
                }
            }
        }
        listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), new QueryProductDetailsResult(found));
    }

    /**
     * Shows no purchase screen, unlike Play Billing. It only keeps this client's listener in a
     * static field, so a later flow replaces one that is still open.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        for (BillingFlowParams.ProductDetailsParams asked : params.productDetailsParamsList) {
            for (ProductDetails product : catalog) {
                for (ProductDetails.SubscriptionOfferDetails offer : product.getSubscriptionOfferDetails()) {
                    if (offer.getOfferToken().equals(asked.offerToken)) {
                        // The flow stays open and unpaid until payOpenFlow.
                        openFlowListener = listener;
                        openFlowProduct = product;
                        return new BillingResult(BillingResponseCode.OK);
                    }
                }
            }
        }
        return new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : owned) {
            if (purchase.productType.equals(params.productType)) {
                found.add(purchase);
            }
        }
        listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), found);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                purchase.acknowledged = true;
                listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
                return;
            }
        }
        listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public Builder enableAutoServiceReconnection() {
            return this;
        }

        /**
         * Builds without a listener or enablePendingPurchases, unlike Play Billing, whose build
         * throws IllegalArgumentException for either.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
