/*
 * Drives the purchase gate through the UI under Robolectric. Each test opens the home screen, goes
 * to the About screen through the toolbar menu, taps the buy row and builds the purchase screen
 * from the intent that tap started. TestBillingBackend's paid switch decides the store's answer.
 * The tests then check the full-version state in three places: the DietManager flag, the
 * HUDELKA_APP_WEIGHT preference and the buy row's visibility. The switch and the flag are static
 * state shared across tests, so the teardown puts both back.
 */
package ru.talronix.android.dulite;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.TestBillingBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.talronix.android.dulite.fragmets.AboutFragment;
import ru.talronix.android.dulite.model.DietManager;
import ru.talronix.android.dulite.screen.BaseActivity;
import ru.talronix.android.dulite.screen.BuyTrialActivity;
import ru.talronix.android.dulite.screen.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.talronix.android.dulite.TestSupport.await;

/** J20 and the purchase gate: the About screen's buy row, the purchase screen and the full-version flag. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * Runs after every test, pass or fail, because both values outlive the test and would
     * otherwise carry a paid state into the next one.
     */
    @After
    public void reset() {
        TestBillingBackend.setPaid(false);
        DietManager.getInstance().setExpanded(false);
    }

    @Test
    public void paidPurchaseUnlocksTheFullVersionForGood() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = openAbout();
        assertEquals("Version 1.8.1", ((TextView) activity.findViewById(R.id.app_version_tv)).getText().toString());
        BuyTrialActivity buy = openPurchaseScreen(activity);

        // Switched before the tap, so the purchase that the tap starts is answered as paid.
        TestBillingBackend.setPaid(true);
        buy.findViewById(R.id.buy_button).performClick();
        // The preference is checked only once the purchase screen is finishing, so it is not read
        // before the result is stored.
        await(buy::isFinishing);
        assertTrue(BaseActivity.getPreferences(app).getBoolean("HUDELKA_APP_WEIGHT", false));

        // a new process: the flag comes back from the preferences at the app's start
        DietManager.getInstance().setExpanded(false);
        // The in-memory flag was cleared just above and the application's onCreate runs again, so
        // a hidden row below can only come from the stored preference.
        app.onCreate();
        MainActivity restarted = openAbout();
        // The hidden buy row and the absent interstitial ad together show that the full version is
        // active after the restart.
        assertEquals(View.GONE, restarted.findViewById(R.id.buy_container).getVisibility());
        assertFalse(restarted.hasInterstitialAd());
    }

    @Test
    public void storeDefaultAnswerLeavesTheAppUnpaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BuyTrialActivity buy = openPurchaseScreen(openAbout());

        buy.findViewById(R.id.buy_button).performClick();
        // Nothing here waits for the screen to close, so the looper is drained once before every
        // unpaid marker is checked. The preference key must be absent, not just false.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(buy.isFinishing());
        assertFalse(DietManager.getInstance().isExpanded());
        assertFalse(BaseActivity.getPreferences(app).contains("HUDELKA_APP_WEIGHT"));
        // A fresh About screen still offers the buy row.
        assertEquals(View.VISIBLE, openAbout().findViewById(R.id.buy_container).getVisibility());
    }

    /** Home screen, its menu's "about" item, then the About screen with the buy row shown. */
    private static MainActivity openAbout() throws Exception {
        // setup() takes the activity through create, start and resume, so its toolbar menu is
        // ready to use.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_about, 0);
        // The menu action may commit the fragment later, so this polls until the About fragment
        // sits in the content frame.
        await(() -> current(activity) instanceof AboutFragment);
        return activity;
    }

    /** The buy row opens the purchase screen, which shows the store's description of the full version. */
    private static BuyTrialActivity openPurchaseScreen(MainActivity activity) throws Exception {
        View buyRow = activity.findViewById(R.id.buy_container);
        assertEquals(View.VISIBLE, buyRow.getVisibility());
        buyRow.performClick();
        // The click only records the started intent in the shadow. The purchase screen is then
        // built by hand from that same intent, so it receives whatever the intent carries.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BuyTrialActivity.class.getName(), intent.getComponent().getClassName());
        BuyTrialActivity buy = Robolectric.buildActivity(BuyTrialActivity.class, intent).setup().get();
        TextView price = buy.findViewById(R.id.buy_price);
        // Title and price are read only after the buy button turns enabled, the point at which the
        // test treats the store's answer as loaded.
        await(() -> buy.findViewById(R.id.buy_button).isEnabled());
        assertEquals("Diet diary: full version", ((TextView) buy.findViewById(R.id.buy_title)).getText().toString());
        assertEquals("1,99 €", price.getText().toString());
        return buy;
    }

    private static Object current(MainActivity activity) {
        // Runs pending fragment transactions first, or a fragment that was just committed would
        // not yet be found in the content frame.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(MainActivity.contentFrameId);
    }
}
