/*
 * A settlement row model holding an optional count, compared by that count alone.
 */
package jp.ne.alravel.sasanqua.view.screen.home.settlementandevent.list

class HomeSettlementCellModel(
    rowIndex: Int, val dataCount: Int? = null
) : HomeSettlementAndEventCellModel(rowIndex) {
    /**
     * rowIndex is not compared. Two settlement models are equal when their dataCount values match,
     * and two nulls also match. Any other type is unequal.
     */
    override fun isEqualsToObject(other: Any): Boolean {
        if (this == other) return true
        return when (other) {
            is HomeSettlementCellModel ->
                this.dataCount == other.dataCount
            else -> false
        }
    }
}
