/*
 * Style callback that sets a left margin of 5 dp, converted to pixels with the given context.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import org.jetbrains.anko.DimensionUtils
import simplex.laguna.ui.style.StyleBuilder

internal object NewCardStyleMarginLeft5 : (StyleBuilder, Context) -> Unit {

    override operator fun invoke(mergeStyle: StyleBuilder, it: Context) {
        mergeStyle.setMarginLeft(DimensionUtils.dpToPx(it, 5))
    }
}
