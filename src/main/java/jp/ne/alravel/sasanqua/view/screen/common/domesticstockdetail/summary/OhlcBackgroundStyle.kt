/*
 * Background style for the Ohlc block. It uses the content-background attribute, whereas
 * MarketBackgroundStyle uses the plain background attribute.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

/**
 * 背景色を[R.attr.lg_color_content_background]に設定する
 */
internal object OhlcBackgroundStyle : (StyleBuilder, Context) -> Unit {
    override operator fun invoke(style: StyleBuilder, context: Context) {
        style.setBackgroundColorAttr(R.attr.lg_color_content_background)

    }
}
