/*
 * Runs the recipe screens against the recipes imported at the app's start: the categories list, a
 * category with its stage tabs, search, favourites, the recipe detail and its add-to-shopping-list
 * action. Each test starts on the categories list that the setup opens, and moves on by clicks.
 * count reads adapter sizes and returns -1 while a list is not there, so await keeps polling
 * instead of failing. shown reads texts only inside the content frame. The shopping-list test
 * writes into today's list in DietManager, which the teardown removes.
 */
package ru.talronix.android.dulite;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import ru.talronix.android.dulite.model.DietEntry;
import ru.talronix.android.dulite.model.DietManager;
import ru.talronix.android.dulite.model.MyDietDay;
import ru.talronix.android.dulite.screen.MainActivity;

import static org.junit.Assert.assertEquals;
import static ru.talronix.android.dulite.TestSupport.await;
import static ru.talronix.android.dulite.TestSupport.queryValue;

/** J15: recipes from the home screen's button, on the recipes the app's start imported from its asset. */
@RunWith(RobolectricTestRunner.class)
public class RecipesTest {

    private MainActivity activity;

    @Before
    public void startApp() throws Exception {
        // The platform starts the manifest's providers before the app; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The import is asynchronous, so the categories screen is opened only once all 4 recipes
        // are in the table and its counts are stable.
        await(() -> "4".equals(queryValue("SELECT COUNT(*) FROM Recipe")));
        activity.findViewById(R.id.recipeBtn).performClick();
        await(() -> count(R.id.recycler_view) == 3);
    }

    @After
    public void clearTodaysList() {
        // Removes the list kept under a fresh MyDietDay, the key the shopping-list test reads, so
        // its entries do not reach later tests.
        DietManager.getInstance().getDays().remove(new MyDietDay());
    }

