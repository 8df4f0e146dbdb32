/*
 * Startup for the app process: installs multidex, enables crash reporting, reads the locale,
 * initialises the service registry, then restores saved settings into the shared DietManager
 * singleton on the main thread. Four one-time migrations move older SharedPreferences data (diet
 * config, water history, weight history, recipe favourites) into repositories; each is handed to
 * the RxJava io scheduler, so they may overlap one another and the remaining restore calls. The
 * recipe migration is guarded by a boolean preference. The water and weight migrations are guarded
 * by blanking their stored string once done.
 */
package ru.talronix.android.dulite;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import io.fabric.sdk.android.Fabric;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;
import kotlin.collections.CollectionsKt;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import ru.talronix.android.dulite.beans.ListRecipes;
import ru.talronix.android.dulite.beans.OldRecipe;
import ru.talronix.android.dulite.data.db.daoimpl.FluidIntakeRepository;
import ru.talronix.android.dulite.data.db.daoimpl.RecipeRepository;
import ru.talronix.android.dulite.data.db.daoimpl.WeightRepository;
import ru.talronix.android.dulite.data.db.entity.FluidIntake;
import ru.talronix.android.dulite.data.db.entity.Recipe;
import ru.talronix.android.dulite.di.ServiceRegistry;
import ru.talronix.android.dulite.model.DietManager;
import ru.talronix.android.dulite.model.MyDietDay;
import ru.talronix.android.dulite.screen.BaseActivity;

public class MainApplication extends Application {

    /**
     * Assigned in onCreate before migrateRecipes is scheduled; convertRecipe uses it to search
     * recipe names in the app language.
     */
    private Locale locale;
    /**
     * The same singleton instance that the SettingsHelper restore calls in onCreate fill.
     */
    private final DietManager dietModel = DietManager.getInstance();

    private void migrateDietConfig() {
        SettingsHelper.restoreDietConfig(getApplicationContext());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so classes in secondary dex files can be loaded by the
        // startup code.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before the migrations are scheduled, because their error paths log through
        // CrashlyticsCore.getInstance().
        Crashlytics crashlyticsKit = new Crashlytics.Builder()
                .core(new CrashlyticsCore.Builder()
                        .disabled(false)
                        .build())
                .build();
        Fabric.with(this, crashlyticsKit);
        locale = ViewUtils.getLocale(this);
        // Must precede the scheduled migrations, which look up their repositories through this
        // registry.
        ServiceRegistry.INSTANCE.init(this);

        Schedulers.io().scheduleDirect(this::migrateDietConfig);
        SettingsHelper.loadShoppingProducts(getApplicationContext(), dietModel);
        dietModel.setTask(SettingsHelper.loadWalkNotifySettings(getApplicationContext()));
        SettingsHelper.restoreMorningNotification(getApplicationContext(), dietModel);
        SettingsHelper.loadProductFilter(getApplicationContext(), dietModel);
        SettingsHelper.loadWaterNotify(getApplicationContext());
        Schedulers.io().scheduleDirect(this::migrateWaterHistory);
        Schedulers.io().scheduleDirect(this::migrateWeightHistory);
        Schedulers.io().scheduleDirect(this::migrateRecipes);
        SettingsHelper.restoreFirstLaunched(getApplicationContext(), dietModel);
        SettingsHelper.restoreValidTrial(getApplicationContext(), dietModel);
        SettingsHelper.restoreHudelkaAppWeight(getApplicationContext(), dietModel);
        SettingsHelper.restoreMorningTrialTime(getApplicationContext(), this.dietModel);
        SettingsHelper.restoreRate(getApplicationContext(), dietModel);
        SettingsHelper.restoreNotificationSelected(getApplicationContext(), dietModel);
    }

