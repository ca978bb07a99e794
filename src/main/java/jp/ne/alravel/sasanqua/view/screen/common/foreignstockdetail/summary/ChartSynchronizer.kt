package jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.summary

import com.github.mikephil.charting.charts.BarLineChartBase
import jp.ne.alravel.sasanqua.utils.WeakReferenceDelegate
import r0.n_2
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.onNextOptional
import t0.d_2

/** メインチャートとサブチャートのハイライトを同期します。 */
class ChartSynchronizer(
    private val highlightPosition: io.reactivex.subjects.a_2<RxOptional<Float>>,
    private val updateHighlightedEntry: (n_2?) -> Unit
) {
    /**
     * Both charts are held through these delegates, and each listener reads the same delegate
     * instance, so assigning mainChart or subChart later is seen by the listeners.
     */
    private val mainChartDelegate = WeakReferenceDelegate<BarLineChartBase<*>>()
    private val subChartDelegate = WeakReferenceDelegate<BarLineChartBase<*>>()

    /**
     * Each listener drives its own delegate's chart: subChartListener acts on subChart and
     * mainChartListener on mainChart. A null chart skips that call.
     */
    val subChartListener: x0.a_2 = ChartSyncListener(this, subChartDelegate)
    val mainChartListener: x0.a_2 = ChartSyncListener(this, mainChartDelegate)

    /** 選択内容を反映し、同期先チャートのハイライトを更新します。 */
    private class ChartSyncListener(
        private val synchronizer: ChartSynchronizer,
        syncTarget: WeakReferenceDelegate<BarLineChartBase<*>>
    ) : x0.a_2 {
        val chart: BarLineChartBase<*>? by syncTarget

        override fun x(entity: n_2?, highlight: d_2?) {
            // Runs before the chart call, so the entry and position still update when the chart is
            // null.
            synchronizer.apply(entity, highlight)
            chart?.s(highlight, false)
        }

        override fun A() {
            synchronizer.apply(null, null)
            chart?.s(null, false)
        }
    }

    private fun apply(entity: n_2?, highlight: d_2?) {
        updateHighlightedEntry(entity)
        // A null highlight passes null.
        highlightPosition.onNextOptional(highlight?.g())
    }

    var mainChart: BarLineChartBase<*>? by mainChartDelegate

    var subChart: BarLineChartBase<*>? by subChartDelegate
}
