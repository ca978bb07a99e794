package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.chart

import android.content.Context
import simplex.laguna.core.rx.onNextOptional

class SalesAmountBarChart(context: Context) : com.github.mikephil.charting.charts.a_2(context), x0.a_2 {
    lateinit var salesAmountVM: DomesticStockSalesAmountTransitionChartViewModel

    init {
        setOnChartValueSelectedListener(this)
    }

    override fun u() {
        super.u()
        setHighlighter(SalesAmountHighlighter(this))
    }

    override fun x(d: r0.n_2?, h: t0.d_2?) {
        val highlights = mutableListOf<t0.d_2>()
        // Takes the entry index from the first data set that contains the touched entry.
        val stackIndex = barData.h()?.map { it.M(d as r0.c_2) }
            ?.filter { it >= 0 }
            ?.get(0) ?: return
        // データセットのインデックスは棒グラフのデータセットのみ数える
        var dataSetIndex = 0
        barData.h()?.map { dataSet ->
            if (dataSet is r0.b_2) {
                // The same index is applied to every bar data set, so all bars at that x highlight
                // together.
                val entry = dataSet.c1()[stackIndex]
                highlights.add(t0.d_2(entry.g(), entry.c(), dataSetIndex))
                dataSetIndex++
            }
        }
        t(highlights.toTypedArray())

        // Publishes the touched entry and the highlight value for the view model's observers.
        salesAmountVM.highlightedEntry.onNextOptional(d)
        salesAmountVM.highlightedValue.onNextOptional(h?.g())
    }

    override fun setData(data: r0.a_2?) {
        super.setData(data)
        setHighlighter(SalesAmountHighlighter(this))
    }

    override fun A() {
        salesAmountVM.highlightedEntry.onNextOptional(null)
    }
}
