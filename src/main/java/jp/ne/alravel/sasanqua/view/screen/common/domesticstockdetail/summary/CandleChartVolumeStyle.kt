/*
 * A style that makes the node fill its parent by taking it out of the flex flow with absolute
 * positioning and setting all four offsets to zero.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import android.content.Context
import com.facebook.yoga.YogaPositionType
import simplex.laguna.ui.style.StyleBuilder

/**
 * 出来高付きキャンドルチャートのエリアを絶対配置で上下左右 0 に置くスタイルです。
 */
internal object CandleChartVolumeStyle : (StyleBuilder, Context) -> Unit {

    /**
     * 絶対配置にして上下左右の位置を 0 に設定します。
     */
    override operator fun invoke(mergeStyle: StyleBuilder, context: Context) {
        // The zero offsets below stretch the node across the parent only because it is absolutely
        // positioned.
        mergeStyle.position = YogaPositionType.ABSOLUTE
        mergeStyle.top = 0
        mergeStyle.bottom = 0
        mergeStyle.left = 0
        mergeStyle.right = 0
    }
}
