/*
 * Drives the product list on MainActivity. Before each test it resets the shared DietManager's
 * filter and day map, opens the activity, navigates to the products key, runs the pending fragment
 * transactions and idles the main looper. The helpers read the ListView's adapter: rows() gives
 * every item as one string with the letter headers in brackets, rowOf() finds a row that is laid
 * out on screen, and typeIcon() builds a row from the adapter to read its icon. The tests cover
 * the tabs, search, the filter dialog and its saved preference, adding a product to today's list,
 * and FilterHelper's stage and kind rules called directly.
 */
package ru.talronix.android.dulite;

import android.app.Application;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import ru.talronix.android.dulite.beans.Product;
import ru.talronix.android.dulite.model.DietManager;
import ru.talronix.android.dulite.model.FilterHelper;
import ru.talronix.android.dulite.model.MyDietDay;
import ru.talronix.android.dulite.screen.BaseActivity;
import ru.talronix.android.dulite.screen.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14: the product catalogue (assets/json/products_en.json under the test locale) with tabs, search, filter and day list. */
@RunWith(RobolectricTestRunner.class)
public class ProductsScreenTest {

    /**
     * The expected attack-tab contents as rows() writes them: each bracketed letter is a section
     * header and the names that follow it are its products, in list order.
     */
    private static final String ATTACK_LIST = "[A] Apples [C] Chicken breast Cod Courgettes [E] Eggs [F] Fat-free cottage cheese"
            + " [L] Lean beef [O] Oat bran [S] Sweetener [T] Tomatoes [W] Wholemeal bread";

    /**
     * This is a singleton, so its filter and days outlast a single test unless they are reset.
     */
    private final DietManager manager = DietManager.getInstance();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void openProducts() {
        // The reset also runs before each test, so state left by any earlier test does not change
        // the list built here.
        resetManager();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.getRouter().goTo(new Navigator.NavKey.ProductsKey(System.currentTimeMillis()), true);
        activity.getSupportFragmentManager().executePendingTransactions();
        // Idling runs the work posted to the main looper, so the list is filled before the test
        // reads it.
        idle();
    }

    @After
    public void resetManager() {
        manager.setFilter(new FilterHelper());
        manager.setDays(new TreeMap<>());
    }

    @Test
    public void attackTabListsItsProductsUnderLetterHeaders() {
        // The fixation tab is chosen first, so the later attack click is a real change; its list
        // includes Hard cheese.
        activity.findViewById(R.id.tab_fixation).performClick();
        assertTrue(rows().contains("Hard cheese"));

        activity.findViewById(R.id.tab_attack).performClick();
        // The fixation-only restricted cheese goes; plain products of other stages stay, marked prohibited.
        assertEquals(ATTACK_LIST, rows());
        assertEquals(R.drawable.resolved, typeIcon("Cod"));
        assertEquals(R.drawable.zaprescheny, typeIcon("Tomatoes"));
        assertEquals(R.drawable.ogranicheniya, typeIcon("Oat bran"));
        assertEquals(R.drawable.dobavki, typeIcon("Sweetener"));
    }

