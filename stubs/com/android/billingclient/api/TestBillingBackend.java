// Not part of the Play Billing Library: the store behind the billing stand-in in this directory.
// It lists the app's full-version product as the Play Console would describe it and lets every
// purchase flow end unpaid; only a test's own call setPaid(true) makes a purchase of a listed
// product go through. The app never calls it.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class TestBillingBackend {
    /** The store listing of the full version (product id, type, price, title, description). */
    private static final String FULL_VERSION_LISTING = "{\"productId\":\"ru.talronix.android.dulite.full_version\","
            + "\"type\":\"inapp\",\"price\":\"1,99 €\",\"title\":\"Diet diary: full version\","
            + "\"description\":\"All stages of the diet without ads\"}";

    private static boolean paid;

    private TestBillingBackend() {
    }

    /** Tests only: true lets purchases of listed products complete, false (the default) ends them unpaid. */
    public static synchronized void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    static synchronized List<SkuDetails> products() {
        List<SkuDetails> products = new ArrayList<>();
        try {
            products.add(new SkuDetails(FULL_VERSION_LISTING));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return products;
    }

    private static boolean isListed(String sku, String skuType) {
        for (SkuDetails details : products()) {
            if (details.getSku().equals(sku) && details.getType().equals(skuType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The purchase the flow for sku ends with, or null when it ends unpaid.
     */
    static synchronized Purchase purchase(String packageName, String sku, String skuType) {
        if (!paid || !isListed(sku, skuType)) {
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
