/*
 * Vertically centres content through a style builder.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

internal object ConsolidatedGravityStyle : (StyleBuilder, Context) -> Unit {
    override operator fun invoke(mergeStyle: StyleBuilder, context: Context) {
        // CENTER_VERTICAL carries no horizontal bits, so horizontal placement is left to the
        // default.
        mergeStyle.gravity = Gravity.CENTER_VERTICAL
    }
}
