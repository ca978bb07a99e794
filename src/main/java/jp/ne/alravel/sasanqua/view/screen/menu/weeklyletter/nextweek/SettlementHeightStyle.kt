/*
 * Fixes an element's height at 20 dp, converted to pixels for the context's density, for example
 * 60 px at density 3.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek

import android.content.Context
import org.jetbrains.anko.DimensionUtils
import simplex.laguna.ui.style.StyleBuilder

internal object SettlementHeightStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(builder: StyleBuilder, context: Context) {
        builder.setHeight(DimensionUtils.dpToPx(context, 20))
    }
}
