/*
 * Two-column row text colour. Its body is identical to MarketDarkGrayStyle, yet the two are
 * separate objects, so editing one leaves the other as it is.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

/**
 * フォントカラーを[R.attr.lg_color_dark_gray]に設定する
 */
internal object TwoColumnRowDarkGrayStyle : (StyleBuilder, Context) -> Unit {
    override operator fun invoke(style: StyleBuilder, context: Context) {
        style.setColorAttr(R.attr.lg_color_dark_gray)

    }
}
