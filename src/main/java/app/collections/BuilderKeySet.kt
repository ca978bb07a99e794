/*
 * Exposes a MapBuilder's keys as a mutable set view: size, contains, iteration, remove and clear
 * all act on the builder, so removing a key drops its whole entry. add and addAll throw
 * UnsupportedOperationException. removeAll and retainAll run checkIsMutable on the builder before
 * the inherited loop.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.collections

import kotlin.collections.builders.MapBuilder

internal class BuilderKeySet<E> (private val backing: MapBuilder<E, *>) : AbstractMutableSet<E>() {

    override fun addAll(elements: Collection<E>): Boolean {
        throw UnsupportedOperationException()
    }

    override val size: Int get() = backing.size

    override fun isEmpty(): Boolean = backing.isEmpty()

    override fun iterator(): MutableIterator<E> {
        return backing.keysIterator()
    }

    override fun removeAll(elements: Collection<E>): Boolean {
        // Fails on a built map before any key is visited.
        backing.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<E>): Boolean {
        backing.checkIsMutable()
        return super.retainAll(elements)
    }

    override fun clear() {
        backing.clear()
    }

    /**
     * removeKey tells whether the key was there.
     */
    override fun remove(element: E): Boolean = backing.removeKey(element)

    override fun contains(element: E): Boolean = backing.containsKey(element)

    override fun add(element: E): Boolean {
        throw UnsupportedOperationException()
    }
}
