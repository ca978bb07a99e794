/*
 * Gives an item a small flex-grow weight of 0.1 and centres it on its parent's cross axis.
 */
package jp.ne.alravel.sasanqua.view.screen.market.indexdetail

import android.content.Context
import com.facebook.yoga.YogaAlign
import simplex.laguna.ui.style.StyleBuilder

private object SelectChartsItemStyle : (StyleBuilder, Context) -> Unit {
  override fun invoke(style: StyleBuilder, context: Context) = style.run {
    setFlexGrow(0.1f)
    setAlignSelf(YogaAlign.CENTER)
  }
}
