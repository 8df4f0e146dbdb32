package app.collections

internal open class MapBuilders : MapBase() {

    companion object {
        /**
         * Returns the capacity that a map should have by default to hold the
         * specified number of elements without growing.
         */
        @JvmStatic
        fun mapCapacity(expectedSize: Int): Int {
            // Adds a third so a default 0.75 load factor fits without a resize: 6 gives 8, and 8 *
            // 0.75 = 6.
            return when {
                expectedSize < 3 -> expectedSize + 1
                // Above this, adding a third would overflow Int.
                expectedSize < 1073741824 -> expectedSize + expectedSize / 3
                else -> Int.MAX_VALUE
            }
        }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun <K, V> emptyMap(): Map<K, V> = EmptyMap as Map<K, V>

        /** Copies this map into a new [LinkedHashMap]. */
        @JvmStatic
        fun <K, V> Map<out K, V>.toLinkedMap(): Map<K, V> = LinkedHashMap<K, V>(this)
    }
}
