/*
 * Adds 16 dp of padding on both horizontal sides of a scroll view, converted with that view's
 * context.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import android.view.View
import org.jetbrains.anko.dip as toPx
import simplex.laguna.ui.style.StyleBuilder

class HomeMarketInfoCardScrollStyle(private val scrollView: View) : (StyleBuilder, Context) -> Unit {
  override fun invoke(
    style: StyleBuilder,
    it: Context
  ) = run {
    // At density 2 this is 32 px on each side.
    style.paddingHorizontal = scrollView.context.toPx(16)
  }
}
