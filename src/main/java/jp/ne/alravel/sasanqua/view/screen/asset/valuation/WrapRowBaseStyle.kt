/*
 * Style function that only sets flex grow to 88 on the builder and never reads the Context.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.valuation

import android.content.Context
import simplex.laguna.ui.style.StyleBuilder

internal object WrapRowBaseStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(it1: StyleBuilder, it2: Context) {
        it1.setFlexGrow(88f)
    }
}
