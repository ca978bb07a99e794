/*
 * Style rule for number pickers: sets the font size from the lg_font_size_4 dimension, then
 * applies the shared text-field rule passed in at construction.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.content.Context
import org.jetbrains.anko.DimensionUtils
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder
import simplex.laguna.ui.style.StyleRule

/**
 * ピッカーのスタイル。
 * @param textFieldStyle textFieldとお揃いのスタイル
 */
class NumberPickerStyle(private val textFieldStyle: StyleRule) : (StyleBuilder, Context) -> Unit {
  override operator fun invoke(styleOf: StyleBuilder, it: Context) {
    styleOf.setFontSize(DimensionUtils.dimen(it, R.dimen.lg_font_size_4))
    // This runs after the font size is set, so any property the text-field rule also sets is
    // applied second.
    styleOf.applyRule(textFieldStyle, it)
  }
}
