/*
 * Makes a row cell grow by weight 4 and centres its content vertically.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

internal object CapitalizationChangeRowFlexStyle : (StyleBuilder, Context) -> Unit {
    override operator fun invoke(mergeStyle: StyleBuilder, context: Context) {
        // Weights are relative: beside a sibling of weight 3, this cell takes 4/7 of the spare
        // space.
        mergeStyle.flexGrow = 4f
        mergeStyle.gravity = Gravity.CENTER_VERTICAL
    }
}
