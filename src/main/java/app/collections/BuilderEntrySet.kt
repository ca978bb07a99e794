/*
 * Presents the entries of a kotlin.collections.builders MapBuilder as a mutable set view, reaching
 * its internal API by suppressing visibility checks. Size, lookup, iteration, single removal and
 * clear go straight to the backing builder, so changes show up in the map, while add and addAll
 * throw UnsupportedOperationException. Bulk removals call checkIsMutable on the builder first,
 * then fall back to the inherited element-by-element loop.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.collections

import kotlin.collections.builders.MapBuilder

internal class BuilderEntrySet<K, V> (private val backing: MapBuilder<K, V>) : EntrySetBase<MutableMap.MutableEntry<K, V>, K, V>() {

    override fun containsAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean {
        return backing.containsAllEntries(elements)
    }

    override fun add(element: MutableMap.MutableEntry<K, V>): Boolean {
        throw UnsupportedOperationException()
    }

    override val size: Int get() = backing.size

    override fun isEmpty(): Boolean = backing.isEmpty()

    override fun hasEntry(element: Map.Entry<K, V>): Boolean {
        return backing.containsEntry(element)
    }

    override fun removeEntry(element: Map.Entry<*, *>): Boolean {
        return backing.removeEntry(element)
    }

    override fun removeAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean {
        // Checked up front so a built map fails even when the inherited loop would not reach the
        // builder, for example on an empty elements list.
        backing.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean {
        backing.checkIsMutable()
        return super.retainAll(elements)
    }

    override fun iterator(): MutableIterator<MutableMap.MutableEntry<K, V>> {
        return backing.entriesIterator()
    }

    override fun clear() {
        backing.clear()
    }

    override fun addAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean {
        throw UnsupportedOperationException()
    }

}
