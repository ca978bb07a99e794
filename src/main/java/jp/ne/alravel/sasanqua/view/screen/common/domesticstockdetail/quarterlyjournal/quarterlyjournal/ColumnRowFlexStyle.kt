/*
 * Lets a column row cell grow with weight 4 and centres its content vertically.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

internal object ColumnRowFlexStyle : (StyleBuilder, Context) -> Unit {
    override operator fun invoke(mergeStyle: StyleBuilder, context: Context) {
        // The weight only shares out free space; it is not a fixed size.
        mergeStyle.flexGrow = 4f
        mergeStyle.gravity = Gravity.CENTER_VERTICAL
    }
}
