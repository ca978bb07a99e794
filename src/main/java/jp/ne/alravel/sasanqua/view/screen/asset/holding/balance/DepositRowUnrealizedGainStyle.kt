/*
 * Style function holding one DepositBalance that sets the text color attribute from its
 * unrealizedGainColorAttr, read again each time it is invoked.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.balance

import android.content.Context
import simplex.laguna.ui.style.StyleBuilder

internal class DepositRowUnrealizedGainStyle(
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
            detail.unrealizedGainColorAttr()
        )
    }
}
