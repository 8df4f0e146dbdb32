package ru.talronix.android.dulite.beans

import ru.talronix.android.dulite.data.db.entity.Category
import ru.talronix.android.dulite.data.db.entity.Recipe

/**
 * Root object of the bundled assets/json/recipes.json, read with Gson on the first start:
 * `{"categories": [Category...], "recipes": [Recipe...]}`.
 */
data class ListRecipes(
        val categories: List<Category>,
        val recipes: List<Recipe>
)
