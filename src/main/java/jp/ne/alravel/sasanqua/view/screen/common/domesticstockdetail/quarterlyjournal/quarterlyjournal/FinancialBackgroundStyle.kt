/*
 * Gives a block the theme's background colour.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

internal object FinancialBackgroundStyle : (StyleBuilder, Context) -> Unit {
    override operator fun invoke(mergeStyle: StyleBuilder, context: Context) {
        // Uses the same attribute as the basic info background, but sets no padding.
        mergeStyle.backgroundColorAttr = R.attr.lg_color_background
    }
}
