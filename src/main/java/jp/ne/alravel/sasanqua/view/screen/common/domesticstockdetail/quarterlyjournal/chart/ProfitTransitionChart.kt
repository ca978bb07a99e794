package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.chart

import android.content.Context

import com.github.mikephil.charting.charts.CombinedChart

import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry

import simplex.laguna.core.rx.onNextOptional

import com.github.mikephil.charting.highlight.Highlight

import com.github.mikephil.charting.listener.OnChartValueSelectedListener

/**
 * Bar highlighting depends on LeftAxisBarHighlighter, which is reinstalled after both super.init()
 * and super.setData() so it is the one in effect once those calls return.
 */
class ProfitTransitionChart(context: Context) : CombinedChart(context), OnChartValueSelectedListener {
    lateinit var profitTransitionVM: DomesticStockProfitTransitionChartViewModel

    init {
        setOnChartValueSelectedListener(this)
    }

    override fun init() {
        super.init()
        setHighlighter(LeftAxisBarHighlighter(this, this))
    }

    override fun onValueSelected(e: Entry?, h: Highlight?) {
        val selectedEntries = mutableListOf<Highlight>()

        // The index of e is taken from the first data set that contains it and reused for every
        // bar set, so bar sets must line up by position; if no set contains e, the empty index
        // list throws.
        barData.dataSets?.let { dataSets ->
            dataSets.map { it.getEntryIndex(e as BarEntry) }.filter { it >= 0 }.let { entryIndexes ->
                val index = entryIndexes[0]

                // Only bar data sets count towards the highlighted data set index
                var dataIndex = 0
                barData.dataSets?.forEach { iDataSetHelper ->
                    if (iDataSetHelper is BarDataSet) {
                        // Every BarDataSet set needs an entry at index; a shorter set throws here.
                        val entry = iDataSetHelper.values[index] as BarEntry
                        selectedEntries.add(Highlight(entry.x, entry.y, dataIndex))
                        dataIndex++
                    }
                }
            }

            highlightValues(selectedEntries.toTypedArray())
            profitTransitionVM.highlightedEntry.onNextOptional(e)
            profitTransitionVM.highlightedMargin.onNextOptional(h?.xPx)
        }
    }

    override fun setData(data: CombinedData?) {
        super.setData(data)
        setHighlighter(LeftAxisBarHighlighter(this, this))
    }

    override fun onNothingSelected() {
        profitTransitionVM.highlightedEntry.onNextOptional(null)
    }
}
