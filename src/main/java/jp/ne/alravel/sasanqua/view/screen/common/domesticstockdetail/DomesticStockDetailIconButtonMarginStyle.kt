/*
 * Adds a 10 dp right margin. The value is converted to pixels with the density of the given view's
 * context, not the context passed to the builder.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail

import android.content.Context
import org.jetbrains.anko.dip as dpToPx
import simplex.laguna.ui.style.StyleBuilder
import simplex.laguna.ui.views.MaskedRippleFrameLayout

internal class DomesticStockDetailIconButtonMarginStyle(
    private val lgTouchableView: MaskedRippleFrameLayout,
) : (StyleBuilder, Context) -> Unit {
    override fun invoke(builder: StyleBuilder, context: Context) {
        builder.setMarginRight(lgTouchableView.context.dpToPx(10))
    }
}
