/*
 * Sells the full version through the Play Billing client. onCreate opens the connection, and
 * onBillingSetupFinished asks the store for the one product's details. onSkuDetailsResponse wraps
 * the matching entry in the app's SkuDetails, and showSkuDetails fills the texts and enables the
 * buy button. onBuyClicked launches the purchase with the stored product id, and
 * onPurchasesUpdated receives the outcome. The skuDetails field is the state these steps share: it
 * stays null until details arrive, which keeps the buy path closed.
 */
package ru.talronix.android.dulite.screen;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;

import org.json.JSONException;

import java.util.Collections;
import java.util.List;

import ru.talronix.android.dulite.R;
import ru.talronix.android.dulite.SettingsHelper;
import ru.talronix.android.dulite.model.DietManager;
import ru.talronix.android.dulite.util.SkuDetails;

/**
 * Purchase screen of the full version. It shows the product as the store describes it; the buy
 * button starts the store's purchase flow, and only a completed purchase unlocks the full version.
 */
public class BuyTrialActivity extends BaseActivity implements PurchasesUpdatedListener, BillingClientStateListener {

    private static final String TAG = "BuyTrialActivity";

    /**
     * Store product id of the full version.
     */
    public static final String FULL_VERSION_SKU = "ru.talronix.android.dulite.full_version";

    private TextView titleText;
    private TextView descriptionText;
    private TextView priceText;
    private Button buyButton;

    private BillingClient billingClient;
    /**
     * Set only by showSkuDetails; while null, onBuyClicked returns without starting a purchase.
     */
    private SkuDetails skuDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_trial);
        titleText = findViewById(R.id.buy_title);
        descriptionText = findViewById(R.id.buy_description);
        priceText = findViewById(R.id.buy_price);
        buyButton = findViewById(R.id.buy_button);
        // Nothing to buy until the store has described the product.
        buyButton.setEnabled(false);
        buyButton.setOnClickListener(this::onBuyClicked);

        // The activity is both the purchase listener and the connection listener; startConnection
        // returns at once and reports through onBillingSetupFinished.
        billingClient = BillingClient.newBuilder(this).setListener(this).build();
        billingClient.startConnection(this);
    }

    @Override
    protected void onDestroy() {
        // Closes the connection opened in onCreate.
        billingClient.endConnection();
        super.onDestroy();
    }

    @Override
    public void onBillingSetupFinished(int responseCode) {
        // On a failed setup no details are requested, so the button stays disabled.
        if (responseCode != BillingClient.BillingResponse.OK) {
            Log.w(TAG, "Billing setup failed: " + responseCode);
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(FULL_VERSION_SKU))
                .setType(BillingClient.SkuType.INAPP)
                .build();
        billingClient.querySkuDetailsAsync(params, this::onSkuDetailsResponse);
    }

    /**
     * Only logs; texts and button keep whatever state they already had.
     */
    @Override
    public void onBillingServiceDisconnected() {
        Log.w(TAG, "Billing service disconnected");
    }

    private void onSkuDetailsResponse(int responseCode, List<com.android.billingclient.api.SkuDetails> detailsList) {
        // An error code or a null list leaves the button disabled.
        if (responseCode != BillingClient.BillingResponse.OK || detailsList == null) {
            Log.w(TAG, "Product details not available: " + responseCode);
            return;
        }
        for (com.android.billingclient.api.SkuDetails details : detailsList) {
            // Entries are matched by product id; a match whose JSON the app's SkuDetails cannot
            // parse is logged and skipped, so the button stays disabled.
            if (FULL_VERSION_SKU.equals(details.getSku())) {
                try {
                    showSkuDetails(new SkuDetails(details.getSku(), details.getOriginalJson()));
                } catch (JSONException e) {
                    Log.e(TAG, "Unreadable product details: " + details.getOriginalJson(), e);
                }
            }
        }
    }

    private void showSkuDetails(SkuDetails details) {
        skuDetails = details;
        titleText.setText(details.getTitle());
        descriptionText.setText(details.getDescription());
        priceText.setText(details.getPrice());
        buyButton.setEnabled(true);
    }

    private void onBuyClicked(View view) {
        if (skuDetails == null) {
            return;
        }
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setSku(skuDetails.getProductId())
                .setType(BillingClient.SkuType.INAPP)
                .build();
        // OK here only means the store's purchase screen opened; the purchase itself is reported
        // later to onPurchasesUpdated.
        int responseCode = billingClient.launchBillingFlow(this, params);
        if (responseCode != BillingClient.BillingResponse.OK) {
            Log.w(TAG, "Purchase flow not started: " + responseCode);
        }
    }

    /**
     * The full version is unlocked and saved only for a completed purchase of its product.
     */
    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // A cancelled or failed purchase arrives here with a non-OK code and changes nothing.
        if (responseCode != BillingClient.BillingResponse.OK || purchases == null) {
            Log.d(TAG, "No purchase: " + responseCode);
            return;
        }
        for (Purchase purchase : purchases) {
            // The first purchase of the product in the list is enough. setExpanded runs before
            // SettingsHelper.saveHudelkaAppWeight, so the manager passed to it already has the
            // unlock set. finish then closes this screen.
            if (FULL_VERSION_SKU.equals(purchase.getSku())) {
                DietManager dietManager = DietManager.getInstance();
                dietManager.setExpanded(true);
                SettingsHelper.saveHudelkaAppWeight(this, dietManager);
                finish();
                return;
            }
        }
    }
}
