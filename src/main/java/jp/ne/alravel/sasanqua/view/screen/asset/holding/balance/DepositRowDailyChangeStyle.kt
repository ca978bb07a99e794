/*
 * Style function holding one DepositBalance that sets the text color attribute from its
 * dailyChangeColorAttr, read afresh on each invocation.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.balance

import android.content.Context
import simplex.laguna.ui.style.StyleBuilder

internal class DepositRowDailyChangeStyle(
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
