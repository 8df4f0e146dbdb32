/*
 * Immutable recipe record with paired text fields, an image string, numeric category and
 * strictLevel values, and an isFavorite flag.
 */
package ru.talronix.android.dulite.data.db.entity

import androidx.annotation.Keep

@Keep
data class Recipe(
        val id: Long,

        val name: String,
        val ingredients: String,
        val img: String,
        val category: Long,
        val strictLevel: Long,
        val nameEn: String,
        val ingredientsEn: String,
        val descriptionEn: String,
        val description: String,

        val isFavorite: Boolean
)
