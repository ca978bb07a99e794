/*
 * Raises the captured parent view's z to 100 dp in pixels when the style is applied; the style
 * builder itself is left unchanged.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import android.content.Context
import kc.LgView
import org.jetbrains.anko.DimensionUtils
import simplex.laguna.ui.style.StyleBuilder

/**
 * チャートのコンテナの Z 位置を設定します。
 */
internal class ChartContainerElevation(private val containerParent: LgView) : (StyleBuilder, Context) -> Unit {

    /**
     * チャートのコンテナの Z 位置を設定します。
     */
    override operator fun invoke(mergeStyle: StyleBuilder, context: Context) {
        // The conversion uses the view's own context, so a density of 2.0 gives z = 200f.
        containerParent.z = DimensionUtils.dip(containerParent.context, 100).toFloat()
    }
}
