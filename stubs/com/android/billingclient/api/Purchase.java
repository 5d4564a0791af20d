// Stand-in for Play Billing's Purchase: a purchase that the stand-in store owns.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class Purchase {
    public @interface PurchaseState {
        int PURCHASED = 1;
    }

    final String productType;
    private final List<String> products;
    private final String purchaseToken;
    boolean acknowledged;

    Purchase(ProductDetails product, String purchaseToken) {
        this.productType = product.getProductType();
        this.products = Collections.singletonList(product.getProductId());
        this.purchaseToken = purchaseToken;
    }

    public List<String> getProducts() {
        return products;
    }

    /** The stand-in store owns only paid purchases. */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
