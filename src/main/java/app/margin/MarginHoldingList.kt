/*
 * Filters and orders margin holding cells for display. filterByCondition applies three independent
 * filters from a search condition, where an empty stock list or a null type switches that filter
 * off. sortByType calls sortWithComparator twice, first with a fixed secondary key and then with
 * the chosen key. Because sortedWith is stable, cells that tie on the chosen key keep their
 * secondary order. Each step returns a new list and leaves the receiver unchanged.
 */
package app.margin

import comparison.ComparatorHelper
import jp.ne.alravel.sasanqua.enums.MarginSortType
import jp.ne.alravel.sasanqua.models.DomesticMarginSearchCondition
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.MarginHoldingTypeCellModel
import java.math.BigDecimal

/**
 * A cell survives only if it passes all three filters. For example, with codes [A, B], a null
 * longShortType and generalContractType X, a cell with code A and type X stays, while a cell with
 * code C is dropped whatever its types.
 */
fun List<MarginHoldingTypeCellModel>.filterByCondition(
    searchCondition: DomesticMarginSearchCondition
): List<MarginHoldingTypeCellModel> {
    return this
        .filter {
            if (searchCondition.marginStockInfoList.isNotEmpty()) {
                // Only the code is compared, so any entry in the condition with the same code
                // matches the cell.
                searchCondition.marginStockInfoList.map { it.code }.contains(it.data.code)
            } else true
        }
        .filter {
            // A null longShortType in the condition lets every cell through; otherwise the cell's
            // type must be equal to it.
            searchCondition.longShortType?.let { longShortType ->
                it.data.longShortType == longShortType
            } ?: true
        }
        .filter {
            searchCondition.generalContractType?.let { generalContractType ->
                it.data.generalContractType == generalContractType
            } ?: true
        }
}

fun List<MarginHoldingTypeCellModel>.sortByType(
    sortType: MarginSortType,
    canUseFinalLimitedDateInSort: Boolean
): List<MarginHoldingTypeCellModel> {
    // Sort by a secondary key first; the second (stable) sort keeps it as the tie-breaker.
    return when (sortType) {
        // Every non-code sort uses ascending code as its tie-breaker, so two holdings with equal
        // value end up ordered by code.
        MarginSortType.VALUE_ORDER_DESC,
        MarginSortType.VALUE_ORDER_ASC,
        MarginSortType.PROFIT_ORDER_DESC,
        MarginSortType.PROFIT_ORDER_ASC,
        MarginSortType.DATE_ORDER_DESC,
        MarginSortType.DATE_ORDER_ASC,
        MarginSortType.FINAL_ORDER_ASC,
        MarginSortType.FINAL_ORDER_DESC
        -> {
            this.sortWithComparator(
                MarginSortType.CODE_ORDER_ASC,
                canUseFinalLimitedDateInSort
            ).sortWithComparator(
                sortType, canUseFinalLimitedDateInSort
            )
        }

        // Code sorts use value descending as their tie-breaker, so cells that share a code are
        // ordered by marginValue.
        MarginSortType.CODE_ORDER_ASC,
        MarginSortType.CODE_ORDER_DESC
        -> {
            this.sortWithComparator(
                MarginSortType.VALUE_ORDER_DESC,
                canUseFinalLimitedDateInSort
            ).sortWithComparator(
                sortType, canUseFinalLimitedDateInSort
            )
        }
    }
}

/**
 * Sorts by the single key that sortType selects, using the ComparatorHelper comparator of the
 * matching direction; null keys are placed wherever baseComparator puts them.
 */
