/*
 * Describes one ORDER BY entry, a column and a direction, compared by value; the internal
 * constructor limits creation to this module.
 */
package simplex.laguna.dataaccess

class OrderingTerm
internal constructor(val column: String, val isAscending: Boolean) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OrderingTerm) return false
        if (column != other.column) return false
        return isAscending == other.isAscending
    }

    override fun hashCode(): Int = column.hashCode() * 31 + (if (this.isAscending) 1 else 0)

    override fun toString(): String = "OrderingTerm(column=$column, asc=$isAscending)"

}
