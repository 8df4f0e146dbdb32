/*
 * Checks the recipe import that the app runs at its start, using an application subclass that
 * first writes a legacy favourites list to the preferences. The first start must give 3 categories
 * and 4 recipes, mark only the legacy name that still matches, and set the recipes_migration flag.
 * A second start, with the IO scheduler forced onto one thread, must leave the user's edit to a
 * recipe in place.
 */
package ru.talronix.android.dulite;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import ru.talronix.android.dulite.data.db.HudelkaDatabase;
import ru.talronix.android.dulite.di.ServiceRegistry;
import ru.talronix.android.dulite.screen.BaseActivity;

import static org.junit.Assert.assertEquals;
import static ru.talronix.android.dulite.TestSupport.await;
import static ru.talronix.android.dulite.TestSupport.inBackground;
import static ru.talronix.android.dulite.TestSupport.queryValue;

/** J1 (g): the app's start imports the recipe asset once and carries the legacy favourites over. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RecipeImportTest.LegacyFavouritesApp.class)
public class RecipeImportTest {

    /** An old version's favourites, kept by name; the first matches no recipe any more. */
    public static class LegacyFavouritesApp extends MainApplication {
        @Override
        public void onCreate() {
            // Committed before super.onCreate, so the import that the real onCreate starts already
            // sees the legacy list.
            BaseActivity.getEditor(this).putString("FAVORITE", "[{\"name\":\"Old salad\"},{\"name\":\"Baked fish\"}]").commit();
            super.onCreate();
        }
    }

    @Test
    public void importRunsOnceAndReMarksTheLegacyFavourite() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The import runs in the background, so the test waits until recipe 3 carries the
        // favourite mark before checking anything else.
        await(() -> "1".equals(queryValue("SELECT isFavorite FROM Recipe WHERE id = 3")));
        assertEquals("3|4", queryValue("SELECT (SELECT COUNT(*) FROM Category) || '|' || COUNT(*) FROM Recipe"));
        // A sum of 1 shows that "Old salad", which matches no recipe, marked nothing.
        assertEquals("1", queryValue("SELECT SUM(isFavorite) FROM Recipe"));
        assertEquals(true, BaseActivity.getPreferences(app).getBoolean("recipes_migration", false));

        // The user drops a recipe's favourite mark; a second start must not bring the asset back over it.
        inBackground(() -> {
            // Clears recipe 1's mark and renames it directly in the database, off the main thread.
            ServiceRegistry.get(HudelkaDatabase.class).getOpenHelper().getWritableDatabase()
                    .execSQL("UPDATE Recipe SET isFavorite = 0, name = 'Мой суп' WHERE id = 1");
            return null;
        });
        // A single-thread executor runs tasks in submission order. With the IO scheduler routed to
        // it, the empty task submitted after onCreate finishes only after any IO work the second
        // start queued.
        ExecutorService io = Executors.newSingleThreadExecutor();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(io));
        try {
            app.onCreate();
            io.submit(() -> null).get();
        } finally {
            // Cleared in finally even if onCreate throws, so later tests get the normal IO
            // scheduler back.
            RxJavaPlugins.setIoSchedulerHandler(null);
            io.shutdown();
        }
        // The kept name and the unchanged count of 4 show that the second start did not import the
        // asset again.
        assertEquals("Мой суп|4", queryValue("SELECT (SELECT name FROM Recipe WHERE id = 1) || '|' || COUNT(*) FROM Recipe"));
    }
}
