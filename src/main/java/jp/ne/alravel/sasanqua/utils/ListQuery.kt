/*
 * Filters and sorts a list on demand: items is the source, setFilters and setComparators replace
 * the rules and return this for chaining, and build works out the result on each call without
 * changing items.
 */
package jp.ne.alravel.sasanqua.utils

class ListQuery<T> {
    var items: MutableList<T> = ArrayList()
    private var filters: List<(T) -> Boolean> = listOf()
    private var comparators: List<Comparator<T>> = listOf()
    fun setFilters(filter: List<((T) -> Boolean)>): ListQuery<T> {
        this.filters = filter
        return this
    }

    fun setComparators(comparator: List<Comparator<T>>): ListQuery<T> {
        this.comparators = comparator
        return this
    }

    /**
     * An element is kept only if every filter accepts it; with no filters and no sorting, the
     * returned list is items itself rather than a copy.
     */
    fun build(): List<T> {
        var result: List<T> = items
        filters.forEach { filter ->
            result = result.filter(filter)
        }
        // With comparators [byName, byDate], the list is first sorted by date and then stably by
        // name, so entries with equal names stay in date order. Lists of zero or one element skip
        // sorting.
        if (result.size > 1) {
            // Stable sorts applied last-to-first, so the first comparator has the highest priority
            comparators.asReversed().forEach { comparator ->
                result = result.sortedWith(comparator)
            }
        }

        return result
    }
}
