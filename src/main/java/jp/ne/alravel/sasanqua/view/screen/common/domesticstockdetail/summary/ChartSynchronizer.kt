/*
 * Keeps the highlights of a main chart and a sub chart in step. Both listeners report a selection,
 * or its clearing, to the presenter and to highlightPosition. Each then copies the same highlight
 * onto the chart it was built for, which it looks up through the shared delegate every time.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import com.github.mikephil.charting.charts.BarLineChartBase
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.utils.WeakReferenceDelegate
import com.github.mikephil.charting.data.Entry
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.onNextOptional
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

/**
 * メイングラフ、サブグラフのハイライトを同期させるクラス
 */
class ChartSynchronizer(
    private val highlightPosition: BehaviorSubject<RxOptional<Float>>,
    private val presenter: DomesticStockDetailSummaryPresenter
) {

    private val mainChartTarget = WeakReferenceDelegate<BarLineChartBase<*>>()
    var mainChart by mainChartTarget

    private val subChartTarget = WeakReferenceDelegate<BarLineChartBase<*>>()
    var subChart by subChartTarget

    /**
     * Listens on one chart and mirrors onto the other, so the listener built from subChartTarget
     * belongs on the main chart.
     */
    private class ChartSyncListener(
        private val synchronizer: ChartSynchronizer,
        syncTarget: WeakReferenceDelegate<BarLineChartBase<*>>
    ) : OnChartValueSelectedListener {
        val chart by syncTarget

        override fun onValueSelected(e: Entry?, h: Highlight?) {
            // Mirroring passes false for callListener, so the receiving chart's own listener is
            // not fired and the highlight never bounces back.
            synchronizer.dispatchHighlight(e = e, h = h)
            // 逆側のグラフも適用する
            chart?.highlightValue(h, false)
        }

        override fun onNothingSelected() {
            synchronizer.dispatchHighlight(null, null)
            // 逆側のグラフも適用する
            chart?.highlightValue(null, false)
        }
    }

    val subChartSync: OnChartValueSelectedListener = ChartSyncListener(this, subChartTarget)
    val mainChartSync: OnChartValueSelectedListener = ChartSyncListener(this, mainChartTarget)

    private fun dispatchHighlight(e: Entry?, h: Highlight?) {
        // 個別データをPresenterに渡す
        presenter.onHighlightChanged(e)
        // RxOptionalに包んで渡す
        highlightPosition.onNextOptional(h?.xPx)
    }
}
