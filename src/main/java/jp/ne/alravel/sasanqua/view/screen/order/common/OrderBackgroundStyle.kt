/*
 * Style rule that sets the background from the order-background theme attribute, which is separate
 * from the content background that ContentBackgroundStyle uses.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

object OrderBackgroundStyle : (StyleBuilder, Context) -> Unit {
  override operator fun invoke(mergeStyle: StyleBuilder, it: Context) {
    mergeStyle.setBackgroundColorAttr(R.attr.lg_color_order_background)
  }
}
