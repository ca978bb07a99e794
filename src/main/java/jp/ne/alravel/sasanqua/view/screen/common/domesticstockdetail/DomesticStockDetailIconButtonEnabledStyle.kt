/*
 * Enabled-state icon style: the same primary color attribute as the disabled style, but fully
 * opaque, so only alpha tells the two states apart.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

internal object DomesticStockDetailIconButtonEnabledStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(builder: StyleBuilder, context: Context) {
        builder.setColorAttr(R.attr.lg_color_primary)
        builder.setAlpha(1f)
    }
}
