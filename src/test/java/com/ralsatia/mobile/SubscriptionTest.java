/*
 * Robolectric tests of the Subscription plugin against BillingClient's static store. openTheStore
 * resets the catalog and owned purchases before each test, because they outlive any one WebLayer.
 * The tests cover price and trial from the catalog, a purchase that stays unpaid until
 * payOpenFlow, and failures on an empty catalog.
 */
package com.ralsatia.mobile;

import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
    @Before
    public void openTheStore() {
        BillingClient.catalog = BillingClient.defaultCatalog();
        BillingClient.owned.clear();
    }

    @Test
    public void answersThePlanFromTheCatalog() throws Exception {
        WebLayer web = new WebLayer();
        assertTrue(web.call("Subscription", "fetch_plan", "{}").contains("\"data\":{\"annual_price\":\"$29.99\"}"));
        // The default catalog has a freetrial offer on the annual product, so a trial is
        // available.
        assertTrue(web.call("Subscription", "can_trial", "{}").contains("\"data\":{\"value\":true}"));

        // Without the trial offer the base plan is the best plan.
        BillingClient.catalog = Collections.singletonList(new ProductDetails("annual", BillingClient.ProductType.SUBS, Arrays.asList(
                new ProductDetails.SubscriptionOfferDetails("p1y", null, "annual-p1y", Arrays.asList(new ProductDetails.PricingPhase("$39.99"))))));
        // With only the base plan, whose offer id is null, no trial offer remains.
        assertTrue(web.call("Subscription", "can_trial", "{}").contains("\"data\":{\"value\":false}"));
        assertTrue(web.call("Subscription", "fetch_plan", "{}").contains("\"data\":{\"annual_price\":\"$39.99\"}"));
    }

    @Test
    public void staysUnsubscribedUntilThePurchaseIsPaid() throws Exception {
        WebLayer web = new WebLayer();
        web.call("Subscription", "addListener", "{\"eventName\":\"status\"}");

        // The call succeeds once the flow opens, but nothing is owned until the store is paid, so
        // the status stays false.
        assertTrue(web.call("Subscription", "purchase", "{}").contains("\"methodName\":\"purchase\",\"success\":true"));
        assertTrue(web.call("Subscription", "check_status", "{}").contains("\"data\":{\"subscribed\":false}"));

        BillingClient.payOpenFlow();
        // Paying calls the plugin's purchases listener, which sends the status event and
        // acknowledges the purchase, as the next line checks.
        assertTrue(web.lastAnswer().contains("\"data\":{\"subscribed\":true}"));
        assertTrue(BillingClient.owned.get(0).isAcknowledged());

        // A new WebLayer shares the static owned list, so a fresh start still finds the paid
        // purchase.
        WebLayer later = new WebLayer();
        later.call("Subscription", "addListener", "{\"eventName\":\"status\"}");
        assertTrue(later.call("Subscription", "check_status", "{}").contains("\"data\":{\"subscribed\":true}"));
    }

    @Test
    public void rejectsWhenTheCatalogLacksTheSubscription() throws Exception {
        // This is set before WebLayer starts, so the plugin never sees the annual product.
        BillingClient.catalog = Collections.emptyList();
        WebLayer web = new WebLayer();

        assertTrue(web.call("Subscription", "fetch_plan", "{}").contains("\"message\":\"Failed to fetch the plan.\""));
        assertTrue(web.call("Subscription", "can_trial", "{}").contains("\"message\":\"Failed to fetch the plan.\""));
        assertTrue(web.call("Subscription", "purchase", "{}").contains("\"message\":\"Failed to fetch the plan for purchasing.\""));
    }
}
