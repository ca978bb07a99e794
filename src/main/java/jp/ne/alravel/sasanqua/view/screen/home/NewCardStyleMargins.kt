/*
 * Style callback that gives 16 dp left and right margins and a 5 dp top margin, each converted to
 * pixels with the given context.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import org.jetbrains.anko.DimensionUtils
import simplex.laguna.ui.style.StyleBuilder

internal object NewCardStyleMargins : (StyleBuilder, Context) -> Unit {

    override operator fun invoke(mergeStyle: StyleBuilder, it: Context) {
        mergeStyle.setMarginRight(DimensionUtils.dpToPx(it, 16))
        mergeStyle.setMarginLeft(DimensionUtils.dpToPx(it, 16))
        mergeStyle.setMarginTop(DimensionUtils.dpToPx(it, 5))
    }
}
