/*
 * Gives the stored view a -1 dp margin on top and bottom, converted with that view's own context.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import org.jetbrains.anko.dip as toPx
import kc.LgView
import simplex.laguna.ui.style.StyleBuilder

class HomeMarketIndexLgViewStyle(
  private val lgView: LgView
) : (StyleBuilder, Context) -> Unit {
  override fun invoke(
    style: StyleBuilder,
    it: Context
  ) = run {
    style.run {
      // At density 2 each margin is -2 px.
      marginVertical = -lgView.context.toPx(1)
    }
  }
}
