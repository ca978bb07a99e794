/*
 * Fixes the header at 360 by 150 dp, converted to pixels using the context's display density; at
 * density 2 that gives 720 by 300 px.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek

import android.content.Context
import org.jetbrains.anko.DimensionUtils
import simplex.laguna.ui.style.StyleBuilder

internal object HeaderSizeStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(builder: StyleBuilder, context: Context) {
        with(builder) {
            setWidth(DimensionUtils.dpToPx(context, 360))
            setHeight(DimensionUtils.dpToPx(context, 150))
        }
    }
}
