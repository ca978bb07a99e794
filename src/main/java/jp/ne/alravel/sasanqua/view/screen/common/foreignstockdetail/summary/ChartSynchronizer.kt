/*
 * Keeps the highlight of a main chart and a sub chart in step. A selection in either chart is
 * passed to the caller's callback and position subject, then mirrored onto the other chart. The
 * charts are held through weak-reference delegates set via mainChart and subChart. Each listener
 * reads its target chart at every event, so charts may be assigned after the listeners are
 * registered.
 */
package jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.summary

import com.github.mikephil.charting.charts.BarLineChartBase
import jp.ne.alravel.sasanqua.utils.WeakReferenceDelegate
import com.github.mikephil.charting.data.Entry
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.onNextOptional
import com.github.mikephil.charting.highlight.Highlight
import io.reactivex.subjects.BehaviorSubject
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

/** メインチャートとサブチャートのハイライトを同期します。 */
class ChartSynchronizer(
    private val highlightPosition: BehaviorSubject<RxOptional<Float>>,
    private val updateHighlightedEntry: (Entry?) -> Unit
) {
    /**
     * These delegates are shared: mainChart and subChart write into them, and the listeners read
     * from them.
     */
    private val mainChartDelegate = WeakReferenceDelegate<BarLineChartBase<*>>()
    private val subChartDelegate = WeakReferenceDelegate<BarLineChartBase<*>>()

    /**
     * Each listener drives the other chart: subChartListener acts on mainChart and
     * mainChartListener on subChart. A null chart skips that call.
     */
    val subChartListener: OnChartValueSelectedListener = ChartSyncListener(this, mainChartDelegate)
    val mainChartListener: OnChartValueSelectedListener = ChartSyncListener(this, subChartDelegate)

    /** 選択内容を反映し、同期先チャートのハイライトを更新します。 */
    private class ChartSyncListener(
        private val synchronizer: ChartSynchronizer,
        syncTarget: WeakReferenceDelegate<BarLineChartBase<*>>
    ) : OnChartValueSelectedListener {
        val chart: BarLineChartBase<*>? by syncTarget

        override fun onValueSelected(entity: Entry?, highlight: Highlight?) {
            synchronizer.apply(entity, highlight)
            // Passing false means the mirrored highlight does not fire the other chart's listener,
            // so the two listeners do not call each other in a loop.
            chart?.highlightValue(highlight, false)
        }

        override fun onNothingSelected() {
            // Clears the entry and the position so observers see that nothing is selected.
            synchronizer.apply(null, null)
            chart?.highlightValue(null, false)
        }
    }

    private fun apply(entity: Entry?, highlight: Highlight?) {
        updateHighlightedEntry(entity)
        // Publishes the highlight's x pixel coordinate, or null when there is no highlight.
        highlightPosition.onNextOptional(highlight?.xPx)
    }

    var mainChart: BarLineChartBase<*>? by mainChartDelegate

    var subChart: BarLineChartBase<*>? by subChartDelegate
}
