/*
 * Offers the two margin holding list helpers as top-level functions that take the list first. Each
 * forwards to the matching extension and returns its result.
 */
package app.margin

import jp.ne.alravel.sasanqua.enums.MarginSortType
import jp.ne.alravel.sasanqua.models.DomesticMarginSearchCondition
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.MarginHoldingTypeCellModel

/*
 * Call forms of the margin holding list helpers in MarginHoldingList.kt.
 */

fun filterByCondition(
    items: List<MarginHoldingTypeCellModel>,
    searchCondition: DomesticMarginSearchCondition
): List<MarginHoldingTypeCellModel> = items.filterByCondition(searchCondition)

/**
 * canUseFinalLimitedDateInSort is handed to the extension's sort unchanged.
 */
fun sortByType(
    items: List<MarginHoldingTypeCellModel>,
    sortType: MarginSortType,
    canUseFinalLimitedDateInSort: Boolean
): List<MarginHoldingTypeCellModel> = items.sortByType(sortType, canUseFinalLimitedDateInSort)
