/*
 * Style rule that sets the background color from the theme's content-background attribute, so the
 * color follows the active theme.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

object ContentBackgroundStyle : (StyleBuilder, Context) -> Unit {
  override operator fun invoke(mergeStyle: StyleBuilder, it: Context) {
    mergeStyle.setBackgroundColorAttr(R.attr.lg_color_content_background)
  }
}