    @Test
    public void searchNarrowsTheListAndClosingItRestoresIt() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The SearchView is read after the item is expanded, and the query is set on that view.
        toolbar.getMenu().findItem(R.id.action_products_search).expandActionView();
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_products_search).getActionView();
        // The full list is kept so it can be compared once the search is closed.
        String all = rows();
        // The match ignores case and looks anywhere in the name: "CO" hits Cod, Courgettes and the
        // "co" in cottage, and letters left with no product lose their header.
        search.setQuery("CO", false);
        idle();
        assertEquals("[C] Cod Courgettes [F] Fat-free cottage cheese", rows());

        // closing the search after a query with no match brings the whole list back
        search.setQuery("xyz", false);
        idle();
        // A query that matches nothing leaves no headers either, so the list is empty.
        assertEquals("", rows());
        toolbar.getMenu().findItem(R.id.action_products_search).collapseActionView();
        idle();
        assertEquals(all, rows());
    }

    @Test
    public void untickingProhibitedInTheFilterDialogHidesThemAndIsSaved() {
        activity.findViewById(R.id.tab_attack).performClick();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // performIdentifierAction returns true only when the menu item was handled, which here
        // opens the filter dialog.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_products_filter, 0));
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("productFilterDialog");
        // Prohibited starts ticked, as the FilterHelper defaults show, so one click on its
        // container unticks it.
        dialog.getDialog().findViewById(R.id.prohibited_container).performClick();
        dialog.getDialog().findViewById(R.id.ok).performClick();
        idle();

        // Compared with ATTACK_LIST, the rows that drop are Apples, Courgettes, Tomatoes and
        // Wholemeal bread, and their empty letter headers go with them.
        assertEquals("[C] Chicken breast Cod [E] Eggs [F] Fat-free cottage cheese [L] Lean beef [O] Oat bran"
                + " [S] Sweetener", rows());
        // The filter is saved as JSON under PRODUCT_FILTER, and the accepted flag that was not
        // touched stays true.
        String saved = BaseActivity.getPreferences(activity).getString("PRODUCT_FILTER", "");
        assertTrue(saved, saved.contains("\"prohibited\":false") && saved.contains("\"accepted\":true"));
    }

    @Test
    public void addingAProductPutsItInTheDayAndPauseSavesIt() {
        // Cod is in the list the screen opens on and is near the top, so rowOf finds its row among
        // those laid out.
        rowOf("Cod").findViewById(R.id.add_product).performClick();
        idle();
        assertEquals(activity.getString(R.string.add_today), ShadowToast.getTextOfLatestToast());
        assertTrue(manager.containsEntry(new MyDietDay(), "Cod"));
        // Once a product is in the day, its row swaps the add button for the remove button.
        assertEquals(View.VISIBLE, rowOf("Cod").findViewById(R.id.remove_product).getVisibility());
        assertEquals(View.GONE, rowOf("Cod").findViewById(R.id.add_product).getVisibility());

        // The day list is written to SHOPPING_PRODUCTS on pause, as JSON keyed by today's
        // MyDietDay string with an entry whose text is Cod.
        controller.pause();
        Application app = RuntimeEnvironment.getApplication();
        String saved = BaseActivity.getPreferences(app).getString("SHOPPING_PRODUCTS", "");
        assertTrue(saved, saved.contains("\"" + new MyDietDay() + "\":[{") && saved.contains("\"text\":\"Cod\""));

        // The row is looked up again because the list may have redrawn its rows since the add.
        rowOf("Cod").findViewById(R.id.remove_product).performClick();
        idle();
        assertFalse(manager.containsEntry(new MyDietDay(), "Cod"));
    }

    @Test
    public void stageFlagsFormAChain() {
        FilterHelper filter = new FilterHelper();
        // A new filter has every stage and kind flag set, and that mix counts as the attack stage.
        assertTrue(filter.isAttackStage() && filter.isAccepted() && filter.isProhibited() && filter.isRestricted() && filter.isAdditions());
        filter.setStabilization(true);
        assertTrue(filter.isStabilizationStage());
        filter.setAlteration(true);
        // Alteration needs its own flag and the earlier ones, while the fixation and stabilization
        // flags stay off; each later flag moves the filter one stage on.
        assertTrue(filter.isAlterationStage() && !filter.isFixation() && !filter.isStabilization());
        filter.setFixation(true);
        assertTrue(filter.isFixationStage());
        // Clearing an earlier flag leaves a mix that is no stage at all.
        filter.setAtack(false);
        assertFalse(filter.isAttackStage() || filter.isAlterationStage() || filter.isFixationStage() || filter.isStabilizationStage());
    }

    @Test
    public void catalogueRulesFollowStageAndKindFlags() {
        // The manager's own filter is changed in place, so each block below builds on the flags
        // the one before it left.
        FilterHelper filter = manager.getFilter();
        filter.setFixation(true);
        filter.setProhibited(false);
        filter.setAdditions(false);
        // Hard cheese, a fixation product, now appears, and Sweetener drops out with additions
        // turned off.
        assertEquals("[A] Apples [C] Chicken breast Cod Courgettes [E] Eggs [F] Fat-free cottage cheese [H] Hard cheese"
                + " [L] Lean beef [O] Oat bran [T] Tomatoes [W] Wholemeal bread", names(manager.buildProductList()));

        filter.setAlteration(true);
        filter.setAccepted(false);
        filter.setProhibited(true);
        // With accepted off and prohibited back on, only three products are left for the
        // alteration stage.
        assertEquals("[A] Apples [O] Oat bran [W] Wholemeal bread", names(manager.buildProductList()));

        filter.setStabilization(true);
        filter.setRestricted(false);
        filter.setAdditions(true);
        // The search string works alongside the flags: Cod and Oat bran have no "e", and Hard
        // cheese stays out with restricted off.
        filter.setSearchString("E");
        assertEquals("[A] Apples [C] Chicken breast Courgettes [E] Eggs [F] Fat-free cottage cheese [L] Lean beef"
                + " [S] Sweetener [T] Tomatoes [W] Wholemeal bread", names(manager.buildProductList()));
    }

    private String rows() {
        // The adapter is read rather than the ListView's children, so rows below the visible part
        // are counted too.
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.productsListView)).getAdapter();
        List<Item> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add((Item) adapter.getItem(i));
        }
        return names(items);
    }

    private static String names(List<Item> items) {
        StringBuilder result = new StringBuilder();
        for (Item item : items) {
            // Headers go in square brackets and products appear by name, each separated from the
            // one before by a single space.
            result.append(result.length() > 0 ? " " : "")
                    .append(item instanceof SectionHeaderItem ? "[" + ((SectionHeaderItem) item).text + "]" : ((Product) item).getName());
        }
        return result.toString();
    }

    private View rowOf(String name) {
        ListView list = activity.findViewById(R.id.productsListView);
        // The looper is idled first so the list has laid out its rows; only rows that are laid out
        // can be found here.
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.product_name);
            if (label != null && name.contentEquals(label.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " is not shown");
    }

    /** The icon of a product's row, drawn by the list's adapter (the row may lie below the visible part). */
    private int typeIcon(String name) {
        ListView list = activity.findViewById(R.id.productsListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Product && name.equals(((Product) item).getName())) {
                // A null convertView makes the adapter build a new row even for a product below
                // the visible part.
                ImageView icon = list.getAdapter().getView(i, null, list).findViewById(R.id.product_type);
                // The shadow reports which drawable resource the icon was created from, so it can
                // be compared with R.drawable ids.
                return shadowOf(icon.getDrawable()).getCreatedFromResId();
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
