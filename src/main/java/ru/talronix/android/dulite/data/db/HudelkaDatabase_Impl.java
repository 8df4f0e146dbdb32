package ru.talronix.android.dulite.data.db;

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

/**
 * Database at schema version 3 with five tables. Each DAO is created at most once per database
 * instance.
 */
public final class HudelkaDatabase_Impl extends HudelkaDatabase {

    /**
     * These fields are volatile so the unlocked null check in each accessor sees a DAO that is
     * fully constructed.
     */
    private volatile WeightDao weightDao;
    private volatile RecipeDao recipeDao;
    private volatile DietConfigDao dietDao;
    private volatile FluidIntakeDao fluidIntakeDao;
    private volatile CategoryDao categoryDao;


    @Override
    protected androidx.l.a.c_2 b(androidx.k.a_2 configuration)
    {
        // The 3 matches the target of the last migration registered in ServiceRegistry.init.
        androidx.k.g openHelperCallback = new androidx.k.g(configuration, new androidx.k.g.a_2(3)
        {

            @Override
            public void a(androidx.l.a.b_2 db)
            {
                // Drops all five tables, and every row in them is lost. Recipe is dropped before
                // Category, which Recipe references.
                db.c("DROP TABLE IF EXISTS `diet_config`");
                db.c("DROP TABLE IF EXISTS `FluidIntake`");
                db.c("DROP TABLE IF EXISTS `Weight`");
                db.c("DROP TABLE IF EXISTS `Recipe`");
                db.c("DROP TABLE IF EXISTS `Category`");
            }

            @Override
            protected void d(androidx.l.a.b_2 db)
            {
                // Does nothing when c is null. Otherwise it calls a(db) on each entry in list
                // order.
                if (HudelkaDatabase_Impl.this.c != null)
                {
                    int i = HudelkaDatabase_Impl.this.c.size();
                    for (int j = 0; j < i; j++)
                    {
                        ((androidx.k.e_2.b_2) HudelkaDatabase_Impl.this.c.get(j)).a(db);
                    }

                }
            }


            @Override
            public void b(androidx.l.a.b_2 db)
            {
                // Only the alter_, fix_ and stab_ columns allow NULL. The validation in e expects
                // exactly this.
                db.c("CREATE TABLE IF NOT EXISTS `diet_config` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `age` INTEGER NOT NULL, `sex` INTEGER NOT NULL, `bodyHeight` REAL NOT NULL, `bodyWeight` REAL NOT NULL, `bmi` INTEGER NOT NULL, `perfectWeight` REAL NOT NULL, `startStage` INTEGER NOT NULL, `startDay` INTEGER NOT NULL, `alreadyLost` REAL NOT NULL, `attackDays` INTEGER NOT NULL, `alterationDays` INTEGER NOT NULL, `fixationDays` INTEGER NOT NULL, `startDate` INTEGER NOT NULL, `alter_typeOfDay` INTEGER, `alter_rhythm` INTEGER, `alter_dateStartPeriod` INTEGER, `fix_proteinDay` INTEGER, `fix_celebratingDinner1` INTEGER, `fix_celebratingDinner2` INTEGER, `stab_proteinDay` INTEGER)");
                db.c("CREATE TABLE IF NOT EXISTS `FluidIntake` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `intakeTime` INTEGER NOT NULL, `intakeVolume` INTEGER NOT NULL, `fluidType` INTEGER NOT NULL)");
                // The date column is the primary key, so there is at most one Weight row per date
                // value.
                db.c("CREATE TABLE IF NOT EXISTS `Weight` (`date` INTEGER NOT NULL, `weightValue` REAL NOT NULL, PRIMARY KEY(`date`))");
                // Recipe ids are not autoincrement, so every inserted row must supply its own id.
                // Category is created after Recipe. SQLite checks the reference only when rows are
                // written, so this order is accepted.
                db.c("CREATE TABLE IF NOT EXISTS `Recipe` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `ingredients` TEXT NOT NULL, `img` TEXT NOT NULL, `category` INTEGER NOT NULL, `strictLevel` INTEGER NOT NULL, `nameEn` TEXT NOT NULL, `ingredientsEn` TEXT NOT NULL, `descriptionEn` TEXT NOT NULL, `description` TEXT NOT NULL, `isFavorite` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`category`) REFERENCES `Category`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
                db.c("CREATE  INDEX `index_Recipe_category` ON `Recipe` (`category`)");
                db.c("CREATE TABLE IF NOT EXISTS `Category` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `nameEn` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // The hash written here is the same string passed as the first hash to the helper
                // below. Keep the two identical.
                db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"4ccf6340f91d0b2b3d854093221abc9f\")");
            }

            @Override
            public void c(androidx.l.a.b_2 db)
            {
                HudelkaDatabase_Impl.this.a = db;
                // SQLite leaves foreign keys off by default and applies this setting per
                // connection, so it runs on every open. Without it, values in Recipe.category are
                // not checked against Category.
                db.c("PRAGMA foreign_keys = ON");
                HudelkaDatabase_Impl.this.a(db);
                if (HudelkaDatabase_Impl.this.c != null)
                {
                    int i = HudelkaDatabase_Impl.this.c.size();
                    for (int j = 0; j < i; j++)
                    {
                        ((androidx.k.e_2.b_2) HudelkaDatabase_Impl.this.c.get(j)).b(db);
                    }

                }
            }


            @Override
            protected void e(androidx.l.a.b_2 db)
            {
                // This block rebuilds the expected shape of each table and compares it with what
                // the file holds. The columns, nullability, foreign keys and indices must match
                // the CREATE statements exactly, or opening fails with an exception. The final int
                // is 1 only on each table's primary key column.
                HashMap hashmap = new HashMap(21);
                hashmap.put("id", new androidx.k.b.b_2.a_2("id", "INTEGER", true, 1));
                hashmap.put("age", new androidx.k.b.b_2.a_2("age", "INTEGER", true, 0));
                hashmap.put("sex", new androidx.k.b.b_2.a_2("sex", "INTEGER", true, 0));
                hashmap.put("bodyHeight", new androidx.k.b.b_2.a_2("bodyHeight", "REAL", true, 0));
                hashmap.put("bodyWeight", new androidx.k.b.b_2.a_2("bodyWeight", "REAL", true, 0));
                hashmap.put("bmi", new androidx.k.b.b_2.a_2("bmi", "INTEGER", true, 0));
                hashmap.put("perfectWeight", new androidx.k.b.b_2.a_2("perfectWeight", "REAL", true, 0));
                hashmap.put("startStage", new androidx.k.b.b_2.a_2("startStage", "INTEGER", true, 0));
                hashmap.put("startDay", new androidx.k.b.b_2.a_2("startDay", "INTEGER", true, 0));
                hashmap.put("alreadyLost", new androidx.k.b.b_2.a_2("alreadyLost", "REAL", true, 0));
                hashmap.put("attackDays", new androidx.k.b.b_2.a_2("attackDays", "INTEGER", true, 0));
                hashmap.put("alterationDays", new androidx.k.b.b_2.a_2("alterationDays", "INTEGER", true, 0));
                hashmap.put("fixationDays", new androidx.k.b.b_2.a_2("fixationDays", "INTEGER", true, 0));
                hashmap.put("startDate", new androidx.k.b.b_2.a_2("startDate", "INTEGER", true, 0));
                // false on these three alter_ columns and the fix_ and stab_ columns mirrors their
                // missing NOT NULL.
                hashmap.put("alter_typeOfDay", new androidx.k.b.b_2.a_2("alter_typeOfDay", "INTEGER", false, 0));
                hashmap.put("alter_rhythm", new androidx.k.b.b_2.a_2("alter_rhythm", "INTEGER", false, 0));
                hashmap.put("alter_dateStartPeriod", new androidx.k.b.b_2.a_2("alter_dateStartPeriod", "INTEGER", false, 0));
                hashmap.put("fix_proteinDay", new androidx.k.b.b_2.a_2("fix_proteinDay", "INTEGER", false, 0));
                hashmap.put("fix_celebratingDinner1", new androidx.k.b.b_2.a_2("fix_celebratingDinner1", "INTEGER", false, 0));
                hashmap.put("fix_celebratingDinner2", new androidx.k.b.b_2.a_2("fix_celebratingDinner2", "INTEGER", false, 0));
                hashmap.put("stab_proteinDay", new androidx.k.b.b_2.a_2("stab_proteinDay", "INTEGER", false, 0));
                HashSet hashset = new HashSet(0);
                HashSet hashset1 = new HashSet(0);
                androidx.k.b.b_2 dietConfigInfo = new androidx.k.b.b_2("diet_config", hashmap, hashset, hashset1);
                androidx.k.b.b_2 dietConfigExisting = androidx.k.b.b_2.a(db, "diet_config");
                // A mismatch means the file's table differs from a fresh install. The message
                // names the entity and prints both the expected and the found shape.
                if (!dietConfigInfo.equals(dietConfigExisting)) {
                    throw new IllegalStateException((new StringBuilder()).append("Migration didn't properly handle diet_config(ru.talronix.android.dulite.beans.DietConfiguration).\n Expected:\n").append(dietConfigInfo).append("\n").append(" Found:\n").append(dietConfigExisting).toString());
                }
                HashMap hashmap1 = new HashMap(4);
                hashmap1.put("id", new androidx.k.b.b_2.a_2("id", "INTEGER", true, 1));
                hashmap1.put("intakeTime", new androidx.k.b.b_2.a_2("intakeTime", "INTEGER", true, 0));
                hashmap1.put("intakeVolume", new androidx.k.b.b_2.a_2("intakeVolume", "INTEGER", true, 0));
                hashmap1.put("fluidType", new androidx.k.b.b_2.a_2("fluidType", "INTEGER", true, 0));
                HashSet hashset2 = new HashSet(0);
                HashSet hashset3 = new HashSet(0);
                androidx.k.b.b_2 fluidIntakeInfo = new androidx.k.b.b_2("FluidIntake", hashmap1, hashset2, hashset3);
                androidx.k.b.b_2 fluidIntakeExisting = androidx.k.b.b_2.a(db, "FluidIntake");
                if (!fluidIntakeInfo.equals(fluidIntakeExisting)) {
                    throw new IllegalStateException((new StringBuilder()).append("Migration didn't properly handle FluidIntake(ru.talronix.android.dulite.data.db.entity.FluidIntake).\n Expected:\n").append(fluidIntakeInfo).append("\n").append(" Found:\n").append(fluidIntakeExisting).toString());
                }
                HashMap hashmap2 = new HashMap(2);
                // date is marked 1 here because it is the primary key of Weight, which has no id
                // column.
                hashmap2.put("date", new androidx.k.b.b_2.a_2("date", "INTEGER", true, 1));
                hashmap2.put("weightValue", new androidx.k.b.b_2.a_2("weightValue", "REAL", true, 0));
                HashSet hashset4 = new HashSet(0);
                HashSet hashset5 = new HashSet(0);
                androidx.k.b.b_2 weightInfo = new androidx.k.b.b_2("Weight", hashmap2, hashset4, hashset5);
                androidx.k.b.b_2 weightExisting = androidx.k.b.b_2.a(db, "Weight");
                if (!weightInfo.equals(weightExisting)) {
                    throw new IllegalStateException((new StringBuilder()).append("Migration didn't properly handle Weight(ru.talronix.android.dulite.data.db.entity.Weight).\n Expected:\n").append(weightInfo).append("\n").append(" Found:\n").append(weightExisting).toString());
                }
                HashMap hashmap3 = new HashMap(11);
                hashmap3.put("id", new androidx.k.b.b_2.a_2("id", "INTEGER", true, 1));
                hashmap3.put("name", new androidx.k.b.b_2.a_2("name", "TEXT", true, 0));
                hashmap3.put("ingredients", new androidx.k.b.b_2.a_2("ingredients", "TEXT", true, 0));
                hashmap3.put("img", new androidx.k.b.b_2.a_2("img", "TEXT", true, 0));
                hashmap3.put("category", new androidx.k.b.b_2.a_2("category", "INTEGER", true, 0));
                hashmap3.put("strictLevel", new androidx.k.b.b_2.a_2("strictLevel", "INTEGER", true, 0));
                hashmap3.put("nameEn", new androidx.k.b.b_2.a_2("nameEn", "TEXT", true, 0));
                hashmap3.put("ingredientsEn", new androidx.k.b.b_2.a_2("ingredientsEn", "TEXT", true, 0));
                hashmap3.put("descriptionEn", new androidx.k.b.b_2.a_2("descriptionEn", "TEXT", true, 0));
                hashmap3.put("description", new androidx.k.b.b_2.a_2("description", "TEXT", true, 0));
                hashmap3.put("isFavorite", new androidx.k.b.b_2.a_2("isFavorite", "INTEGER", true, 0));
                // Recipe is the only table with a foreign key and an index. Both must be listed
                // here, or the comparison fails even on a fresh file.
                HashSet hashset6 = new HashSet(1);
                hashset6.add(new androidx.k.b.b_2.b_3("Category", "NO ACTION", "NO ACTION", Arrays.asList(new String[] {
                    "category"
                }), Arrays.asList(new String[] {
                    "id"
                })));
                HashSet hashset7 = new HashSet(1);
                hashset7.add(new androidx.k.b.b_2.d_2("index_Recipe_category", false, Arrays.asList(new String[] {
                    "category"
                })));
                androidx.k.b.b_2 recipeInfo = new androidx.k.b.b_2("Recipe", hashmap3, hashset6, hashset7);
                androidx.k.b.b_2 recipeExisting = androidx.k.b.b_2.a(db, "Recipe");
                if (!recipeInfo.equals(recipeExisting)) {
                    throw new IllegalStateException((new StringBuilder()).append("Migration didn't properly handle Recipe(ru.talronix.android.dulite.data.db.entity.Recipe).\n Expected:\n").append(recipeInfo).append("\n").append(" Found:\n").append(recipeExisting).toString());
                }
                HashMap hashmap4 = new HashMap(3);
                hashmap4.put("id", new androidx.k.b.b_2.a_2("id", "INTEGER", true, 1));
                hashmap4.put("name", new androidx.k.b.b_2.a_2("name", "TEXT", true, 0));
                hashmap4.put("nameEn", new androidx.k.b.b_2.a_2("nameEn", "TEXT", true, 0));
                HashSet hashset8 = new HashSet(0);
                HashSet hashset9 = new HashSet(0);
                androidx.k.b.b_2 categoryInfo = new androidx.k.b.b_2("Category", hashmap4, hashset8, hashset9);
                androidx.k.b.b_2 categoryExisting = androidx.k.b.b_2.a(db, "Category");
                if (!categoryInfo.equals(categoryExisting)) {
                    throw new IllegalStateException((new StringBuilder()).append("Migration didn't properly handle Category(ru.talronix.android.dulite.data.db.entity.Category).\n Expected:\n").append(categoryInfo).append("\n").append(" Found:\n").append(categoryExisting).toString());
                }
            }


        }, "4ccf6340f91d0b2b3d854093221abc9f", "ae36d02762ff82b62b5858442b566419");
        androidx.l.a.c_2.b_2 helperConfiguration = androidx.l.a.c_2.b_2.a(configuration.b).a(configuration.c).a(openHelperCallback).a();
        return configuration.a.a(helperConfiguration);
    }

    @Override
    protected androidx.k.c_2 c() {
        // Lists the same five tables that the callback creates and drops.
        return new androidx.k.c_2(this, "diet_config", "FluidIntake", "Weight", "Recipe", "Category");
    }


    /**
     * Double-checked lazy creation. Once the field is set, the fast path skips the lock. The
     * synchronized recheck makes sure only one DAO is built when threads race.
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
     * Same double-checked creation as dietDao.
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
     * Same double-checked creation as dietDao.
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
     * Same double-checked creation as dietDao.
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
     * Same double-checked creation as dietDao.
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
