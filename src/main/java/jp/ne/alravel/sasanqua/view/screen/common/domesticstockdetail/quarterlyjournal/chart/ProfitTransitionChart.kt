package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.chart

import android.content.Context

import com.github.mikephil.charting.charts.CombinedChart

import com.github.mikephil.charting.data.BarDataSet as b_2
import com.github.mikephil.charting.data.BarEntry as c_2
import com.github.mikephil.charting.data.CombinedData as m_2
import com.github.mikephil.charting.data.Entry as n_2

import simplex.laguna.core.rx.onNextOptional

import com.github.mikephil.charting.highlight.Highlight as d_2

import com.github.mikephil.charting.listener.OnChartValueSelectedListener as a_2

/**
 * Bar highlighting depends on LeftAxisBarHighlighter, which is reinstalled after both super.init()
 * and super.setData() so it is the one in effect once those calls return.
 */
class ProfitTransitionChart(context: Context) : CombinedChart(context), a_2 {
    lateinit var profitTransitionVM: DomesticStockProfitTransitionChartViewModel

    init {
        setOnChartValueSelectedListener(this)
    }

    override fun init() {
        super.init()
        setHighlighter(LeftAxisBarHighlighter(this, this))
    }

    override fun onValueSelected(e: n_2?, h: d_2?) {
        val selectedEntries = mutableListOf<d_2>()

        // The index of e is taken from the first data set that contains it and reused for every
        // bar set, so bar sets must line up by position; if no set contains e, the empty index
        // list throws.
        barData.dataSets?.let { dataSets ->
            dataSets.map { it.getEntryIndex(e as c_2) }.filter { it >= 0 }.let { entryIndexes ->
                val index = entryIndexes[0]

                // Only bar data sets count towards the highlighted data set index
                var dataIndex = 0
                barData.dataSets?.forEach { iDataSetHelper ->
                    if (iDataSetHelper is b_2) {
                        // Every b_2 set needs an entry at index; a shorter set throws here.
                        val entry = iDataSetHelper.values[index] as c_2
                        selectedEntries.add(d_2(entry.x, entry.y, dataIndex))
                        dataIndex++
                    }
                }
            }

            highlightValues(selectedEntries.toTypedArray())
            profitTransitionVM.highlightedEntry.onNextOptional(e)
            profitTransitionVM.highlightedMargin.onNextOptional(h?.xPx)
        }
    }

    override fun setData(data: m_2?) {
        super.setData(data)
        setHighlighter(LeftAxisBarHighlighter(this, this))
    }

    override fun onNothingSelected() {
        profitTransitionVM.highlightedEntry.onNextOptional(null)
    }
}
