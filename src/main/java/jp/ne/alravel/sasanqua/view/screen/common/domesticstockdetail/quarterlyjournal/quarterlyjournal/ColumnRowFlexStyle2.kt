/*
 * Gives a column row cell grow weight 3 and content aligned to the end, vertically centred.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

internal object ColumnRowFlexStyle2 : (StyleBuilder, Context) -> Unit {
    override operator fun invoke(mergeStyle: StyleBuilder, context: Context) {
        mergeStyle.flexGrow = 3f
        // END follows layout direction, so in right-to-left layouts the content moves to the left.
        mergeStyle.gravity = Gravity.END + Gravity.CENTER_VERTICAL
    }
}
