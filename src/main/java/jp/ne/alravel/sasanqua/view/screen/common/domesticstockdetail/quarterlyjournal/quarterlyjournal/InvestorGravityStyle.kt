/*
 * Vertically centres an investor block's content through a style builder.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

internal object InvestorGravityStyle : (StyleBuilder, Context) -> Unit {
    override operator fun invoke(mergeStyle: StyleBuilder, context: Context) {
        // No horizontal gravity bit is included, so horizontal alignment stays at the layout
        // default.
        mergeStyle.gravity = Gravity.CENTER_VERTICAL
    }
}
