/*
 * Style function for one DepositBalance that sets the text color attribute returned by
 * dailyChangeColorAttr; DepositRowDailyChangeTextLayout merges it into a TextView.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.balance

import android.content.Context
import simplex.laguna.ui.style.StyleBuilder

internal class DepositRowDailyChangeTextStyle(
    private val detail: DepositBalance
) : (
    StyleBuilder,
    Context
) -> Unit {

    override fun invoke(
        builder: StyleBuilder,
        context: Context
    ) {
        builder.setColorAttr(
            detail.dailyChangeColorAttr()
        )
    }
}
