/*
 * Style callback that sets the background from the theme attribute lg_color_section_header, so the
 * actual color depends on the active theme.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.balance

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

internal object SectionHeaderStyle : (StyleBuilder, Context) -> Unit {
  override fun invoke(p1: StyleBuilder, context: Context) {
    p1.apply {
      backgroundColorAttr(R.attr.lg_color_section_header)
    }
  }
}
