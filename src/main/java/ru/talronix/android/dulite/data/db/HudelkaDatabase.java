/*
 * Declares the app's Room database as five abstract DAO accessors. A subclass supplies each
 * instance, and callers reach every table only through these getters.
 */
package ru.talronix.android.dulite.data.db;

import androidx.room.RoomDatabase;

import ru.talronix.android.dulite.data.db.dao.CategoryDao;
import ru.talronix.android.dulite.data.db.dao.FluidIntakeDao;
import ru.talronix.android.dulite.data.db.dao.RecipeDao;
import ru.talronix.android.dulite.data.db.dao.WeightDao;

public abstract class HudelkaDatabase extends RoomDatabase {


    public abstract DietConfigDao dietDao();

    public abstract CategoryDao categoryDao();

    public abstract FluidIntakeDao fluidIntakeDao();

    public abstract RecipeDao recipeDao();

    public abstract WeightDao weightDao();

}
