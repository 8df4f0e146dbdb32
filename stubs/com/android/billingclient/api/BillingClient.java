// Stand-in for com.android.billingclient.api.BillingClient (com.android.billingclient:billing 1.x,
// Google Play Billing Library), which Maven Central does not serve. There is no Play Store here:
// the connection always succeeds, product details are the listing TestBillingBackend holds (the
// full version), and every purchase flow ends unpaid (USER_CANCELED) unless a test itself called
// TestBillingBackend.setPaid(true). Callbacks arrive on the main thread, as with the real
// library.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    /** Response codes of the Play Billing Library 1.x. */
    public @interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean connected;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        connected = true;
        // Setup always reports OK, and onBillingServiceDisconnected is never called, unlike the
        // library, which binds to the Play Store service and reports its failures.
        mainHandler.post(() -> stateListener.onBillingSetupFinished(BillingResponse.OK));
    }

    public void endConnection() {
        connected = false;
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        checkConnected();
        final List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : TestBillingBackend.products()) {
            if (params.getSkusList().contains(details.getSku()) && params.getSkuType().equals(details.getType())) {
                found.add(details);
            }
        }
        mainHandler.post(() -> responseListener.onSkuDetailsResponse(BillingResponse.OK, found));
    }

    /**
     * The activity is ignored and no purchase screen is shown; the outcome is posted straight to
     * the listener.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        checkConnected();
        final Purchase purchase = TestBillingBackend.purchase(context.getPackageName(), params.getSku(), params.getSkuType());
        if (purchase != null) {
            mainHandler.post(() -> listener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(purchase)));
        } else {
            mainHandler.post(() -> listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null));
        }
        return BillingResponse.OK;
    }

    /**
     * When not connected this stub throws, unlike the library, which answers SERVICE_DISCONNECTED
     * through the listener or return value.
     */
    private void checkConnected() {
        if (!connected) {
            throw new IllegalStateException("BillingClient is not ready: call startConnection first");
        }
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(context, listener);
        }
    }
}
