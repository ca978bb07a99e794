package comparison

/**
 * Builds the null-safe comparators of the sort orders. Null values sort last in the order the
 * comparator is used in: ascending puts them after every value, while descending and
 * descendingNullsLast put them first, because their callers compare with the operands swapped
 * (or through compareByDescending), which moves the nulls to the end again.
 */
object ComparatorHelper {

    fun <T : Comparable<T>> baseComparator(): Comparator<T> = kotlin.comparisons.naturalOrder()

    fun <T : Comparable<T>> naturalOrder(): Comparator<T> = kotlin.comparisons.naturalOrder()

    fun <T : Comparable<T>> defaultComparator(): Comparator<T> = kotlin.comparisons.naturalOrder()

    fun <T : Any> ascending(comparator: Comparator<in T>): Comparator<T?> = kotlin.comparisons.nullsLast(comparator)

    fun <T : Any> nullsLast(comparator: Comparator<in T>): Comparator<T?> = kotlin.comparisons.nullsLast(comparator)

    fun <T : Any> wrap(comparator: Comparator<in T>): Comparator<T?> = kotlin.comparisons.nullsLast(comparator)

    fun <T : Any> descending(comparator: Comparator<in T>): Comparator<T?> = kotlin.comparisons.nullsFirst(comparator)

    fun <T : Any> descendingNullsLast(comparator: Comparator<in T>): Comparator<T?> = kotlin.comparisons.nullsFirst(comparator)
}
