/*
 * Exposes a MapBuilder's values as a mutable collection view whose size, contains, iteration,
 * remove and clear act on the builder, so removing a value changes the map. add and addAll throw
 * UnsupportedOperationException, and bulk removals run checkIsMutable before the inherited loop.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.collections

import kotlin.collections.builders.MapBuilder

internal class BuilderValueCollection<V>(private val backing: MapBuilder<*, V>) : AbstractMutableCollection<V>() {

    override val size: Int get() = backing.size

    override fun isEmpty(): Boolean = backing.isEmpty()

    override fun addAll(elements: Collection<V>): Boolean {
        throw UnsupportedOperationException()
    }

    override fun iterator(): MutableIterator<V> {
        return backing.valuesIterator()
    }

    override fun removeAll(elements: Collection<V>): Boolean {
        // Fails on a built map before any value is visited.
        backing.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<V>): Boolean {
        backing.checkIsMutable()
        return super.retainAll(elements)
    }

    override fun contains(element: V): Boolean = backing.containsValue(element)

    override fun clear() {
        backing.clear()
    }

    override fun add(element: V): Boolean {
        throw UnsupportedOperationException()
    }

    override fun remove(element: V): Boolean = backing.removeValue(element)

}
