/*
 * Adds 10 dp of vertical padding to a header, converted to pixels with the density of the given
 * view's context, not the builder's context.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail

import android.content.Context
import org.jetbrains.anko.dip as dpToPx
import simplex.laguna.ui.style.StyleBuilder
import kc.LgView

internal class DomesticStockDetailLayoutHeaderPaddingStyle(
    private val lgView: LgView,
) : (StyleBuilder, Context) -> Unit {
    override fun invoke(builder: StyleBuilder, context: Context) {
        builder.setPaddingVertical(lgView.context.dpToPx(10))
    }
}
