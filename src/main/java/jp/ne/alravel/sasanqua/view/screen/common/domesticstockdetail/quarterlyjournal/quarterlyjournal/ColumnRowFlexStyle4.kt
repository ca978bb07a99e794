/*
 * Applies grow weight 3 and end-aligned, vertically centred gravity to a column row cell.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

internal object ColumnRowFlexStyle4 : (StyleBuilder, Context) -> Unit {
    override operator fun invoke(mergeStyle: StyleBuilder, context: Context) {
        // With weights 4 and 3 side by side, free space splits 4/7 and 3/7.
        mergeStyle.flexGrow = 3f
        mergeStyle.gravity = Gravity.END + Gravity.CENTER_VERTICAL
    }
}
