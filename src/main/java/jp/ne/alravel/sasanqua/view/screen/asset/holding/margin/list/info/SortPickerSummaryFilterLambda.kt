/*
 * Predicate that is true only when the optional's value equals MARGIN_HOLDING_SUMMARY; every other
 * holding type makes it false.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.info

import jp.ne.alravel.sasanqua.enums.MarginHoldingType
import simplex.laguna.core.rx.RxOptional

internal object SortPickerSummaryFilterLambda : (RxOptional<out MarginHoldingType>) -> Boolean {
	override fun invoke(optional: RxOptional<out MarginHoldingType>): Boolean =
		optional.value == MarginHoldingType.MARGIN_HOLDING_SUMMARY
}