    @SuppressLint("CheckResult")
    private void migrateRecipes() {
        SharedPreferences preferences = BaseActivity.getPreferences(this);
        // Once the flag is set, later launches skip the asset import. An IOException leaves it
        // unset, so the import is tried again next launch.
        if (!preferences.getBoolean("recipes_migration", false)) {
            try {
                final RecipeRepository repository = ServiceRegistry.INSTANCE.get(RecipeRepository.class);
                final InputStreamReader reader = new InputStreamReader(getAssets().open("json/recipes.json"));
                final ListRecipes listRecipes = new Gson().fromJson(reader, ListRecipes.class);
                reader.close();
                // Categories are saved before the recipes that belong to them.
                repository.saveCategories(listRecipes.getCategories());
                repository.saveRecipes(listRecipes.getRecipes());
                // Set before the favourites step, so a failure while matching favourites does not
                // repeat the import.
                preferences.edit().putBoolean("recipes_migration", true).apply();
                // Each old favourite becomes a Flowable of recipes whose name matches it. zip
                // pairs their first emissions into one Object[], and take(1) stops after that
                // array. With no saved favourites, zip over zero sources completes without
                // emitting, so saveRecipes is not called.
                Flowable.zip(CollectionsKt.map(SettingsHelper.restoreFavorites(getApplicationContext()),
                        (recipe) -> convertRecipe(repository, recipe)), MainApplication::passThrough).take(1L)
                        .subscribe(list -> saveRecipes(repository, list));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Zipper that returns the array unchanged, so saveRecipes gets one List per favourite, in
     * favourite order.
     */
    private static Object[] passThrough(Object[] values) {
        return values;
    }

    /**
     * Each element is a List of Recipe, skipped when empty. Only the first match is kept, and it is
     * saved again with every field copied and the final flag set to true.
     */
    private static void saveRecipes(RecipeRepository repository, Object[] list) {
        for (Object objects : list) {
            // An empty list means no recipe in the imported data matched that favourite's name.
            if (((List<?>) objects).isEmpty()) {
                continue;
            }
            Recipe recipe = (Recipe) ((List<?>) objects).get(0);
            repository.saveRecipe(recipe.copy(recipe.getId(), recipe.getName(), recipe.getIngredients(),
                    recipe.getImg(), recipe.getCategory(), recipe.getStrictLevel(),
                    recipe.getNameEn(), recipe.getIngredientsEn(), recipe.getDescriptionEn(), recipe.getDescription(), true));
        }
    }

    /**
     * Matching is by name only, in the current locale. An old favourite whose name matches two
     * recipes keeps only the first one returned.
     */
    private Flowable<List<Recipe>> convertRecipe(RecipeRepository repository, OldRecipe oldRecipe) {
        return repository.searchRecipes(oldRecipe.getName(), locale);
    }

    private void migrateWaterHistory() {
        SharedPreferences preferences = getSharedPreferences("WATER", 4);
        String water = preferences.getString("WATER", "");
        // An empty string means nothing was stored, or the data was already migrated and blanked
        // below.
        if (water.length() > 0) {
            // Map keys are stored as day strings. The deserializer turns each one into a MyDietDay
            // through parseDefault.
            Gson gson = new GsonBuilder().registerTypeAdapter(MyDietDay.class,
                    (JsonDeserializer<MyDietDay>) (json, typeOfT, context) -> parseWaterDay(json, typeOfT, context)).create();
            Type type = new TypeToken<Map<MyDietDay, Integer>>() {}.getType();
            // Starts as an empty map, so the finally block still has entries to walk when parsing
            // throws.
            Map<MyDietDay, Integer> dtoMap = new TreeMap<>();
            try {
                dtoMap = gson.fromJson(water, type);
            } catch (Exception ex) {
                CrashlyticsCore.getInstance().log(Log.ERROR, "MainApplication", "restoreWaterHistory() Gson error");
            } finally {
                // When nothing was parsed, one entry for a new MyDietDay with amount 0 is written,
                // so the repository always receives at least one intake row.
                if (dtoMap.isEmpty()) {
                    dtoMap.put(new MyDietDay(), 0);
                }
                for (Map.Entry<MyDietDay, Integer> entry : dtoMap.entrySet()) {
                    MyDietDay myDietDay = entry.getKey();
                    Integer result = entry.getValue();
                    // The id is 0L and the last field is 0. Only the day's time and the stored
                    // amount come from the old data.
                    FluidIntake fluidIntake = new FluidIntake(0L, myDietDay.getTime(), result, 0);
                    ServiceRegistry.INSTANCE.get(FluidIntakeRepository.class).saveIntake(fluidIntake);
                }
            }
            // Runs even after a parse error, because the catch swallows it. The next launch then
            // finds an empty string and skips.
            SharedPreferences.Editor editor = getSharedPreferences("WATER", 4).edit();
            editor.putString("WATER", "");
            editor.apply();
        }
    }

    /**
     * Gson key adapter for water history: the key's JSON string is parsed by
     * MyDietDay.parseDefault; typeOfT and context are not used.
     */
    private static MyDietDay parseWaterDay(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return MyDietDay.parseDefault(json.getAsString());
    }

    /**
     * Same parsing as parseWaterDay, registered separately for the weight history map.
     */
    private static MyDietDay parseWeightDay(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return MyDietDay.parseDefault(json.getAsString());
    }

    /**
     * Unlike the water migration, this blanks the key on every call, even when it was already
     * empty. If parsing fails, the error is logged and the old history is still cleared.
     */
    private void migrateWeightHistory() {
        String weightM = BaseActivity.getPreferences(this).getString("WEIGHT_HISTORY", "");

        if (weightM.length() > 0) {
            Gson gson = new GsonBuilder().registerTypeAdapter(MyDietDay.class, (JsonDeserializer<MyDietDay>) (json, typeOfT, context) -> parseWeightDay(json, typeOfT, context)).create();
            Type type = new TypeToken<Map<MyDietDay, Double>>() {}.getType();
            try {
                Map<MyDietDay, Double> m = gson.fromJson(weightM, type);
                // The whole parsed map is handed to the repository in one call.
                ServiceRegistry.INSTANCE.get(WeightRepository.class).saveWeightHistory(m);
            } catch (Exception ex) {
                CrashlyticsCore.getInstance().log(Log.ERROR, "MainApplication", "restoreWeightHistory() Gson error");
            }
        }
        SharedPreferences.Editor editor = BaseActivity.getEditor(this);
        editor.putString("WEIGHT_HISTORY", "");
        editor.apply();
    }
}
