/*
 * Wraps one investment position as a list row; diff identity combines name and deposit type, and
 * content is unchanged only for the same instance.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.card

import jp.ne.alravel.sasanqua.models.InvestmentPositionResult
import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.InvestmentHoldingDataCellModel

class InvestmentHoldingCellModel(
    val data: InvestmentPositionResult
) : InvestmentHoldingDataCellModel() {
    override val diffIdentifier: Any
        get() = "${data.name}:${data.depositType}"

    override fun isEqualsToObject(objectToCompare: Any): Boolean {
        return this === objectToCompare
    }
}
