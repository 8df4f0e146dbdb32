/*
 * Plain immutable record pairing a numeric id with name and nameEn strings.
 */
package ru.talronix.android.dulite.data.db.entity

import androidx.annotation.Keep

@Keep
data class Category(
        val id: Long,

        val name: String,

        val nameEn: String
)
