/*
 * Stateless style function that aligns content to the end edge, left in right-to-left layouts, and
 * centers it vertically; context is ignored.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.balance

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

internal object DepositHeaderRightGravityStyle : (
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
