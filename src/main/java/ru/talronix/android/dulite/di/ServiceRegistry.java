/*
 * Holds the app's shared services in a static map keyed by class. init(Context) builds the Room
 * database with its two migrations, constructs the repositories, clock, walk timer, state store,
 * view model factory and scheduler, and registers them. Lookups by Java Class or Kotlin KClass
 * only read that map, so init must run before any get. Before init, or for a class never
 * registered, get returns null. The single database instance is shared by every repository built
 * here.
 */
package ru.talronix.android.dulite.di;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;

import java.util.concurrent.ConcurrentHashMap;

import ru.talronix.android.dulite.AppStore;
import ru.talronix.android.dulite.Clock;
import ru.talronix.android.dulite.DietStatePersister;
import ru.talronix.android.dulite.DietStateStore;
import ru.talronix.android.dulite.PreferencesDietStateStore;
import ru.talronix.android.dulite.SystemClock;
import ru.talronix.android.dulite.data.db.DatabaseMigrations;
import ru.talronix.android.dulite.data.db.HudelkaDatabase;
import ru.talronix.android.dulite.data.db.daoimpl.FluidIntakeRepository;
import ru.talronix.android.dulite.data.db.daoimpl.RecipeRepository;
import ru.talronix.android.dulite.data.db.daoimpl.RecipeRepositoryImpl;
import ru.talronix.android.dulite.data.db.daoimpl.WeightRepository;
import ru.talronix.android.dulite.data.db.daoimpl.WeightRepositoryImpl;
import ru.talronix.android.dulite.data.repository.DietConfigRepository;
import ru.talronix.android.dulite.data.repository.DietConfigRepositoryImpl;
import ru.talronix.android.dulite.dietwalk.DietScheduler;
import ru.talronix.android.dulite.dietwalk.DietSchedulerImpl;
import ru.talronix.android.dulite.dietwalk.WalkTimerControl;
import ru.talronix.android.dulite.dietwalk.WalkTimerControlImpl;
import ru.talronix.android.dulite.diet.StartDietViewModelFactory;

public final class ServiceRegistry {

    /**
     * Single instance for object-style access. All state is static, so the instance carries no
     * data of its own.
     */
    public static final ServiceRegistry INSTANCE = new ServiceRegistry();

    private ServiceRegistry() {
    }

    /**
     * Keys are the types callers ask for, not the concrete classes; for example, the
     * DietStateStore is stored under AppStore. ConcurrentHashMap allows lookups from any thread.
     */
    private static final ConcurrentHashMap<Class<?>, Object> services = new ConcurrentHashMap();


    /**
     * Converts the KClass to its Java Class and delegates to get(Class).
     */
    public static <T> T getByKClass(KClass<T> kClass) {
        Intrinsics.checkParameterIsNotNull(kClass, "clazz");
        return get(JvmClassMappingKt.getJavaClass(kClass));
    }


    /**
     * Kotlin callers pass X::class; same lookup as getByKClass.
     */
    public static <T> T get(KClass<T> kClass) {
        return getByKClass(kClass);
    }


    /**
     * Returns the object init stored under exactly this class. A subtype or supertype key does not
     * match and yields null.
     */
    public static <T> T get(Class<T> cls) {
        Intrinsics.checkParameterIsNotNull(cls, "clazz");
        return (T) services.get(cls);
    }


    /**
     * Calling init again builds a new database object and replaces each entry, since put
     * overwrites existing keys.
     */
    public static void init(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Migrations 1 to 2 and 2 to 3 bring older files up to version 3, the version the database
        // expects.
        RoomDatabase build = Room.databaseBuilder(context, HudelkaDatabase.class, "hudelka.db").addMigrations(DatabaseMigrations.getMigration1To2(), DatabaseMigrations.getMigration2To3()).build();
        Intrinsics.checkExpressionValueIsNotNull(build, "Room.databaseBuilder(con\u20262_3)\n            .build()");
        HudelkaDatabase hudelkaDatabase = (HudelkaDatabase) build;
        DietConfigRepositoryImpl dietConfigRepository = new DietConfigRepositoryImpl(hudelkaDatabase);
        SystemClock systemClock = new SystemClock();
        WalkTimerControlImpl walkTimerControl = new WalkTimerControlImpl(context);
        WeightRepositoryImpl weightRepository = new WeightRepositoryImpl(hudelkaDatabase);
        RecipeRepositoryImpl recipeRepository = new RecipeRepositoryImpl(hudelkaDatabase);
        Clock clock = (Clock) systemClock;
        DietConfigRepository configRepository = (DietConfigRepository) dietConfigRepository;
        // The state store gets a preferences-backed persister plus the diet config repository,
        // walk timer, clock and weight repository. The same clock instance goes to the persister
        // and to the scheduler below.
        DietStateStore appStore = new DietStateStore((DietStatePersister) new PreferencesDietStateStore(context,
                clock), configRepository,
                (WalkTimerControl) walkTimerControl,
                clock,
                (WeightRepository) weightRepository);
        // Registration starts only after the database, repositories and state store are built. If
        // one of those constructors throws on a first call, the map stays empty.
        services.put(HudelkaDatabase.class, hudelkaDatabase);
        services.put(DietConfigRepository.class, dietConfigRepository);
        services.put(AppStore.class, appStore);
        services.put(FluidIntakeRepository.class, new FluidIntakeRepository(hudelkaDatabase));
        services.put(WeightRepository.class, weightRepository);
        services.put(RecipeRepository.class, recipeRepository);
        AppStore store = (AppStore) appStore;
        // The view model factory and the scheduler receive the state store typed as AppStore, the
        // same object registered above.
        services.put(StartDietViewModelFactory.class, new StartDietViewModelFactory(hudelkaDatabase, store));
        services.put(DietScheduler.class, new DietSchedulerImpl(configRepository, clock, store));
    }

}
