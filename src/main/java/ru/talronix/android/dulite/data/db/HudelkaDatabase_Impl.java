/*
 * Implements the database by wiring Room's open helper. Its delegate creates, drops and validates
 * the five tables (diet_config, FluidIntake, Weight, Recipe, Category). On each open it enables
 * foreign keys, starts the invalidation tracker and forwards to registered callbacks. After a
 * migration, validateMigration compares the real schema with the expected one and stops the open
 * on any difference. clearAllTables empties every table in one transaction, then checkpoints and
 * compacts the file. Each DAO is created on first request and cached in a volatile field, so all
 * callers share one instance per DAO.
 */
package ru.talronix.android.dulite.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import ru.talronix.android.dulite.data.db.dao.CategoryDao;
import ru.talronix.android.dulite.data.db.dao.CategoryDaoImpl;
import ru.talronix.android.dulite.data.db.dao.FluidIntakeDao;
import ru.talronix.android.dulite.data.db.dao.FluidIntakeDaoImpl;
import ru.talronix.android.dulite.data.db.dao.RecipeDao;
import ru.talronix.android.dulite.data.db.dao.RecipeDaoImpl;
import ru.talronix.android.dulite.data.db.dao.WeightDao;
import ru.talronix.android.dulite.data.db.dao.WeightDaoImpl;

public final class HudelkaDatabase_Impl extends HudelkaDatabase {

    /**
     * Cached DAO instances, null until their getter first runs. Being volatile lets the unlocked
     * null check in each getter see an instance that another thread has published.
     */
    private volatile WeightDao weightDao;
    private volatile RecipeDao recipeDao;
    private volatile DietConfigDao dietDao;
    private volatile FluidIntakeDao fluidIntakeDao;
    private volatile CategoryDao categoryDao;


