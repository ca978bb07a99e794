/*
 * Sets the same rule as ContentBackgroundStyle: the background color comes from the
 * content-background theme attribute, not from a fixed color value.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

object ContentBackgroundStyleAlt : (StyleBuilder, Context) -> Unit {
  override operator fun invoke(mergeStyle: StyleBuilder, it: Context) {
    mergeStyle.setBackgroundColorAttr(R.attr.lg_color_content_background)
  }
}
