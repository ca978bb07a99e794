/*
 * Holds one chart legend entry: a color attribute, a title that arrives as an RxJava Observable,
 * an all-null-data flag and a bar-chart flag.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import io.reactivex.Observable

class ChartLegendItem(val colorAttr: Int,
                      val title: Observable<String>,
                      val isAllNullData: Boolean,
                      val isBarChartLegend: Boolean) {
    companion object {
        /**
         * Only the bar-chart flag has a default, true, so bar legends can leave it out.
         */
        fun create(colorAttr: Int, title: Observable<String>, isAllNullData: Boolean, isBarChartLegend: Boolean = true): ChartLegendItem {
            return ChartLegendItem(colorAttr, title, isAllNullData, isBarChartLegend)
        }
    }
}
