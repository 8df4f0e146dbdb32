// Not part of the Play Billing Library: the control of the billing stand-in in this directory, for
// tests only. The app never calls it. By default the "store" knows no products and no purchase
// is paid; a test registers product JSON with addProduct and may let purchases succeed with
// setPaid(true).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class TestBillingBackend {
    private static final List<SkuDetails> products = new ArrayList<>();
    private static boolean paid;

    private TestBillingBackend() {
    }

    /**
     * Registers a product, e.g. {"productId":"x","type":"inapp","price":"1 €","title":"t","description":"d"}.
     */
    public static synchronized void addProduct(String skuDetailsJson) throws JSONException {
        products.add(new SkuDetails(skuDetailsJson));
    }

    public static synchronized void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static synchronized void reset() {
        products.clear();
        paid = false;
    }

    static synchronized List<SkuDetails> products() {
        return new ArrayList<>(products);
    }

    private static boolean isKnown(String sku) {
        for (SkuDetails details : products) {
            if (details.getSku().equals(sku)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The purchase the flow for sku ends with, or null when it ends unpaid.
     */
    static synchronized Purchase purchase(String packageName, String sku) {
        if (!paid || !isKnown(sku)) {
            return null;
        }
        try {
            long now = System.currentTimeMillis();
            JSONObject json = new JSONObject()
                    .put("orderId", "TEST." + now)
                    .put("packageName", packageName)
                    .put("productId", sku)
                    .put("purchaseTime", now)
                    .put("purchaseState", 0)
                    .put("purchaseToken", "test-token-" + sku + "-" + now);
            return new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
