/*
 * Generic array helpers that hide unchecked casts: a null-filled array typed as Array<E>, resizing
 * by copy, and clearing slots to null.
 */
package app.collections

@Suppress("UNCHECKED_CAST")
internal fun <E> arrayOfNulls(size: Int): Array<E> {
    if (size < 0) {
        throw IllegalArgumentException("capacity must be non-negative.")
    }
    return kotlin.arrayOfNulls<Any?>(size) as Array<E>
}

@Suppress("UNCHECKED_CAST")
internal fun <T> copyOfArray(array: Array<T>, newSize: Int): Array<T> = array.copyOf(newSize) as Array<T>

@Suppress("UNCHECKED_CAST")
internal fun <E> nullOutElement(array: Array<E?>, index: Int) { (array as Array<Any?>)[index] = null }

@Suppress("UNCHECKED_CAST")
internal fun <E> nullOutRange(array: Array<E?>, fromIndex: Int, toIndex: Int) {
    (fromIndex until toIndex).forEach {
        nullOutElement(array, it)
    }
}
