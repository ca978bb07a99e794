/*
 * Disabled-state icon style: the primary color attribute at half opacity, which dims it next to
 * the fully opaque enabled style.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

internal object DomesticStockDetailIconButtonDisabledStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(builder: StyleBuilder, context: Context) {
        builder.setColorAttr(R.attr.lg_color_primary)
        builder.setAlpha(0.5f)
    }
}
