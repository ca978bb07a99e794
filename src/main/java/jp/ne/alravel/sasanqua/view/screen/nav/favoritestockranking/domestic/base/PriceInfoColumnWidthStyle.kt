/*
 * Style function that sets a price column to 144 dp wide, converted with the held LgView's context
 * rather than the context passed in.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.domestic.base

import android.content.Context
import org.jetbrains.anko.dip as dpToPx
import kc.LgView
import simplex.laguna.ui.style.StyleBuilder

internal class PriceInfoColumnWidthStyle(
    private val lgCol: LgView
) : (StyleBuilder, Context) -> Unit {
    override fun invoke(style: StyleBuilder, it: Context) {
        // At density 3.0 this is 432 pixels.
        style.setWidth(lgCol.context.dpToPx(144))
    }
}
