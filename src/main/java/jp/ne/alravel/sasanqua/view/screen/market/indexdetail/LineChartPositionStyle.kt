/*
 * Pins the line chart absolutely to all four edges of its parent with zero offsets, so it fills
 * that parent's box.
 */
package jp.ne.alravel.sasanqua.view.screen.market.indexdetail

import android.content.Context
import com.facebook.yoga.YogaPositionType
import simplex.laguna.ui.style.StyleBuilder

private object LineChartPositionStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(style: StyleBuilder, context: Context) = style.run {
        setPosition(YogaPositionType.ABSOLUTE)
        setTop(0)
        setBottom(0)
        setLeft(0)
        setRight(0)
    }
}
