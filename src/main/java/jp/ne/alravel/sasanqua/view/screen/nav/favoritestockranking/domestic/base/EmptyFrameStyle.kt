/*
 * Style function that sizes a view to 200 by 120 dp, converted to device pixels through the given
 * context.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.domestic.base

import android.content.Context
import org.jetbrains.anko.dip as dpToPx
import simplex.laguna.ui.style.StyleBuilder

internal object EmptyFrameStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(style: StyleBuilder, it: Context) {
        // At density 2.0 this gives 400 by 240 pixels.
        style.setWidth(it.dpToPx(200))
        style.setHeight(it.dpToPx(120))
    }
}
