/*
 * Handles a tapped follow cell. Only a DomesticInvestmentTrustDividendCellModel whose follow is a
 * DomesticInvestmentTrustDividendFollow with a non-null isinCode calls
 * presenter.openAssetInvestment, with type DOMESTIC_INVESTMENT_TRUST_DIVIDEND. Null cells, other
 * cell or follow types, and a null isinCode are ignored without any error.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow

import jp.ne.alravel.sasanqua.enums.FollowType
import jp.ne.alravel.sasanqua.models.DomesticInvestmentTrustDividendFollow
import jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list.DomesticInvestmentTrustDividendCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list.FollowCellModel

internal class InvestmentTrustListener(private val presenter: FollowPresenter) : (FollowCellModel?) -> Unit {

    override fun invoke(cell: FollowCellModel?) {
        if (cell !is DomesticInvestmentTrustDividendCellModel) return
        val follow = cell.follow
        if (follow !is DomesticInvestmentTrustDividendFollow) return
        follow.isinCode
            ?.let {
                presenter.openAssetInvestment(
                    FollowType.DOMESTIC_INVESTMENT_TRUST_DIVIDEND,
                    it
                )
            }
    }
}
