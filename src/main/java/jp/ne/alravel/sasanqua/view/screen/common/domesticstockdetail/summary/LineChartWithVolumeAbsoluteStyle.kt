/*
 * Pins the chart-with-volume layer over its parent by switching to absolute positioning and then
 * zeroing all four edge offsets.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import android.content.Context
import com.facebook.yoga.YogaPositionType
import simplex.laguna.ui.style.StyleBuilder

internal object LineChartWithVolumeAbsoluteStyle : (StyleBuilder, Context) -> Unit {
    override operator fun invoke(style: StyleBuilder, context: Context) {
        style.setPosition(YogaPositionType.ABSOLUTE)
        // Top, bottom, left and right all share this one zero, so the absolutely positioned layer
        // stretches to cover the parent's whole box.
        val exact = 0
        style.setTop(exact)
        style.setBottom(exact)
        style.setLeft(exact)
        style.setRight(exact)
    }

}
