/*
 * Style that sets only the background colour. The colour is given as a theme attribute reference
 * rather than a fixed colour value.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

/**
 * 背景色を[R.attr.lg_color_background]に設定する
 */
internal object MarketBackgroundStyle : (StyleBuilder, Context) -> Unit {
    override operator fun invoke(style: StyleBuilder, context: Context) {
        // The context argument is not read; the attribute is stored on the builder as it stands.
        style.setBackgroundColorAttr(R.attr.lg_color_background)
    }
}
