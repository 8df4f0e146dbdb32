// Stand-in for com.android.billingclient.api.PurchasesUpdatedListener (Play Billing Library 1.x),
// which Maven Central does not serve. purchases is null when the flow did not end with a purchase.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
