/*
 * Places the overlay absolutely at the parent's bottom-left, windowWidth wide, with rounded
 * corners.
 */
package jp.ne.alravel.sasanqua.view.screen.market.indexdetail

import android.content.Context
import com.facebook.yoga.YogaPositionType
import org.jetbrains.anko.DimensionUtils
import simplex.laguna.ui.style.StyleBuilder

private class CandleDataDisplayStyle(
    private val windowWidth: Int
) : (StyleBuilder, Context) -> Unit {
    override fun invoke(style: StyleBuilder, context: Context) = style.run {
        setPosition(YogaPositionType.ABSOLUTE)
        setLeft(0)
        setBottom(0)
        // The 12 dp radius is converted to pixels for the given context's display.
        setCornerRadius(DimensionUtils.dpToPx(context, 12).toFloat())
        setWidth(windowWidth)
    }
}
