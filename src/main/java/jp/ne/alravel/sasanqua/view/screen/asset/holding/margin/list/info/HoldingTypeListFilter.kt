/*
 * Tests whether the selected holding type is the list view; an empty optional gives false, since
 * null never equals MARGIN_HOLDING_LIST.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.info

import jp.ne.alravel.sasanqua.enums.MarginHoldingType
import simplex.laguna.core.rx.RxOptional

object HoldingTypeListFilter : (RxOptional<MarginHoldingType>) -> Boolean {
    override fun invoke(optional: RxOptional<MarginHoldingType>): Boolean {
        return optional.value == MarginHoldingType.MARGIN_HOLDING_LIST
    }
}
