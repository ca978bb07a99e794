/*
 * Stateless style function that sets the text color to the dark-gray theme attribute whatever the
 * row's data; context is unused.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.balance

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

internal object DepositRowDarkGrayColorStyle : (
    StyleBuilder,
    Context
) -> Unit {

    override fun invoke(
        builder: StyleBuilder,
        context: Context
    ) {
        builder.setColorAttr(
            R.attr.lg_color_dark_gray
        )
    }
}
