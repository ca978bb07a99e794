/*
 * Sets grow weight 3 with end and vertical-centre gravity on a column row cell.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

internal object ColumnRowFlexStyle3 : (StyleBuilder, Context) -> Unit {
    override operator fun invoke(mergeStyle: StyleBuilder, context: Context) {
        mergeStyle.flexGrow = 3f
        // Summing the flags works because END and CENTER_VERTICAL set separate bits.
        mergeStyle.gravity = Gravity.END + Gravity.CENTER_VERTICAL
    }
}
