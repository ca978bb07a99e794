/*
 * Builds a market index card's style by applying the shared card background rule first, then a
 * fixed 113 by 122 dp size and margins taken from the stored view's context; the Context parameter
 * is unused.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import org.jetbrains.anko.dip as toPx
import jp.ne.alravel.sasanqua.view.style.cardBackground
import simplex.laguna.ui.style.StyleBuilder
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.MaskedRippleFrameLayout

class HomeMarketIndexCardStyle(
  private val touchableView: MaskedRippleFrameLayout
) : (StyleBuilder, Context) -> Unit {
  override fun invoke(
    style: StyleBuilder,
    it: Context
  ) = run {
    style.run {
      applyRule(ViewStyle.cardBackground(), touchableView.context)
      // At density 2 the card comes out 226 by 244 px.
      width = touchableView.context.toPx(113)
      height = touchableView.context.toPx(122)
      // The margin applies on both sides, so two cards placed side by side end up 12 dp apart.
      marginHorizontal = touchableView.context.toPx(6)
      marginBottom = touchableView.context.toPx(16)
      marginTop = touchableView.context.toPx(2)
    }
  }
}
