/*
 * Routes the final contains and remove through abstract hasEntry and removeEntry, which take a
 * plain Map.Entry rather than the set's own type E.
 */
package app.collections

internal abstract class EntrySetBase<E : Map.Entry<K, V>, K, V> : AbstractMutableSet<E>() {

    abstract fun hasEntry(element: Map.Entry<K, V>): Boolean
    final override fun contains(element: E): Boolean {
        return hasEntry(element)
    }
    
    abstract fun removeEntry(element: Map.Entry<*, *>): Boolean
    final override fun remove(element: E): Boolean {
        return removeEntry(element)
    }
}
