/*
 * Stateless style function that sets a view's background color from the section-header theme
 * attribute; the context argument is not used.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.balance

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

internal object DepositHeaderBackgroundStyle : (
    StyleBuilder,
    Context
) -> Unit {

    override fun invoke(
        builder: StyleBuilder,
        context: Context
    ) {
        builder.setBackgroundColorAttr(
            R.attr.lg_color_section_header
        )
    }
}
