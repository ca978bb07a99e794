/*
 * Adds a thin border from the theme to the style builder. The width is half a dp converted to
 * pixels, and the color comes from a theme attribute.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.info

import android.content.Context
import jp.ne.alravel.sasanqua.R
import kc.LgView
import simplex.laguna.ui.style.StyleTheme as LgTheme
import simplex.laguna.ui.style.StyleBuilder
import org.jetbrains.anko.DimensionUtils

internal class ForeignStockInfoCellBorderStyle(private val thisLgView: LgView) : Function2<StyleBuilder, Context, Unit> {

    override fun invoke(mergeStyle: StyleBuilder, it: Context) {
        // The width is converted with the held view's context. The color is resolved from the
        // Context argument, so the two can come from different contexts.
        thisLgView.context.apply {
            mergeStyle.borderWidth(DimensionUtils.dpToPx(this, 0.5f))
            // The color is resolved to a value here, not passed on as an attribute id like the
            // sort picker row background.
            mergeStyle.borderColor(LgTheme.from(it).asColor().bind().fromAttr(R.attr.lg_color_asset_holding_info_border).build())
        }
    }
}
