/*
 * Checks that a database written at schema version 1 is upgraded to version 3 and keeps its data.
 * VersionOneApp creates the app's database file with only the FluidIntake and diet_config tables
 * and one row in each, and sets user_version to 1 before MainApplication starts. The test then
 * reads the version, the two seeded values, and whether the weight, category and recipe tables now
 * exist.
 */
package ru.talronix.android.dulite;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static ru.talronix.android.dulite.TestSupport.inBackground;
import static ru.talronix.android.dulite.TestSupport.queryValue;

/** A database left by version 1 of the app opens at version 3 with its rows kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DatabaseMigrationTest.VersionOneApp.class)
public class DatabaseMigrationTest {

    public static class VersionOneApp extends MainApplication {
        @Override
        public void onCreate() {
            // Opened at the app's own database path, so the app later opens this file instead of
            // creating a fresh one.
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDatabasePath("hudelka.db"), null);
            db.execSQL("CREATE TABLE `FluidIntake` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `intakeTime` INTEGER NOT NULL, `intakeVolume` INTEGER NOT NULL, `fluidType` INTEGER NOT NULL)");
            db.execSQL("CREATE TABLE `diet_config` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `age` INTEGER NOT NULL, `sex` INTEGER NOT NULL, `bodyHeight` REAL NOT NULL, `bodyWeight` REAL NOT NULL, `bmi` INTEGER NOT NULL, `perfectWeight` REAL NOT NULL, `startStage` INTEGER NOT NULL, `startDay` INTEGER NOT NULL, `alreadyLost` REAL NOT NULL, `attackDays` INTEGER NOT NULL, `alterationDays` INTEGER NOT NULL, `fixationDays` INTEGER NOT NULL, `startDate` INTEGER NOT NULL, `alter_typeOfDay` INTEGER, `alter_rhythm` INTEGER, `alter_dateStartPeriod` INTEGER, `fix_proteinDay` INTEGER, `fix_celebratingDinner1` INTEGER, `fix_celebratingDinner2` INTEGER, `stab_proteinDay` INTEGER)");
            db.execSQL("INSERT INTO FluidIntake (intakeTime, intakeVolume, fluidType) VALUES (1580515200000, 300, 0)");
            db.execSQL("INSERT INTO diet_config (age, sex, bodyHeight, bodyWeight, bmi, perfectWeight, startStage, startDay, alreadyLost, attackDays, alterationDays, fixationDays, startDate) VALUES (41, 2, 165, 80, 2, 62, 0, 0, 0, 5, 60, 180, 1580515200000)");
            // Sets SQLite's user_version, which the open reads to decide which upgrade steps to
            // run.
            db.setVersion(1);
            // Closed before super.onCreate, so the app opens the file on its own.
            db.close();
            super.onCreate();
        }
    }

    @Test
    public void versionOneDatabaseOpensAtVersionThreeWithItsRows() throws Exception {
        // Run through inBackground; once it returns 3, the upgrade has finished and the following
        // queries read the upgraded file.
        assertEquals("3", inBackground(() -> queryValue("PRAGMA user_version")));
        // 300 and 41 are the values inserted by the version 1 app, so their presence shows the
        // rows survived the upgrade.
        assertEquals("300", queryValue("SELECT intakeVolume FROM FluidIntake"));
        assertEquals("41", queryValue("SELECT age FROM diet_config"));
        // The IN match on name is case-sensitive text comparison, so a count of 3 means all three
        // tables exist under exactly these names.
        assertEquals("3", queryValue("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name IN ('weight', 'category', 'recipe')"));
    }
}
