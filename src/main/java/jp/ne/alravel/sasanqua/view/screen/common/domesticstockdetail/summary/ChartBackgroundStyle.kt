/*
 * Sets the chart background from the theme attribute lg_color_content_background, the same
 * attribute AssetBackgroundStyle uses; the context argument is ignored.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

/**
 * チャートの背景のスタイルです。
 */
internal object ChartBackgroundStyle : (StyleBuilder, Context) -> Unit {

    /**
     * チャートの背景スタイルを設定します。
     */
    override operator fun invoke(mergeStyle: StyleBuilder, context: Context) {
        mergeStyle.setBackgroundColorAttr(R.attr.lg_color_content_background)
    }
}
