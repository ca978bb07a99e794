/*
 * Makes a style callback that sets the flex basis to 150 dp in pixels, using the row's context for
 * the density rather than the passed context.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking.base

import android.content.Context
import org.jetbrains.anko.DimensionUtils
import kc.LgView
import simplex.laguna.ui.style.StyleBuilder

class FlexBasisStyle(
    private val row: LgView
) : (StyleBuilder, Context) -> Unit {

    override fun invoke(style: StyleBuilder, context: Context) {
        style.setFlexBasis(DimensionUtils.dpToPx(row.context, 150).toFloat())
    }
}
