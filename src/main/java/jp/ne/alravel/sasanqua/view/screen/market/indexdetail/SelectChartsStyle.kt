/*
 * Lets the container take free space with flex-grow 1, aligns children to the cross-axis end, and
 * adds a top margin of 20.
 */
package jp.ne.alravel.sasanqua.view.screen.market.indexdetail

import android.content.Context
import com.facebook.yoga.YogaAlign
import simplex.laguna.ui.style.StyleBuilder

private object SelectChartsStyle : (StyleBuilder, Context) -> Unit {
  override fun invoke(style: StyleBuilder, context: Context) = style.run {
    setFlexGrow(1.0f)
    setAlignItems(YogaAlign.FLEX_END)
    setMarginTop(20)
  }
}
