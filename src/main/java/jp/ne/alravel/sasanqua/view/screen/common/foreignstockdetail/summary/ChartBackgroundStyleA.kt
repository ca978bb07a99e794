/*
 * Style function that paints the node with the theme's content background colour, looked up
 * through an attribute rather than a fixed value.
 */
package jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.summary

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

internal object ChartBackgroundStyleA: (StyleBuilder, Context) -> Unit {

    override fun invoke(builder: StyleBuilder, context: Context) {
        builder.backgroundColorAttr = R.attr.lg_color_content_background
    }
}
