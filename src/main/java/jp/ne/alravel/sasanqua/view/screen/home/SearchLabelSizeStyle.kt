/*
 * Style callback that fixes the element to the given width and height and sets its horizontal
 * margins to zero; SearchLabelCollapseListener builds one for each frame.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import simplex.laguna.ui.style.StyleBuilder

internal class SearchLabelSizeStyle(
    private val width: Int,
    private val labelHeight: Int
) : (StyleBuilder, Context) -> Unit {

    override operator fun invoke(mergeStyle: StyleBuilder, it: Context) {
        mergeStyle.setWidth(width)
        mergeStyle.setHeight(labelHeight)
        mergeStyle.setMarginHorizontal(0)
    }
}
