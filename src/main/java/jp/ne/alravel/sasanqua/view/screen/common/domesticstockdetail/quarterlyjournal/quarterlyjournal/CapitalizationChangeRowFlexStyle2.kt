/*
 * Gives a row cell grow weight 3 with content end-aligned and vertically centred.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

internal object CapitalizationChangeRowFlexStyle2 : (StyleBuilder, Context) -> Unit {
    override operator fun invoke(mergeStyle: StyleBuilder, context: Context) {
        mergeStyle.flexGrow = 3f
        // The two gravity flags share no bits, so adding them gives the same value as or-ing them.
        mergeStyle.gravity = Gravity.END + Gravity.CENTER_VERTICAL
    }
}