    /**
     * Builds the SQLite helper that Room opens the file through. The delegate below supplies the
     * schema callbacks. The first of the two hash strings after it must equal the identity hash
     * that createAllTables writes into room_master_table.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration)
    {
        // 3 is the schema version. Opening a file with a lower version makes Room run the
        // registered migrations and then validateMigration.
        RoomOpenHelper openHelperCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3)
        {

            @Override
            public void dropAllTables(SupportSQLiteDatabase db)
            {
                // Drops each of the five tables. IF EXISTS lets the remaining drops run when a
                // table is already missing, and the Recipe index is removed together with its
                // table.
                db.execSQL("DROP TABLE IF EXISTS `diet_config`");
                db.execSQL("DROP TABLE IF EXISTS `FluidIntake`");
                db.execSQL("DROP TABLE IF EXISTS `Weight`");
                db.execSQL("DROP TABLE IF EXISTS `Recipe`");
                db.execSQL("DROP TABLE IF EXISTS `Category`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db)
            {
                // Does nothing when mCallbacks is null. Otherwise it calls onCreate(db) on each entry in list
                // order.
                if (HudelkaDatabase_Impl.this.mCallbacks != null)
                {
                    int i = HudelkaDatabase_Impl.this.mCallbacks.size();
                    for (int j = 0; j < i; j++)
                    {
                        HudelkaDatabase_Impl.this.mCallbacks.get(j).onCreate(db);
                    }

                }
            }


            @Override
            public void createAllTables(SupportSQLiteDatabase db)
            {
                // Only the alter_, fix_ and stab_ columns allow NULL. The validation in validateMigration expects
                // exactly this.
                db.execSQL("CREATE TABLE IF NOT EXISTS `diet_config` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `age` INTEGER NOT NULL, `sex` INTEGER NOT NULL, `bodyHeight` REAL NOT NULL, `bodyWeight` REAL NOT NULL, `bmi` INTEGER NOT NULL, `perfectWeight` REAL NOT NULL, `startStage` INTEGER NOT NULL, `startDay` INTEGER NOT NULL, `alreadyLost` REAL NOT NULL, `attackDays` INTEGER NOT NULL, `alterationDays` INTEGER NOT NULL, `fixationDays` INTEGER NOT NULL, `startDate` INTEGER NOT NULL, `alter_typeOfDay` INTEGER, `alter_rhythm` INTEGER, `alter_dateStartPeriod` INTEGER, `fix_proteinDay` INTEGER, `fix_celebratingDinner1` INTEGER, `fix_celebratingDinner2` INTEGER, `stab_proteinDay` INTEGER)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `FluidIntake` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `intakeTime` INTEGER NOT NULL, `intakeVolume` INTEGER NOT NULL, `fluidType` INTEGER NOT NULL)");
                // Weight is keyed by date alone, so the table holds at most one row per distinct
                // date value.
                db.execSQL("CREATE TABLE IF NOT EXISTS `Weight` (`date` INTEGER NOT NULL, `weightValue` REAL NOT NULL, PRIMARY KEY(`date`))");
                // Recipe ids are not generated, so each row must bring its own id. Once foreign
                // keys are on (see onOpen), category must match an existing Category id. Recipe
                // can be created before Category because SQLite resolves the reference only when
                // rows are checked.
                db.execSQL("CREATE TABLE IF NOT EXISTS `Recipe` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `ingredients` TEXT NOT NULL, `img` TEXT NOT NULL, `category` INTEGER NOT NULL, `strictLevel` INTEGER NOT NULL, `nameEn` TEXT NOT NULL, `ingredientsEn` TEXT NOT NULL, `descriptionEn` TEXT NOT NULL, `description` TEXT NOT NULL, `isFavorite` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`category`) REFERENCES `Category`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
                // Non-unique index on the foreign key column, which is the index validateMigration
                // expects to find.
                db.execSQL("CREATE  INDEX `index_Recipe_category` ON `Recipe` (`category`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `Category` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `nameEn` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // Stores the schema identity hash in one fixed row, and INSERT OR REPLACE keeps it
                // at a single row when rewritten. The value must match the first hash passed to
                // RoomOpenHelper.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"4ccf6340f91d0b2b3d854093221abc9f\")");
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db)
            {
                // Keeps the opened connection for the rest of Room to use before anything else
                // runs on it.
                HudelkaDatabase_Impl.this.mDatabase = db;
                // SQLite starts each connection with foreign keys off, so this runs on every open.
                // Without it, Recipe.category would not be enforced.
                db.execSQL("PRAGMA foreign_keys = ON");
                // Sets up change tracking on this connection for the tables listed in
                // createInvalidationTracker.
                HudelkaDatabase_Impl.this.internalInitInvalidationTracker(db);
                // User callbacks run last, once foreign keys and tracking are in place.
                if (HudelkaDatabase_Impl.this.mCallbacks != null)
                {
                    int i = HudelkaDatabase_Impl.this.mCallbacks.size();
                    for (int j = 0; j < i; j++)
                    {
                        HudelkaDatabase_Impl.this.mCallbacks.get(j).onOpen(db);
                    }

                }
            }


            // For each table it builds the expected TableInfo and compares it with TableInfo.read
            // on the live file, in the order diet_config, FluidIntake, Weight, Recipe, Category.
            // The first mismatch throws IllegalStateException with both descriptions. Example: if
            // a migration created stab_proteinDay as NOT NULL, the read column has notNull true
            // while the expected one has false, so the TableInfo values differ and opening fails.
            @Override
            protected void validateMigration(SupportSQLiteDatabase db)
            {
                HashMap dietConfigColumns = new HashMap(21);
                // Each Column takes name, type affinity, notNull and primary key position.
                // Position 1 marks the single key column and 0 the rest. The map capacity matches
                // the column count, 21 here.
                dietConfigColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                dietConfigColumns.put("age", new TableInfo.Column("age", "INTEGER", true, 0));
                dietConfigColumns.put("sex", new TableInfo.Column("sex", "INTEGER", true, 0));
                dietConfigColumns.put("bodyHeight", new TableInfo.Column("bodyHeight", "REAL", true, 0));
                dietConfigColumns.put("bodyWeight", new TableInfo.Column("bodyWeight", "REAL", true, 0));
                dietConfigColumns.put("bmi", new TableInfo.Column("bmi", "INTEGER", true, 0));
                dietConfigColumns.put("perfectWeight", new TableInfo.Column("perfectWeight", "REAL", true, 0));
                dietConfigColumns.put("startStage", new TableInfo.Column("startStage", "INTEGER", true, 0));
                dietConfigColumns.put("startDay", new TableInfo.Column("startDay", "INTEGER", true, 0));
                dietConfigColumns.put("alreadyLost", new TableInfo.Column("alreadyLost", "REAL", true, 0));
                dietConfigColumns.put("attackDays", new TableInfo.Column("attackDays", "INTEGER", true, 0));
                dietConfigColumns.put("alterationDays", new TableInfo.Column("alterationDays", "INTEGER", true, 0));
                dietConfigColumns.put("fixationDays", new TableInfo.Column("fixationDays", "INTEGER", true, 0));
                dietConfigColumns.put("startDate", new TableInfo.Column("startDate", "INTEGER", true, 0));
                dietConfigColumns.put("alter_typeOfDay", new TableInfo.Column("alter_typeOfDay", "INTEGER", false, 0));
                dietConfigColumns.put("alter_rhythm", new TableInfo.Column("alter_rhythm", "INTEGER", false, 0));
                dietConfigColumns.put("alter_dateStartPeriod", new TableInfo.Column("alter_dateStartPeriod", "INTEGER", false, 0));
                dietConfigColumns.put("fix_proteinDay", new TableInfo.Column("fix_proteinDay", "INTEGER", false, 0));
                dietConfigColumns.put("fix_celebratingDinner1", new TableInfo.Column("fix_celebratingDinner1", "INTEGER", false, 0));
                dietConfigColumns.put("fix_celebratingDinner2", new TableInfo.Column("fix_celebratingDinner2", "INTEGER", false, 0));
                dietConfigColumns.put("stab_proteinDay", new TableInfo.Column("stab_proteinDay", "INTEGER", false, 0));
                HashSet dietConfigForeignKeys = new HashSet(0);
                HashSet dietConfigIndices = new HashSet(0);
                TableInfo dietConfigInfo = new TableInfo("diet_config", dietConfigColumns, dietConfigForeignKeys, dietConfigIndices);
                TableInfo dietConfigExisting = TableInfo.read(db, "diet_config");
                if (!dietConfigInfo.equals(dietConfigExisting)) {
                    throw new IllegalStateException((new StringBuilder()).append("Migration didn't properly handle diet_config(ru.talronix.android.dulite.beans.DietConfiguration).\n Expected:\n").append(dietConfigInfo).append("\n").append(" Found:\n").append(dietConfigExisting).toString());
                }
                HashMap fluidIntakeColumns = new HashMap(4);
                fluidIntakeColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                fluidIntakeColumns.put("intakeTime", new TableInfo.Column("intakeTime", "INTEGER", true, 0));
                fluidIntakeColumns.put("intakeVolume", new TableInfo.Column("intakeVolume", "INTEGER", true, 0));
                fluidIntakeColumns.put("fluidType", new TableInfo.Column("fluidType", "INTEGER", true, 0));
                HashSet fluidIntakeForeignKeys = new HashSet(0);
                HashSet fluidIntakeIndices = new HashSet(0);
                TableInfo fluidIntakeInfo = new TableInfo("FluidIntake", fluidIntakeColumns, fluidIntakeForeignKeys, fluidIntakeIndices);
                TableInfo fluidIntakeExisting = TableInfo.read(db, "FluidIntake");
                if (!fluidIntakeInfo.equals(fluidIntakeExisting)) {
                    throw new IllegalStateException((new StringBuilder()).append("Migration didn't properly handle FluidIntake(ru.talronix.android.dulite.data.db.entity.FluidIntake).\n Expected:\n").append(fluidIntakeInfo).append("\n").append(" Found:\n").append(fluidIntakeExisting).toString());
                }
                HashMap weightColumns = new HashMap(2);
                // Weight's primary key is date, so date carries position 1 instead of an id
                // column.
                weightColumns.put("date", new TableInfo.Column("date", "INTEGER", true, 1));
                weightColumns.put("weightValue", new TableInfo.Column("weightValue", "REAL", true, 0));
                HashSet weightForeignKeys = new HashSet(0);
                HashSet weightIndices = new HashSet(0);
                TableInfo weightInfo = new TableInfo("Weight", weightColumns, weightForeignKeys, weightIndices);
                TableInfo weightExisting = TableInfo.read(db, "Weight");
                if (!weightInfo.equals(weightExisting)) {
                    throw new IllegalStateException((new StringBuilder()).append("Migration didn't properly handle Weight(ru.talronix.android.dulite.data.db.entity.Weight).\n Expected:\n").append(weightInfo).append("\n").append(" Found:\n").append(weightExisting).toString());
                }
                HashMap recipeColumns = new HashMap(11);
                recipeColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                recipeColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0));
                recipeColumns.put("ingredients", new TableInfo.Column("ingredients", "TEXT", true, 0));
                recipeColumns.put("img", new TableInfo.Column("img", "TEXT", true, 0));
                recipeColumns.put("category", new TableInfo.Column("category", "INTEGER", true, 0));
                recipeColumns.put("strictLevel", new TableInfo.Column("strictLevel", "INTEGER", true, 0));
                recipeColumns.put("nameEn", new TableInfo.Column("nameEn", "TEXT", true, 0));
                recipeColumns.put("ingredientsEn", new TableInfo.Column("ingredientsEn", "TEXT", true, 0));
                recipeColumns.put("descriptionEn", new TableInfo.Column("descriptionEn", "TEXT", true, 0));
                recipeColumns.put("description", new TableInfo.Column("description", "TEXT", true, 0));
                recipeColumns.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", true, 0));
                HashSet recipeForeignKeys = new HashSet(1);
                // Expected foreign key: Recipe.category references Category.id with NO ACTION on
                // update and on delete. A migration that uses another action or drops the key
                // fails the check.
                recipeForeignKeys.add(new TableInfo.ForeignKey("Category", "NO ACTION", "NO ACTION", Arrays.asList(new String[] {
                    "category"
                }), Arrays.asList(new String[] {
                    "id"
                })));
                HashSet recipeIndices = new HashSet(1);
                // false requires the index to be non-unique, matching the one created in
                // createAllTables.
                recipeIndices.add(new TableInfo.Index("index_Recipe_category", false, Arrays.asList(new String[] {
                    "category"
                })));
                TableInfo recipeInfo = new TableInfo("Recipe", recipeColumns, recipeForeignKeys, recipeIndices);
                TableInfo recipeExisting = TableInfo.read(db, "Recipe");
                if (!recipeInfo.equals(recipeExisting)) {
                    throw new IllegalStateException((new StringBuilder()).append("Migration didn't properly handle Recipe(ru.talronix.android.dulite.data.db.entity.Recipe).\n Expected:\n").append(recipeInfo).append("\n").append(" Found:\n").append(recipeExisting).toString());
                }
                HashMap categoryColumns = new HashMap(3);
                categoryColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                categoryColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0));
                categoryColumns.put("nameEn", new TableInfo.Column("nameEn", "TEXT", true, 0));
                HashSet categoryForeignKeys = new HashSet(0);
                HashSet categoryIndices = new HashSet(0);
                TableInfo categoryInfo = new TableInfo("Category", categoryColumns, categoryForeignKeys, categoryIndices);
                TableInfo categoryExisting = TableInfo.read(db, "Category");
                if (!categoryInfo.equals(categoryExisting)) {
                    throw new IllegalStateException((new StringBuilder()).append("Migration didn't properly handle Category(ru.talronix.android.dulite.data.db.entity.Category).\n Expected:\n").append(categoryInfo).append("\n").append(" Found:\n").append(categoryExisting).toString());
                }
            }


        }, "4ccf6340f91d0b2b3d854093221abc9f", "ae36d02762ff82b62b5858442b566419");
        // The helper gets the database name from Room's configuration and the callback above. It
        // is then created through the configured factory, which decides how SQLite is actually
        // opened.
        SupportSQLiteOpenHelper.Configuration helperConfiguration = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelperCallback).build();
        return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Lists the five tables whose changes are tracked, spelled exactly as in createAllTables.
        return new InvalidationTracker(this, "diet_config", "FluidIntake", "Weight", "Recipe", "Category");
    }

    /**
     * Deletes every row of the five tables in one transaction. Recipe references Category, so the
     * foreign key check is deferred to the commit (or switched off where deferring is not
     * supported).
     */
    @Override
    public void clearAllTables() {
        // Room's main-thread guard runs before any SQL is issued.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        // Deferred foreign keys are used on API 21 and above. Below that, the check is switched
        // off for the duration instead.
        boolean supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
        try {
            if (!supportsDeferForeignKeys) {
                db.execSQL("PRAGMA foreign_keys = FALSE");
            }
            super.beginTransaction();
            if (supportsDeferForeignKeys) {
                // defer_foreign_keys lasts only for the current transaction, so it is set after
                // beginTransaction. The Recipe-to-Category check then happens once at commit, when
                // both tables are already empty.
                db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            }
            db.execSQL("DELETE FROM `diet_config`");
            db.execSQL("DELETE FROM `FluidIntake`");
            db.execSQL("DELETE FROM `Weight`");
            db.execSQL("DELETE FROM `Recipe`");
            db.execSQL("DELETE FROM `Category`");
            // Without this flag, endTransaction rolls back every delete, which is what happens
            // when any statement above throws.
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            if (!supportsDeferForeignKeys) {
                // Turns the check back on after it was switched off above on older platforms.
                db.execSQL("PRAGMA foreign_keys = TRUE");
            }
            // Forces the write-ahead log into the main file. The cursor is closed at once because
            // only the side effect matters.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while a caller still holds
            // an outer one. When it runs, it shrinks the file after the deletes.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }


    /**
     * Double-checked lazy creation. The unlocked read returns the cached DAO without locking. The
     * second null check under the lock makes two racing threads create only one instance, and the
     * other four getters follow the same pattern.
     */
    @Override
    public DietConfigDao dietDao() {
        if (dietDao != null) {
            return dietDao;
        }
        synchronized (this) {
            if (dietDao == null) {
                dietDao = new DietConfigDaoImpl(this);
            }
            return dietDao;
        }
    }


    /**
     * Same lazy pattern as dietDao, creating FluidIntakeDaoImpl once.
     */
    @Override
    public FluidIntakeDao fluidIntakeDao() {
        if (fluidIntakeDao != null) {
            return fluidIntakeDao;
        }
        synchronized (this) {
            if (fluidIntakeDao == null) {
                fluidIntakeDao = new FluidIntakeDaoImpl(this);
            }
            return fluidIntakeDao;
        }
    }


    /**
     * Same lazy pattern as dietDao, creating WeightDaoImpl once.
     */
    @Override
    public WeightDao weightDao() {
        if (weightDao != null) {
            return weightDao;
        }
        synchronized (this) {
            if (weightDao == null) {
                weightDao = new WeightDaoImpl(this);
            }
            return weightDao;
        }
    }


    /**
     * Same lazy pattern as dietDao, creating RecipeDaoImpl once.
     */
    @Override
    public RecipeDao recipeDao() {
        if (recipeDao != null) {
            return recipeDao;
        }
        synchronized (this) {
            if (recipeDao == null) {
                recipeDao = new RecipeDaoImpl(this);
            }
            return recipeDao;
        }
    }


    /**
     * Same lazy pattern as dietDao, creating CategoryDaoImpl once.
     */
    @Override
    public CategoryDao categoryDao() {
        if (categoryDao != null) {
            return categoryDao;
        }
        synchronized (this) {
            if (categoryDao == null) {
                categoryDao = new CategoryDaoImpl(this);
            }
            return categoryDao;
        }
    }
}
