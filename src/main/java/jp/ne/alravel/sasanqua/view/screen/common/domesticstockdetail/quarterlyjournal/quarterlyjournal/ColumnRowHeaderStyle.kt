/*
 * Colours a column row header with the theme's section-header colour.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

internal object ColumnRowHeaderStyle : (StyleBuilder, Context) -> Unit {
    override operator fun invoke(mergeStyle: StyleBuilder, context: Context) {
        // The attribute id is stored, not a colour value, leaving the actual colour to the theme.
        mergeStyle.backgroundColorAttr = R.attr.lg_color_section_header
    }
}
