package ru.talronix.android.dulite.beans

/**
 * Favourite recipe as older versions kept it in the FAVORITE preference (a JSON list). Only the
 * name is used: it is looked up among the recipes of the database to carry the favourite over.
 */
data class OldRecipe(
        val name: String
)
