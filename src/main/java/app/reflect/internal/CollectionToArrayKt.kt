/*
 * Copies a collection's elements into an array by following its iterator and using the reported
 * size only as the starting length. If the iterator yields fewer elements, the result is trimmed;
 * if it yields more, the array grows. The second overload fills the caller's array when it is
 * large enough, and otherwise allocates a new one with the same component type.
 */
@file:JvmName("CollectionToArrayKt")

package app.reflect.internal

/**
 * Shared zero-length result, so every empty collection returns this same instance.
 */
private val EMPTY_ARRAY: Array<Any?> = arrayOfNulls<Any?>(0)

fun toArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size != 0) {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            // Sized from the reported size. For example, if size is 3 but the iterator yields 2
            // elements, the copyOf on the early-end path returns a length-2 array.
            var result = arrayOfNulls<Any?>(size)
            var i = 0
            while (true) {
                val next = i + 1
                result[i] = iterator.next()
                if (next >= result.size) {
                    if (!iterator.hasNext()) {
                        return result
                    }
                    // grow by about half, capped near the maximum array size
                    var newSize = (next * 3 + 1) ushr 1
                    // If the computed size is not larger than next, the cap is used instead. If
                    // next has already reached the cap, an error is thrown.
                    if (newSize <= next) {
                        if (next >= 2147483645) {
                            throw OutOfMemoryError()
                        }
                        newSize = 2147483645
                    }
                    result = result.copyOf(newSize)
                } else if (!iterator.hasNext()) {
                    return result.copyOf(next)
                }
                i = next
            }
        }
    }
    return EMPTY_ARRAY
}


@Suppress("UNCHECKED_CAST")
fun toArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    if (array == null) {
        throw NullPointerException()
    }
    val size = collection.size
    if (size == 0) {
        if (array.size > 0) {
            array[0] = null
        }
    } else {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            // The caller's array is reused only when the reported size fits. Otherwise reflection
            // creates a new array whose element type matches the caller's array.
            var result: Array<Any?> = if (size <= array.size) {
                array
            } else {
                java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
            }
            var i = 0
            while (true) {
                val next = i + 1
                result[i] = iterator.next()
                if (next >= result.size) {
                    if (!iterator.hasNext()) {
                        return result
                    }
                    // grow by about half, capped near the maximum array size
                    var newSize = (next * 3 + 1) ushr 1
                    if (newSize <= next) {
                        if (next >= 2147483645) {
                            throw OutOfMemoryError()
                        }
                        newSize = 2147483645
                    }
                    result = result.copyOf(newSize)
                } else if (!iterator.hasNext()) {
                    // Example: with a caller array of length 5 and 3 elements, array[3] becomes
                    // null and slots 4 onward keep their old values.
                    if (result === array) {
                        // mark the end of the elements in the caller's array
                        array[next] = null
                        return array
                    }
                    return result.copyOf(next)
                }
                i = next
            }
        }
        // Reached when size was nonzero but the iterator was empty, so this is handled the same as
        // the size-0 case.
        if (array.size > 0) {
            array[0] = null
        }
    }
    return array
}
