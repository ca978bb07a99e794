/*
 * Sets the same three properties as AmountGravityStyle: end gravity, the dark gray theme color
 * attribute and a 6 dp top margin on the merged style.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.content.Context
import android.view.Gravity
import org.jetbrains.anko.DimensionUtils
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

object AmountGravityStyleAlt : (StyleBuilder, Context) -> Unit {
  override operator fun invoke(mergeStyle: StyleBuilder, it: Context) {
    mergeStyle.setGravity(Gravity.END)
    mergeStyle.setColorAttr(R.attr.lg_color_dark_gray)
    // The pixel value depends on the Context's density; for example, 6 dp is 12 px at 2x.
    mergeStyle.setMarginTop(DimensionUtils.dip(it, 6))
  }
}
