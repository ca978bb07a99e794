/*
 * Stateless style function that ORs Gravity.END with CENTER_VERTICAL, so content sits at the
 * layout-direction end edge, centered vertically; context is unused.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.balance

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

internal object DepositHeaderRightGravityAltStyle : (
    StyleBuilder,
    Context
) -> Unit {

    override fun invoke(
        builder: StyleBuilder,
        context: Context
    ) {
        builder.setGravity(
            Gravity.END or Gravity.CENTER_VERTICAL
        )
    }
}
