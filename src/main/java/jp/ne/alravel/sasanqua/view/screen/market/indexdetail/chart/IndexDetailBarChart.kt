/*
 * Candlestick chart carrying the pan and scrolling flags that the gesture delegate and touch
 * listener toggle.
 */
package jp.ne.alravel.sasanqua.view.screen.market.indexdetail.chart

import android.content.Context
import com.github.mikephil.charting.charts.CandleStickChart

class IndexDetailBarChart(context: Context): CandleStickChart(context), IndexDetailChart {
    override var shouldPan: Boolean = true
    override var isScrolling: Boolean = false
}
