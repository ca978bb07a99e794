/*
 * Style rule that sets the color from the theme attribute lg_color_disabled_text;
 * SortPickerLabelStyle applies it to a label in the not-enabled state.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.info

import android.content.Context

import jp.ne.alravel.sasanqua.R

import simplex.laguna.ui.style.StyleBuilder

object DisabledTextColorStyle : Function2<StyleBuilder, Context, Unit> {
    override fun invoke(styleOf: StyleBuilder, context: Context) {
        styleOf.setColorAttr(R.attr.lg_color_disabled_text)
    }
}
