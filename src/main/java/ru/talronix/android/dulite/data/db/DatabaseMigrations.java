/*
 * Holds the two Room schema migrations as shared static Migration objects, each returned by its
 * getter. Going from version 1 to 3 runs both in order: first the weight table is added, then the
 * category and recipe tables.
 */
package ru.talronix.android.dulite.data.db;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class DatabaseMigrations {
    private static final Migration migration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkParameterIsNotNull(database, "database");
            // IF NOT EXISTS lets this step run even if the table is already there. Because date is
            // the primary key, there is one weight row per date value.
            database.execSQL("CREATE TABLE IF NOT EXISTS weight (date INTEGER NOT NULL, weightValue REAL NOT NULL, PRIMARY KEY(date))");
        }
    };
    private static final Migration migration2To3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkParameterIsNotNull(database, "database");
            database.execSQL("CREATE TABLE IF NOT EXISTS category (id INTEGER NOT NULL, name TEXT NOT NULL, nameEn TEXT NOT NULL, PRIMARY KEY(id))");
            // The category column points at a category id, and updates or deletes do not cascade.
            database.execSQL("CREATE TABLE IF NOT EXISTS recipe (id INTEGER NOT NULL, name TEXT NOT NULL, category INTEGER NOT NULL, ingredients TEXT NOT NULL, img TEXT NOT NULL, strictLevel INTEGER NOT NULL, nameEn TEXT NOT NULL, ingredientsEn TEXT NOT NULL, descriptionEn TEXT NOT NULL, description TEXT NOT NULL, isFavorite INTEGER NOT NULL, PRIMARY KEY(id), FOREIGN KEY(category) REFERENCES Category(id) ON UPDATE NO ACTION ON DELETE NO ACTION )");
            // Indexes recipe.category so that lookups by category need not scan the whole table.
            database.execSQL("CREATE INDEX index_recipe_id_category ON  recipe(category)");
        }
    };

    public static final Migration getMigration1To2() {
        return migration1To2;
    }

    public static final Migration getMigration2To3() {
        return migration2To3;
    }
}
