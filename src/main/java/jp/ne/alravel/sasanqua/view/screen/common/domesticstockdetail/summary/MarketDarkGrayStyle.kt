/*
 * Sets the text colour of market text through a theme attribute. TwoColumnRowDarkGrayStyle applies
 * the identical attribute, so the two must be changed together to stay alike.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

/**
 * フォントカラーを[R.attr.lg_color_dark_gray]に設定する
 */
internal object MarketDarkGrayStyle : (StyleBuilder, Context) -> Unit {
    override operator fun invoke(style: StyleBuilder, context: Context) {
        style.setColorAttr(R.attr.lg_color_dark_gray)

    }
}
