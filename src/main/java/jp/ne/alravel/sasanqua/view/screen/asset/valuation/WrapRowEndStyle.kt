/*
 * Style function that sets flex grow to 90 and gravity to end, combined by bitwise or with
 * vertical centring; it ignores the Context.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.valuation

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

internal object WrapRowEndStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(it1: StyleBuilder, it2: Context) {
        it1.setFlexGrow(90f)
        it1.setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
    }
}
