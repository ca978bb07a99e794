/*
 * A style function that sets the background color from the theme attribute
 * lg_color_content_background; the context argument is not used.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

/**
 * 内容スペースの背景スタイルを提供します。
 */
internal object AssetBackgroundStyle : (StyleBuilder, Context) -> Unit {

    /**
     * 内容スペースの背景スタイルを設定します。
     */
    override operator fun invoke(mergeStyle: StyleBuilder, context: Context) {
        mergeStyle.setBackgroundColorAttr(R.attr.lg_color_content_background)
    }
}
