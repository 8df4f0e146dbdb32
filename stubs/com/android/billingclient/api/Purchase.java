// Stand-in for com.android.billingclient.api.Purchase (Play Billing Library 1.x), which Maven
// Central does not serve. It holds the purchase JSON as the Play Store would send it.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final JSONObject parsedJson;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.parsedJson = new JSONObject(jsonPurchaseInfo);
    }

    public String getSku() {
        return parsedJson.optString("productId");
    }
}
