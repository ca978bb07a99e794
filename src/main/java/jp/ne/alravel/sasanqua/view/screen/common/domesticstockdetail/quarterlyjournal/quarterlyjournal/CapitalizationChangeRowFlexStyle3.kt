/*
 * Sets grow weight 3 and end-aligned, vertically centred gravity on a row cell.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

internal object CapitalizationChangeRowFlexStyle3 : (StyleBuilder, Context) -> Unit {
    override operator fun invoke(mergeStyle: StyleBuilder, context: Context) {
        // Next to a weight-4 cell, this one receives 3/7 of the free space.
        mergeStyle.flexGrow = 3f
        mergeStyle.gravity = Gravity.END + Gravity.CENTER_VERTICAL
    }
}