    @Test
    public void categoryListsItsRecipesAndAStageTabNarrowsThem() throws Exception {
        RecyclerView categories = activity.findViewById(R.id.recycler_view);
        assertEquals("Soups", text(categories.getChildAt(0), R.id.category_name));
        // The asset's data expected here: Soups holds 1 recipe, its alteration tab 2, and an empty
        // search all 4.
        categories.getChildAt(0).performClick();
        await(() -> count(R.id.recipes_rv) == 1);
        assertEquals("Soups", shown(R.id.title_tv));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stage_filter_container).getVisibility());
        activity.findViewById(R.id.tab_alteration).performClick();
        await(() -> count(R.id.recipes_rv) == 2);
        // a search opened and closed again goes back to the chosen stage's recipes
        activity.findViewById(R.id.search_btn).performClick();
        // An empty search lists all 4 recipes, whatever category or stage was chosen.
        await(() -> count(R.id.recipes_rv) == 4);
        activity.findViewById(R.id.clear_search_btn).performClick();
        await(() -> count(R.id.recipes_rv) == 2);
    }

    @Test
    public void backFromFavouritesReturnsToTheCategoryAndThenToTheCategories() throws Exception {
        ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        await(() -> count(R.id.recipes_rv) == 1);
        activity.findViewById(R.id.favorite_btn).performClick();
        // Nothing is marked favourite in this test, so the favourites list is empty.
        await(() -> count(R.id.recipes_rv) == 0);
        assertEquals(activity.getString(R.string.recipes_fav), shown(R.id.title_tv));
        // Back goes up one level at a time: from favourites to the Soups category, then to the
        // categories list.
        activity.findViewById(R.id.nav_back_btn).performClick();
        await(() -> count(R.id.recipes_rv) == 1
                && "Soups".equals(shown(R.id.title_tv)));
        activity.findViewById(R.id.nav_back_btn).performClick();
        await(() -> count(R.id.recycler_view) == 3);
    }

    @Test
    public void searchFindsARecipeByName() throws Exception {
        activity.findViewById(R.id.search_btn).performClick();
        await(() -> count(R.id.recipes_rv) == 4);
        EditText search = activity.findViewById(R.id.edit_search);
        assertEquals(View.VISIBLE, search.getVisibility());
        search.setText("fish");
        await(() -> count(R.id.recipes_rv) == 1);
        assertEquals("Baked fish with lemon", text(((RecyclerView) activity.findViewById(R.id.recipes_rv)).getChildAt(0), R.id.title));
    }

    @Test
    public void favouriteOnTheDetailIsSavedAndListedUnderFavourites() throws Exception {
        ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(1).performClick();
        // Only the first row of the second category is opened, so any non-empty list will do.
        await(() -> count(R.id.recipes_rv) >= 1);
        ((RecyclerView) activity.findViewById(R.id.recipes_rv)).getChildAt(0).performClick();
        // Runs the transaction at once, so the detail screen's views exist for the early taps
        // below.
        activity.getSupportFragmentManager().executePendingTransactions();
        // taps before the recipe has loaded do nothing
        activity.findViewById(R.id.favorite_fab).performClick();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_add_to_shop_list, 0);
        await(() -> ((TextView) activity.findViewById(R.id.name_tv)).getText().length() > 0);
        assertEquals("Baked fish with lemon", shown(R.id.name_tv));
        // The wait also covers the picture, so the favourite tap below comes after both the name
        // and the image are shown.
        await(() -> ((ImageView) activity.findViewById(R.id.recipe_img)).getDrawable() != null);
        activity.findViewById(R.id.favorite_fab).performClick();
        // Recipe 3 is the main-course recipe opened here. The mark reaches the database
        // asynchronously.
        await(() -> "1".equals(queryValue("SELECT isFavorite FROM Recipe WHERE id = 3")));
        // Two back presses leave the detail and then the category, returning to the categories
        // list.
        activity.onBackPressed();
        activity.onBackPressed();
        await(() -> count(R.id.recycler_view) == 3);
        activity.findViewById(R.id.favorite_rl).performClick();
        await(() -> count(R.id.recipes_rv) == 1);
        assertEquals(activity.getString(R.string.recipes_fav), shown(R.id.title_tv));
    }

    @Test
    @Config(qualifiers = "ru")
    public void addToShoppingListPutsTheIngredientsIntoTodaysList() throws Exception {
        openTheFishRecipe();
        assertEquals("Запечённая рыба с лимоном", shown(R.id.name_tv));
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_add_to_shop_list, 0);
        List<String> texts = new ArrayList<>();
        // Entries are read straight from DietManager under today's key, with each text trimmed.
        for (DietEntry entry : DietManager.getInstance().getDays().get(new MyDietDay())) {
            texts.add(entry.getText().trim());
        }
        // Under the ru qualifier the ingredients come out in Russian, one entry per ingredient and
        // in order.
        assertEquals("[филе трески 400 г, лимон 1/2 шт., соль, перец]", texts.toString());
        assertEquals(activity.getString(R.string.add_today), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the second category (main courses) and its one recipe. */
    private void openTheFishRecipe() throws Exception {
        ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(1).performClick();
        await(() -> count(R.id.recipes_rv) >= 1);
        ((RecyclerView) activity.findViewById(R.id.recipes_rv)).getChildAt(0).performClick();
        await(() -> activity.findViewById(R.id.name_tv) != null
                && ((TextView) activity.findViewById(R.id.name_tv)).getText().length() > 0);
    }

    private int count(int id) {
        // Runs pending fragment transactions so a list from a just-committed fragment is found. -1
        // stands for no list or no adapter yet, which no await condition accepts.
        activity.getSupportFragmentManager().executePendingTransactions();
        RecyclerView rv = activity.findViewById(id);
        return rv == null || rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    private String shown(int id) {
        // Searches for the id only inside the content frame, so a view with the same id elsewhere
        // in the window is not read.
        return text(activity.findViewById(MainActivity.contentFrameId), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
