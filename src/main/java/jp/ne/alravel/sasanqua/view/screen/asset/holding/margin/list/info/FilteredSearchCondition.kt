/*
 * Tells whether a margin search condition narrows the list: true only when a condition is present
 * and is not the default.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.info

import jp.ne.alravel.sasanqua.models.DomesticMarginSearchCondition
import simplex.laguna.core.rx.RxOptional

object FilteredSearchCondition : (RxOptional<DomesticMarginSearchCondition>) -> Boolean {
    override fun invoke(optional: RxOptional<DomesticMarginSearchCondition>): Boolean {
        val condition = optional.value ?: return false
        return condition.isDefault().not()
    }
}
