/*
 * Style function bound to one DepositBalance that sets the text color attribute returned by
 * currentValueColorAttr, asked again on every invocation.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.balance

import android.content.Context
import simplex.laguna.ui.style.StyleBuilder

internal class DepositRowCurrentValueStyle(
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
            detail.currentValueColorAttr()
        )
    }
}
