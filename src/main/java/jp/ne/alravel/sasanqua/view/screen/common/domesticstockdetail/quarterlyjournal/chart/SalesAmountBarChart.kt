/*
 * Bar chart that handles its own selections. Selecting one entry highlights the entry at the same
 * index in every bar data set. The selected entry and the touch x-pixel are then published to the
 * view model. The custom highlighter is installed after both init and setData.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.chart

import android.content.Context
import simplex.laguna.core.rx.onNextOptional
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

class SalesAmountBarChart(context: Context) : BarChart(context), OnChartValueSelectedListener {
    /**
     * Must be assigned before any selection callback runs, or the lateinit access throws.
     */
    lateinit var salesAmountVM: DomesticStockSalesAmountTransitionChartViewModel

    init {
        setOnChartValueSelectedListener(this)
    }

    override fun init() {
        super.init()
        // Runs from the superclass constructor, before this class's init block.
        setHighlighter(SalesAmountHighlighter(this))
    }

    override fun onValueSelected(d: Entry?, h: Highlight?) {
        val highlights = mutableListOf<Highlight>()
        // The index comes from the first data set that contains d. The method returns early when
        // the data has no sets.
        val stackIndex = barData.dataSets?.map { it.getEntryIndex(d as BarEntry) }
            ?.filter { it >= 0 }
            ?.get(0) ?: return
        // データセットのインデックスは棒グラフのデータセットのみ数える
        var dataSetIndex = 0
        barData.dataSets?.map { dataSet ->
            if (dataSet is BarDataSet) {
                val entry = dataSet.values[stackIndex]
                highlights.add(Highlight(entry.x, entry.y, dataSetIndex))
                dataSetIndex++
            }
        }
        highlightValues(highlights.toTypedArray())

        // Publishes the entry and the highlight's x-pixel so the view model can position its
        // display.
        salesAmountVM.highlightedEntry.onNextOptional(d)
        salesAmountVM.highlightedValue.onNextOptional(h?.xPx)
    }

    override fun setData(data: BarData?) {
        super.setData(data)
        // Installed after super.setData so that the snapping highlighter applies to the new data.
        setHighlighter(SalesAmountHighlighter(this))
    }

    override fun onNothingSelected() {
        // Only the entry is cleared. highlightedValue keeps its last pixel value.
        salesAmountVM.highlightedEntry.onNextOptional(null)
    }
}