private fun List<MarginHoldingTypeCellModel>.sortWithComparator(
    sortType: MarginSortType,
    canUseFinalLimitedDateInSort: Boolean
): List<MarginHoldingTypeCellModel> {
    return when (sortType) {
        MarginSortType.VALUE_ORDER_DESC -> {
            val comparator: Comparator<BigDecimal?> = ComparatorHelper.descending(
                ComparatorHelper.baseComparator()
            )
            // marginValue strings are parsed to BigDecimal, so they compare numerically and "100"
            // ranks above "9"; a non-numeric string makes the BigDecimal constructor throw
            // NumberFormatException.
            this.sortedWith(Comparator { lh, rh ->
                comparator.compare(
                    rh.data.marginValue?.let {
                        BigDecimal(it)
                    },
                    lh.data.marginValue?.let {
                        BigDecimal(it)
                    }
                )
            })
        }

        MarginSortType.VALUE_ORDER_ASC -> {
            val comparator: Comparator<BigDecimal?> = ComparatorHelper.ascending(
                ComparatorHelper.baseComparator()
            )
            this.sortedWith(Comparator { lh, rh ->
                comparator.compare(
                    lh.data.marginValue?.let {
                        BigDecimal(it)
                    },
                    rh.data.marginValue?.let {
                        BigDecimal(it)
                    }
                )
            })
        }

        // The profit sorts follow the same scheme as the value sorts, applied to profitLoss, and
        // share the same parsing rule.
        MarginSortType.PROFIT_ORDER_DESC -> {
            val comparator: Comparator<BigDecimal?> = ComparatorHelper.descending(
                ComparatorHelper.baseComparator()
            )
            this.sortedWith(Comparator { lh, rh ->
                comparator.compare(
                    rh.data.profitLoss?.let {
                        BigDecimal(it)
                    },
                    lh.data.profitLoss?.let {
                        BigDecimal(it)
                    }
                )
            })
        }

        MarginSortType.PROFIT_ORDER_ASC -> {
            val comparator: Comparator<BigDecimal?> = ComparatorHelper.ascending(
                ComparatorHelper.baseComparator()
            )
            this.sortedWith(Comparator { lh, rh ->
                comparator.compare(
                    lh.data.profitLoss?.let {
                        BigDecimal(it)
                    },
                    rh.data.profitLoss?.let {
                        BigDecimal(it)
                    }
                )
            })
        }

        // openDate is compared as a string, so the order is chronological only when every date has
        // the same fixed-width, most-significant-first format.
        MarginSortType.DATE_ORDER_DESC -> {
            val comparator: Comparator<String?> = ComparatorHelper.descending(
                ComparatorHelper.baseComparator()
            )
            this.sortedWith(Comparator { lh, rh ->
                comparator.compare(rh.data.openDate, lh.data.openDate)
            })
        }

        MarginSortType.DATE_ORDER_ASC -> {
            val comparator: Comparator<String?> = ComparatorHelper.ascending(
                ComparatorHelper.baseComparator()
            )
            this.sortedWith(Comparator { lh, rh ->
                comparator.compare(lh.data.openDate, rh.data.openDate)
            })
        }

        MarginSortType.FINAL_ORDER_ASC -> {
            // The flag picks finalLimitedDate over limitedDate as the key; with false, cells are
            // sorted on limitedDate even when finalLimitedDate is set.
            if (canUseFinalLimitedDateInSort) {
                val comparator: Comparator<String?> = ComparatorHelper.ascending(
                    ComparatorHelper.baseComparator()
                )
                this.sortedWith(Comparator { lh, rh ->
                    comparator.compare(lh.data.finalLimitedDate, rh.data.finalLimitedDate)
                })
            } else {
                val comparator: Comparator<String?> = ComparatorHelper.ascending(
                    ComparatorHelper.baseComparator()
                )
                this.sortedWith(Comparator { lh, rh ->
                    comparator.compare(lh.data.limitedDate, rh.data.limitedDate)
                })
            }
        }

        MarginSortType.FINAL_ORDER_DESC -> {
            if (canUseFinalLimitedDateInSort) {
                val comparator: Comparator<String?> = ComparatorHelper.descending(
                    ComparatorHelper.baseComparator()
                )
                this.sortedWith(Comparator { lh, rh ->
                    comparator.compare(rh.data.finalLimitedDate, lh.data.finalLimitedDate)
                })
            } else {
                val comparator: Comparator<String?> = ComparatorHelper.descending(
                    ComparatorHelper.baseComparator()
                )
                this.sortedWith(Comparator { lh, rh ->
                    comparator.compare(rh.data.limitedDate, lh.data.limitedDate)
                })
            }
        }

        // Codes are compared as strings, character by character, not as numbers.
        MarginSortType.CODE_ORDER_ASC -> {
            val comparator: Comparator<String?> = ComparatorHelper.ascending(
                ComparatorHelper.baseComparator()
            )
            this.sortedWith(Comparator { lh, rh ->
                comparator.compare(lh.data.code, rh.data.code)
            })
        }

        MarginSortType.CODE_ORDER_DESC -> {
            val comparator: Comparator<String?> = ComparatorHelper.descending(
                ComparatorHelper.baseComparator()
            )
            this.sortedWith(Comparator { lh, rh ->
                comparator.compare(rh.data.code, lh.data.code)
            })
        }
    }
}
